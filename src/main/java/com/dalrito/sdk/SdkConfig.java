/*
 * Reads the SDK's settings from SdkService's manifest meta-data into one process-wide instance.
 * init must run before getInstance, which returns null until then. Each init call replaces the
 * instance. A missing service entry or missing meta-data falls back to an empty Bundle, which
 * gives a null backend URL and the default values.
 */
package com.dalrito.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.os.Bundle;

/**
 * The settings the app gives the SDK in its manifest, as meta-data of SdkService:
 * <code>com.dalrito.backendUrl</code>, <code>com.dalrito.useWakeLock</code> (1 by default) and
 * <code>com.dalrito.nonSticky</code> (0 by default).
 */
public class SdkConfig {

    /**
     * Wraps one value read at init; nothing can change it afterwards.
     */
    public static class Setting<T> {

        private final T value;


        Setting(T value) {

            this.value = value;
        }


        public T get() {

            return value;
        }
    }

    private static SdkConfig instance = null;

    public final String backendUrl;

    public final Setting<Integer> useWakeLock;

    public final Setting<Integer> nonSticky;

    public final DatabaseErrorHandler databaseErrorHandler = new DefaultDatabaseErrorHandler();


    private SdkConfig(Bundle metaData) {

        // Null when the key is absent.
        backendUrl = metaData.getString("com.dalrito.backendUrl");
        useWakeLock = new Setting<>(metaData.getInt("com.dalrito.useWakeLock", 1));
        nonSticky = new Setting<>(metaData.getInt("com.dalrito.nonSticky", 0));
    }


    public static void init(Context context) {

        Bundle metaData = null;

        try {

            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, SdkService.class), PackageManager.GET_META_DATA);
            metaData = info.metaData;

        } catch (PackageManager.NameNotFoundException ex) {
        }

        // The empty-Bundle fallback means the constructor always gets a Bundle and the defaults
        // apply.
        instance = new SdkConfig(metaData != null ? metaData : new Bundle());
    }


    public static SdkConfig getInstance() {

        return instance;
    }
}
