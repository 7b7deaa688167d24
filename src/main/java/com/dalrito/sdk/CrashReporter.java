package com.dalrito.sdk;

import android.content.Context;
import android.provider.Settings;

import com.dalrito.sdk.store.DeviceInfo;

public class CrashReporter extends Thread {

    private final CompletionCallback callback;

    private final Context context;

    private final Throwable throwable;

    private final String tag;

    private final String message;


    private CrashReporter(CompletionCallback completionCallback, Context context, Throwable throwable, String tag, String message) {

        this.callback = completionCallback;
        this.context = context;
        this.throwable = throwable;
        this.tag = tag;
        this.message = message;
    }


    public static void report(CompletionCallback completionCallback, Context context, Throwable throwable, String tag, String message) {

        new CrashReporter(completionCallback, context, throwable, tag, message).start();
    }


    public static void report(Context context, Throwable throwable, String tag, String message) {

        report(null, context, throwable, tag, message);
    }


    @Override
    public void run() {

        String deviceId = DeviceInfo.get(context).getDeviceId();
        String deviceIdKey = null;

        if (deviceId == null) {

            try {

                deviceIdKey = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (Throwable ex) {
            }
        }

        ErrorReport.send(context, throwable, deviceId, deviceIdKey, message, tag);

        if (callback != null) {

            callback.onDone();
        }
    }
}
