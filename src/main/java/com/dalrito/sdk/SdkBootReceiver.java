/*
 * Turns app starts, device boots, app closes and events into immediate service starts through
 * AlarmScheduler, each carrying a Bundle whose "SRC" extra names the cause. An app start also
 * gives ReferrerHandler the context and replaces the shared EventTracker. It then sends a referrer
 * event if one is given and, on first launch, tracks that launch. First launch means the service
 * was not yet configured, as read before the start is requested.
 */
package com.dalrito.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrito.sdk.referrer.ReferrerHandler;
import com.dalrito.sdk.store.Logger;

/**
 * Starts the SdkService when the device has booted, and hands the app's starts, closes and
 * events on to it.
 */
public class SdkBootReceiver extends BroadcastReceiver {

    private static final String EXTRA_SOURCE = "SRC";

    private static final String EXTRA_FIRST_LAUNCH = "FL";

    /**
     * Static and replaced on each successful app start, so getEventTracker returns null until the
     * first one succeeds and the newest tracker after that.
     */
    private static EventTracker eventTracker = null;


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            onAppStarted(context, true, intent, null);
        }
    }


    static boolean onAppStarted(Context context, boolean fromBoot, Intent intent, String referrer) {

        // Checked before the service is asked to start, so the flag in the Bundle reflects the
        // state before this start.
        boolean firstLaunch = !SdkService.isConfigured(context);

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SOURCE, fromBoot ? "boot" : "app");
        bundle.putBoolean(EXTRA_FIRST_LAUNCH, firstLaunch);

        try {

            // On failure it returns false before any tracker is made, so the referrer is not
            // handled and getEventTracker keeps its earlier value.
            AlarmScheduler.startNow(context, null, bundle);

        } catch (SdkException | RuntimeException ex) {

            Logger.error(316, ex);
            return false;
        }

        ReferrerHandler.init(context);
        eventTracker = new EventTracker(context.getApplicationContext());

        if (referrer != null) {

            eventTracker.sendReferrerEvent(referrer);
        }

        // Tracking errors on first launch are only logged; the start itself still counts as done
        // and true is returned.
        if (firstLaunch) {

            try {

                eventTracker.trackFirstLaunch();

            } catch (SdkException ex) {

                Logger.error(316, ex);
            }
        }

        return true;
    }


    static void onAppClosed(Context context) {

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SOURCE, "close");

        try {

            AlarmScheduler.startNow(context, null, bundle);

        } catch (SdkException ex) {

            Logger.error(316, ex);
        }
    }


    static EventTracker getEventTracker() {

        return eventTracker;
    }


    static void dispatchEvent(Context context, Bundle eventData) {

        try {

            AlarmScheduler.startNow(context, null, eventData);

        } catch (SdkException ex) {

            Logger.error(316, ex);
        }
    }


    static boolean isFirstLaunch(Intent intent) {

        return intent != null && intent.getBooleanExtra(EXTRA_FIRST_LAUNCH, false);
    }


    static boolean triggersFirstLaunch(Intent intent) {

        return isFirstLaunch(intent);
    }


    static String getSource(Bundle extras) {

        return extras == null ? null : extras.getString(EXTRA_SOURCE);
    }
}
