/*
 * Writes a debug line under Logger's tag in Logger's format.
 */
package com.dalrito.sdk.store;

import android.util.Log;

public class DebugLog {
	
	public static void log(int tag, int messageId, Object... params) {
		Log.d(Logger.TAG, Logger.format(tag, messageId, params));
	}
}
