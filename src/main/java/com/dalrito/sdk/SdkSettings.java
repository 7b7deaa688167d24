/*
 * Static helpers read the app key from SdkService's manifest meta-data and store or load a service
 * class name in the "AKSD" preferences. Each instance caches the app key and a ServiceState,
 * backed by JsonPreferences named "SD", along with a delay end time and a last-used time. The
 * state is read once in the constructor and kept in memory. setState updates that cache and,
 * outside debug mode, persists it, throwing SdkException if the commit fails.
 */
package com.dalrito.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.dalrito.sdk.store.JsonPreferences;
import com.dalrito.sdk.store.Logger;

public class SdkSettings {

    private static final String KEY_PLATFORM_CALLBACK = "PPC";

    private static final String KEY_SAVED_STATE = "SS";

    private static final String KEY_STATE_OVERRIDE_END = "SOE";

    private static final String KEY_LAST_USED = "LKU";


    /**
     * Returns null when the service is not declared, has no meta-data, or lacks the
     * "com.dalrito.appKey" entry; NameNotFoundException is swallowed.
     */
    public static String readAppKey(Context context) {

        String appKey = null;

        PackageManager packageMgr = context.getPackageManager();

        try {

            ComponentName cn = new ComponentName(context, SdkService.class);

            ComponentInfo componentInfo = packageMgr.getServiceInfo(cn, PackageManager.GET_META_DATA);

            if (componentInfo != null && componentInfo.metaData != null) {

                appKey = componentInfo.metaData.getString("com.dalrito.appKey");
            }

        } catch (PackageManager.NameNotFoundException ex) {
        }

        return appKey;
    }


    public static void saveServiceClass(Context context, Class klass) throws SdkException {

        String className = klass.getName();

        SharedPreferences preferences = context.getSharedPreferences("AKSD", Context.MODE_PRIVATE);

        String savedClassName = preferences.getString(KEY_PLATFORM_CALLBACK, null);

        // Writes only when the stored name differs, which avoids a disk commit on every call. A
        // false result from commit() becomes SdkException.
        if (savedClassName == null || !savedClassName.equals(className)) {

            if (!preferences.edit().putString(KEY_PLATFORM_CALLBACK, className).commit()) {

                throw new SdkException();
            }
        }
    }


    /**
     * Returns null when no name is stored or the class cannot be loaded; the latter case is only
     * logged.
     */
    public static Class loadServiceClass(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("AKSD", Context.MODE_PRIVATE);

        String className = preferences.getString(KEY_PLATFORM_CALLBACK, null);

        Class klass = null;

        if (className != null) {

            try {

                klass = Class.forName(className);

            } catch (ClassNotFoundException ex) {

                Logger.warn(54, 251, className);
            }
        }

        return klass;
    }


    private final boolean debugMode;

    private final SharedPreferences prefs;

    private String appKey;

    private ServiceState state;


    public SdkSettings(Context context, boolean debugMode) {

        this.debugMode = debugMode;

        this.appKey = readAppKey(context);

        this.prefs = new JsonPreferences(context, "SD");

        // A missing key defaults to UNSET's code -1, which fromCode resolves because UNSET is
        // registered. A stored code that is not registered makes fromCode throw
        // IllegalArgumentException out of this constructor.
        state = ServiceState.fromCode(prefs.getInt(KEY_SAVED_STATE, ServiceState.UNSET.getCode()));
    }


    public String getAppKey() {

        return appKey;
    }


    public ServiceState getState() {

        return state;
    }


    /**
     * Returns 0 when no delay was ever stored. The value is wall-clock time from
     * System.currentTimeMillis().
     */
    public long getStateEndTime() {

        return prefs.getLong(KEY_STATE_OVERRIDE_END, 0);
    }


    /**
     * In debug mode the state is forced to ENABLED in memory only: nothing is saved and delayTime
     * is ignored. An unknown code is saved as DISABLED.
     */
    public void setState(int state, long delayTime) throws SdkException {

        if (debugMode) {

            this.state = ServiceState.ENABLED;

        } else {

            try {

                this.state = ServiceState.fromCode(state);

            } catch (IllegalArgumentException ex) {

                Logger.error(54, ex, 55);

                this.state = ServiceState.DISABLED;
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_SAVED_STATE, this.state.getCode());

            // The end time is written only for DELAYED; for example, delayTime 3600000 stores now
            // plus one hour. For other states, the previous end time stays in place.
            if (this.state == ServiceState.DELAYED) {

                editor.putLong(KEY_STATE_OVERRIDE_END, System.currentTimeMillis() + delayTime);
            }

            if (!editor.commit()) {

                throw new SdkException();
            }
        }
    }


    /**
     * Returns the previous stamp (0 on first use) and stores the current time. The stamp comes
     * from elapsedRealtime, which counts from boot, so a value saved before a reboot can exceed
     * the clock afterward.
     */
    public long touchLastUsed() throws SdkException {

        long lastUsed = prefs.getLong(KEY_LAST_USED, 0);

        if (!prefs.edit().putLong(KEY_LAST_USED, SystemClock.elapsedRealtime()).commit()) {

            throw new SdkException();
        }

        return lastUsed;
    }
}
