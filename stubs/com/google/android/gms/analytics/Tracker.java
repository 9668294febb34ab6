/*
 * Stand-in for Google Play services' analytics Tracker: only the members HouseAdMain calls. No
 * collection server can be reached, so each hit, merged with the tracking id and screen name, is
 * written as one line to the Android log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(params);
		hit.put("trackingId", trackingId);
		if (screenName != null)
			hit.put("screenName", screenName);
		// Logs hits; the real Tracker uploads them.
		Log.i("AnalyticsHit", hit.toString());
	}
}
