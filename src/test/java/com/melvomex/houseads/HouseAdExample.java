package com.melvomex.houseads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/**
 * Plays a host app: a plain Activity that sets up tracking and opens the cross-promotion screen
 * with the orientation, '*'-joined packages and tracking id given as -D properties.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdExample {
	@Test
	public void run() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The tracking id falls back to UA-1-1 when no -D property is given, and the tracker is
		// set up before logScreen so Home is sent.
		HouseAdMain.initializeGoogleAnalytics(host, System.getProperty("trackingId", "UA-1-1"));
		HouseAdMain.logScreen("Home");
		// Orientation 1 shows the landscape image, and any other value shows the portrait one.
		HouseAdMain.Call(host, Integer.parseInt(System.getProperty("orientation", "0")), System.getProperty("packages"));

		Intent started = shadowOf(host).getNextStartedActivity();
		HouseAdMain screen = Robolectric.buildActivity(HouseAdMain.class, started).setup().get();
		for (LogItem item : ShadowLog.getLogs())
			System.out.println(item.tag + ": " + item.msg);
		int background = shadowOf(screen.findViewById(R.id.houseadimageview).getBackground()).getCreatedFromResId();
		String image = screen.getResources().getResourceEntryName(background);
		// For example, houseadimage_land prints as houseadxml_land.
		System.out.println("Layout shown: " + image.replace("houseadimage", "houseadxml") + " (" + image + ")");
	}
}
