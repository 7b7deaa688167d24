/*
 * Sends an error report for a throwable on a new background thread and then calls an optional
 * completion callback, so callers do not wait for the send.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.provider.Settings;

import com.dalrito.sdk.store.DeviceInfo;

public class CrashReporter extends Thread {

    private final CompletionCallback callback;

    private final Context context;

    private final Throwable throwable;

    private final String appKey;

    private final String source;


    private CrashReporter(CompletionCallback completionCallback, Context context, Throwable throwable, String appKey, String source) {

        this.callback = completionCallback;
        this.context = context;
        this.throwable = throwable;
        this.appKey = appKey;
        this.source = source;
    }


    public static void report(CompletionCallback completionCallback, Context context, Throwable throwable, String appKey, String source) {

        // The thread starts at once, so report() returns before anything is sent.
        new CrashReporter(completionCallback, context, throwable, appKey, source).start();
    }


    public static void report(Context context, Throwable throwable, String appKey, String source) {

        report(null, context, throwable, appKey, source);
    }


    @Override
    public void run() {

        String deviceId = DeviceInfo.get(context).getDeviceId();
        String deviceIdKey = null;

        // ANDROID_ID is read only as a fallback when DeviceInfo has no ID. Any failure is
        // swallowed, so the report still goes out with a null key.
        if (deviceId == null) {

            try {

                deviceIdKey = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (Throwable ex) {
            }
        }

        ErrorReport.send(context, throwable, deviceId, deviceIdKey, source, appKey);

        // The callback runs on this worker thread after send returns, not on the caller's thread.
        if (callback != null) {

            callback.onDone();
        }
    }
}
