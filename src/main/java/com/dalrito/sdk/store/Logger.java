/*
 * Writes log lines under one fixed tag, each formatted as [tag:messageId] followed by the
 * parameters, separated by spaces. For example, format(316, 317, "a=b") gives "[316:317] a=b". The
 * Throwable overloads pass the exception on to Log for its stack trace, and error(tag, t) uses
 * message id 0.
 */
package com.dalrito.sdk.store;

import android.util.Log;

public class Logger {
	static final String TAG = "Dalrito";
	
	
	public static void debug(int tag, int messageId, Object... params) {
		Log.d(TAG, format(tag, messageId, params));
	}
	
	
	public static void info(int tag, int messageId, Object... params) {
		Log.i(TAG, format(tag, messageId, params));
	}
	
	
	public static void warn(int tag, int messageId, Object... params) {
		Log.w(TAG, format(tag, messageId, params));
	}
	
	
	public static void error(int tag, int messageId, Object... params) {
		Log.e(TAG, format(tag, messageId, params));
	}
	
	
	public static void error(int tag, Throwable t) {
		Log.e(TAG, format(tag, 0), t);
	}
	
	
	public static void error(int tag, Throwable t, int messageId, Object... params) {
		Log.e(TAG, format(tag, messageId, params), t);
	}
	
	
	static String format(int tag, int messageId, Object... params) {
		StringBuilder message = new StringBuilder();
		message.append('[').append(tag).append(':').append(messageId).append(']');
		for (Object param: params) {
			message.append(' ').append(param);
		}
		return message.toString();
	}
}
