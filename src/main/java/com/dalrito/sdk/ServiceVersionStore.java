/*
 * Tracks a service protocol version. markUpgraded stores the current version in private shared
 * preferences, putVersion copies the stored value into a Bundle, and getVersion reads it back from
 * a received Bundle.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class ServiceVersionStore {

    private static final String TAG_SERVICE_PROTOCOL_VERSION = "spv";

    private static final String PREF_NAME = "spts";

    private static final int SERVICE_PROTOCOL_CURRENT_VERSION = 1;


    public static Integer getVersion(Bundle bundle) {

        // Null means the bundle carried no version at all, which is distinct from a stored 0.
        if (bundle == null || !bundle.containsKey(TAG_SERVICE_PROTOCOL_VERSION)) {

            return null;
        }

        return bundle.getInt(TAG_SERVICE_PROTOCOL_VERSION, 0);
    }


    static void putVersion(Context context, Bundle bundle) {

        bundle.putInt(TAG_SERVICE_PROTOCOL_VERSION, readVersion(context));
    }


    public static void markUpgraded(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(TAG_SERVICE_PROTOCOL_VERSION, SERVICE_PROTOCOL_CURRENT_VERSION);

        // commit writes synchronously, so a later readVersion sees the new value.
        editor.commit();
    }


    private static int readVersion(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Returns 0 until markUpgraded has run.
        return preferences.getInt(TAG_SERVICE_PROTOCOL_VERSION, 0);
    }
}
