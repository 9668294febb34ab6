/*
 * Robolectric tests for HouseAdMain's static entry points and its screen. Call parses a '*'-joined
 * package list into the shared static AdPackages and starts the screen from a host Activity;
 * open() builds the screen from the Intent that Call started. Clicks are checked through the
 * market Uri each one opens. Analytics calls are checked through the lines that Tracker writes
 * under the "AnalyticsHit" tag. HouseAdMain's static lists and tracker fields outlive each test,
 * so setUp resets them before every test.
 */
package com.melvomex.houseads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class HouseAdMainTest {
	private Activity host;

	@Before
	public void setUp() throws Exception {
		// Without these clears, packages and earlier picks from one test would steer the clicks in
		// the next.
		HouseAdMain.AdPackages.clear();
		HouseAdMain.VerifiedIndexes.clear();
		for (String name : new String[] {"mainGoogleTracker", "logScreenDuetoNullAnalyticsObj"}) {
			Field field = HouseAdMain.class.getDeclaredField(name);
			field.setAccessible(true);
			// The target is null because the fields are static. A boolean field gets false because
			// setting a primitive field to null throws.
			field.set(null, field.getType() == boolean.class ? false : null);
		}
		// A fresh host each test; its shadow records the Intents and transitions that HouseAdMain
		// starts through it.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Calls HouseAdMain.Call as a host does and opens the screen from the Intent it started. */
	private HouseAdMain open(int orientation, String packages) {
		HouseAdMain.Call(host, orientation, packages);
		// getNextStartedActivity removes the Intent it returns, so a later call sees only Intents
		// started after this one.
		Intent started = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(HouseAdMain.class, started).setup().get();
	}

	private void install(String... packageNames) {
		for (String packageName : packageNames) {
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			// Once installed here, the package manager reports the package as present, so the
			// click tests expect it to be skipped.
			shadowOf(host.getPackageManager()).installPackage(info);
		}
	}

	private Uri clickAd(HouseAdMain screen) {
		screen.findViewById(R.id.houseadimageview).performClick();
		// The view Intent is read from host's shadow, which is where these tests expect the screen
		// to start it after Call has run.
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getData();
	}

	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		// Messages keep log order, so tests can assert the exact sequence of hits.
		for (LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static void assertClosedLeft(HouseAdMain screen) {
		assertTrue(screen.isFinishing());
		ShadowActivity shadow = shadowOf(screen);
		// Closing is checked as both finishing and the left-slide pair of transitions.
		assertEquals(R.anim.slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());
	}

	private static int backgroundOf(HouseAdMain screen) {
		// The drawable resource the background was created from tells which layout the screen
		// chose.
		return shadowOf(screen.findViewById(R.id.houseadimageview).getBackground()).getCreatedFromResId();
	}

	@Test
	public void callShowsTheScreenWithItsProgressDialog() {
		HouseAdMain.Call(host, 1, "com.tgp.one*com.other.two");
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(HouseAdMain.class.getName(), started.getComponent().getClassName());
		// Call also sets the host's transition to the push-up pair.
		assertEquals(R.anim.push_up_in, shadowOf(host).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_up_out, shadowOf(host).getPendingTransitionExitAnimationResourceId());
		assertTrue(messages("Flurry").contains("CrossPromotion Shown."));
		assertEquals(Arrays.asList("com.tgp.one", "com.other.two"), HouseAdMain.AdPackages);

		HouseAdMain screen = Robolectric.buildActivity(HouseAdMain.class, started).setup().get();
		// Orientation 1 selects the landscape drawable.
		assertEquals(R.drawable.houseadimage_land, backgroundOf(screen));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Advancing the main looper by 1000 ms lets any delayed dismissal run, so the dialog must
		// close within one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(progress.isShowing());
	}

	@Test
	public void everyOrientationButOneShowsThePortraitLayout() {
		assertEquals(R.drawable.houseadimage_pot, backgroundOf(open(0, null)));

		// Recreated by the system after the process was killed: Call has not run in this process.
		HouseAdMain.context = null;
		// With no Intent and a null context, the screen still falls back to the portrait layout.
		HouseAdMain screen = Robolectric.buildActivity(HouseAdMain.class).setup().get();
		assertEquals(R.drawable.houseadimage_pot, backgroundOf(screen));
		screen.findViewById(R.id.houseadimageview).performClick();
		assertEquals(Uri.parse("market://search?q=pub:Alpha+Dev+House"), shadowOf(screen).getNextStartedActivity().getData());
	}

	@Test
	public void callSkipsRepeatedAndEmptyTokensAndKeepsTheListOnNull() {
		// This splits into "com.a", "", "com.b", "com.a" and "". The empty tokens and the repeated
		// "com.a" are dropped, giving [com.a, com.b]. The next call adds only com.c, and null
		// leaves the list as it is.
		HouseAdMain.Call(host, 0, "com.a**com.b*com.a*");
		HouseAdMain.Call(host, 0, "com.b*com.c");
		HouseAdMain.Call(host, 0, null);
		assertEquals(Arrays.asList("com.a", "com.b", "com.c"), HouseAdMain.AdPackages);
	}

	@Test
	public void clickOpensTheFirstUninstalledUnusedPackageThenTheGammaSearch() {
		// com.tgp.one is installed, so the first click passes over it to com.other.two.
		install("com.tgp.one");
		HouseAdMain screen = open(0, "com.tgp.one*com.other.two*com.other.three");
		assertEquals(Uri.parse("market://details?id=com.other.two"), clickAd(screen));
		assertTrue(messages("Flurry").contains("CrossPromotion Clicked"));
		assertClosedLeft(screen);

		// The list persists, so opening with null moves on to the next unused package. Once none
		// are left, the click falls back to the Gamma search.
		assertEquals(Uri.parse("market://details?id=com.other.three"), clickAd(open(0, null)));
		assertEquals(Uri.parse("market://search?q=pub:Gamma+Dev+House"), clickAd(open(0, null)));
	}

	@Test
	public void clickWithNoListOrEveryPackageInstalledOpensAPublisherSearch() {
		// With an empty list the fallback is the Alpha search. When every listed package is
		// installed, the Beta search is used instead.
		assertEquals(Uri.parse("market://search?q=pub:Alpha+Dev+House"), clickAd(open(0, null)));
		install("com.tgp.one", "com.tl.two");
		assertEquals(Uri.parse("market://search?q=pub:Beta+Dev+House"), clickAd(open(0, "com.tgp.one*com.tl.two")));
	}

	@Test
	public void closeButtonAndBackKeyCloseTheScreenAndOtherKeysDoNothing() {
		HouseAdMain screen = open(0, "com.other.two");
		screen.findViewById(R.id.houseadclosebutton).performClick();
		assertTrue(messages("Flurry").contains("CrossPromotion Closed"));
		assertClosedLeft(screen);

		screen = open(0, null);
		// Keys other than back are reported as unhandled and leave the screen open.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertClosedLeft(screen);
	}

	@Test
	public void logScreenSendsAScreenView() {
		HouseAdMain.initializeGoogleAnalytics(host, "UA-1-1");
		HouseAdMain.logScreen("Home");
		// Tracker copies the hit into a TreeMap, so the keys print in sorted order and the
		// expected string is stable.
		assertEquals(Arrays.asList("{hitType=screenview, screenName=Home, trackingId=UA-1-1}"), messages("AnalyticsHit"));
	}

	@Test
	public void logEventAndLoginAppSendEvents() {
		HouseAdMain.initializeGoogleAnalytics(host, "UA-1-1");
		HouseAdMain.logEvent("Menu", "Open");
		// The long value 99 is logged as the string "99" next to the label.
		HouseAdMain.loginApp("Store", "Buy", "coins", 99);
		assertEquals(Arrays.asList("{action=Open, category=Menu, hitType=event, trackingId=UA-1-1}",
				"{action=Buy, category=Store, hitType=event, label=coins, trackingId=UA-1-1, value=99}"), messages("AnalyticsHit"));
	}

	@Test
	public void beforeTheTrackerAScreenIsSentOnceWhenItIsCreatedAndEventsAreDropped() {
		// No tracker exists yet, so nothing is logged. Only the screen name is kept; the two
		// events are lost.
		HouseAdMain.logScreen("Early");
		HouseAdMain.logEvent("Menu", "Open");
		HouseAdMain.loginApp("Store", "Buy", "coins", 99);
		assertTrue(messages("AnalyticsHit").isEmpty());
		HouseAdMain.initializeGoogleAnalytics(host, "UA-1-1");
		// The second initialization must not resend the held screen, which is why exactly one
		// screen view is expected.
		HouseAdMain.initializeGoogleAnalytics(host, "UA-1-1");
		assertEquals(Arrays.asList("{hitType=screenview, screenName=Early, trackingId=UA-1-1}"), messages("AnalyticsHit"));
	}

	@Test
	public void sendAppInvitesStartsTheInviteForResult() {
		HouseAdMain.SendAppInvites(host, "Join me", "Try this app");
		ShadowActivity.IntentForResult invite = shadowOf(host).getNextStartedActivityForResult();
		// The invite is started for a result with request code 0, and the call-to-action text is
		// fixed at "Install".
		assertEquals(0, invite.requestCode);
		assertEquals("Join me", invite.intent.getCharSequenceExtra("title"));
		assertEquals("Try this app", invite.intent.getCharSequenceExtra("message"));
		assertEquals("Install", invite.intent.getCharSequenceExtra("callToActionText"));
		assertTrue(invite.intent.getParcelableExtra("customImage") instanceof Uri);
	}
}
