/*
 * Stand-in for Google Play services' Google Analytics, which no registry here serves: only the
 * members HouseAdMain calls. It hands out trackers that write their hits to the Android log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		// Unlike Play services, this makes a new instance on each call.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
