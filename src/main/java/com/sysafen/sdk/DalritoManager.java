/*
 * Forwards app lifecycle, game and ad events to an external analytics SDK, but only when that SDK
 * is present at runtime. onCreate must run first, because it sets the enabled flag and fetches the
 * event tracker that the event methods share. Until then, every other method returns without doing
 * anything. Each call into the SDK is wrapped so that any Exception or Error is logged and
 * swallowed instead of reaching the caller.
 */
package com.sysafen.sdk;

import android.app.Activity;
import android.util.Log;

import com.dalrito.sdk.AdAction;
import com.dalrito.sdk.AdFormat;
import com.dalrito.sdk.EventTracker;
import com.dalrito.sdk.SdkAgent;

public class DalritoManager {
	/**
	 * Set only in onCreate, when the SDK's service class is found, and never cleared.
	 */
	static boolean m_bDalritoEnabled = false;
	/**
	 * Stays null if appStarted or getEventTracker fails, which keeps the event methods inert even
	 * though the flag is true.
	 */
	static EventTracker m_tracker = null;
	
	private static final String TAG = "FGLSDK::DalritoManager";
	
	public static void onCreate(Activity currentActivity) {
		if (AdsorbUtils.doesClassExist("com.dalrito.sdk.SdkService")) {
			// The flag is set before the SDK calls, so onDestroy still calls appClosed even when
			// startup threw.
			m_bDalritoEnabled = true;
		}
		else {
			return;
		}
		
		try {
			Log.d(TAG, "onCreate");
			
			SdkAgent.appStarted(currentActivity);
			
			m_tracker =  SdkAgent.getEventTracker();
		}
		catch(Exception e) {
			Log.d(TAG, "exception in onCreate: " + e.toString());
			e.printStackTrace();
		}
		catch(Error e) {
			Log.d(TAG, "error in onCreate: " + e.toString());
			e.printStackTrace();
		}
	}
	
	public static void onDestroy(Activity currentActivity) {
		if (!m_bDalritoEnabled) {
			return;
		}
		
		try {
			Log.d(TAG, "onDestroy");
			
			SdkAgent.appClosed(currentActivity);
		}
		catch(Exception e) {
			Log.d(TAG, "exception in onDestroy: " + e.toString());
			e.printStackTrace();
		}
		catch(Error e) {
			Log.d(TAG, "error in onDestroy: " + e.toString());
			e.printStackTrace();
		}	
	}
	
	public static void onGameEvent(String event) {
		if (!m_bDalritoEnabled || m_tracker == null) {
			return;
		}
		
		try {
			Log.d(TAG, "onGameEvent: " + event);
			m_tracker.sendEvent(event);
		}
		catch(Exception e) {
			Log.d(TAG, "exception in onGameEvent: " + e.toString());
			e.printStackTrace();
		}
		catch(Error e) {
			Log.d(TAG, "error in onGameEvent: " + e.toString());
			e.printStackTrace();
		}
	}
	
	public static void onGameEventWithValue(String event, long value) {
		if (!m_bDalritoEnabled || m_tracker == null) {
			return;
		}
		
		try {
			Log.d(TAG, "onGameEvent: " + event);
			m_tracker.sendEvent(event, value);
		}
		catch(Exception e) {
			Log.d(TAG, "exception in onGameEvent: " + e.toString());
			e.printStackTrace();
		}
		catch(Error e) {
			Log.d(TAG, "error in onGameEvent: " + e.toString());
			e.printStackTrace();
		}
	}
	
	public static void onInterstitialAdEvent(String network, String action) {
		if (!m_bDalritoEnabled || m_tracker == null) {
			return;
	}
		
		try {
			Log.d(TAG, "onAdEvent: " + action + " for network: " + network);
			
			// Only these three exact lowercase strings are mapped; any other action is logged and
			// dropped. A null action throws here and is handled by the catch below.
			if (action.equals("impression")) {
				m_tracker.sendAdEvent(network, AdFormat.INTERSTITIAL, AdAction.IMPRESSION);
			}
			else if (action.equals("click")) {
				m_tracker.sendAdEvent(network, AdFormat.INTERSTITIAL, AdAction.CLICK);
			}
			else if (action.equals("fail")) {
				m_tracker.sendAdEvent(network, AdFormat.INTERSTITIAL, AdAction.FAIL);
			}
			else {
				Log.d(TAG, "warning, unknown action for onInterstitialAdEvent: " + action);
			}
		}
		catch(Exception e) {
			Log.d(TAG, "exception in onGameEvent: " + e.toString());
			e.printStackTrace();
		}
		catch(Error e) {
			Log.d(TAG, "error in onGameEvent: " + e.toString());
			e.printStackTrace();
		}
	}
}
