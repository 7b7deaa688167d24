package com.sysafen.sdk;

import android.util.Log;

import com.sysafen.adsorb.tracking.ImpressionTracker;

public class AdsorbEvent {
	private static final String TAG = "FGLSDK::AdsorbEvent";
	
	// starts tracking one impression of an ad of the given type from the given network
	public static ImpressionTracker logImpression(String adType, String network) {
		ImpressionTracker tracker = new ImpressionTracker(adType, network);
		Log.d(TAG, "impression: " + tracker);
		return tracker;
	}
	
	public static void logEvent(ImpressionTracker tracker, String event) {
		logEvent(tracker, event, null);
	}
	
	public static void logEvent(ImpressionTracker tracker, String event, String detail) {
		Log.d(TAG, event + (detail != null ? " (" + detail + ")" : "") + " for impression: " + tracker);
	}
}
