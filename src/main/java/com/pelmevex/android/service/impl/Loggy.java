/*
 * Logs a message together with its exception as a warning under a fixed tag.
 */
package com.pelmevex.android.service.impl;

import android.util.Log;

public class Loggy {
    private static final String TAG = "PelmeVex";

    public static void activity(String message, Exception e) {
        Log.w(TAG, message, e);
    }
}
