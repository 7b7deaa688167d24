package com.dalrito.sdk;

import android.content.Context;

/**
 * Entry point for informing the SDK about the application lifecycle.
 */
public class SdkAgent {
    /**
     * Informs the SDK that the application has started.
     *
     * @param context The current Context.
     * @return the result of starting the SDK
     */
    public static boolean appStarted(Context context) {
        return appStarted(context, null);
    }

    /**
     * Informs the SDK that the application has started, passing the
     * specified referrer id.
     *
     * @param context  The current Context.
     * @param referrer The referrer id. May be null.
     * @return the result of starting the SDK
     */
    public static boolean appStarted(Context context, String referrer) {
        return SdkBootReceiver.onAppStarted(context, false, null, referrer);
    }

    /**
     * Informs the SDK that the application has closed.
     *
     * @param context The currently executing application's Context.
     */
    public static void appClosed(Context context) {
        if (context == null) {
            throw new NullPointerException("Null context given");
        }
        SdkBootReceiver.onAppClosed(context);
    }

    /**
     * Returns an EventTracker object which can be used to send application
     * events.
     *
     * @return Returns an EventTracker instance.
     */
    public static EventTracker getEventTracker() {
        return SdkBootReceiver.getEventTracker();
    }
}
