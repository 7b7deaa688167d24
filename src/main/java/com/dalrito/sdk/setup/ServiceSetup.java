/*
 * Sets up the event log once per process, in the files directory under "el" with 64 * 1024 = 65536
 * passed to LogLimits; synchronized keeps concurrent first calls from doing it twice.
 */
package com.dalrito.sdk.setup;

import android.content.Context;

import com.dalrito.sdk.LogLimits;
import com.dalrito.sdk.store.EventLog;

import java.io.File;

/**
 * Sets up what the service needs once per process.
 */
public class ServiceSetup {

    private static final long MAX_LOG_BYTES = 64 * 1024;

    private static boolean done = false;


    public static synchronized void init(Context context) {

        if (!done) {

            EventLog.init(new File(context.getFilesDir(), "el"), new LogLimits(MAX_LOG_BYTES));
            done = true;
        }
    }
}
