/*
 * Collects the fields of one event into a JSONObject through chained setters that each return the
 * builder; build() gives the JSON text. deviceInfo and appInfo add device and package metadata in
 * bulk, and nothing is sent from here.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalrito.sdk.store.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds the JSON of one event.
 */
class EventBuilder {

    private final JSONObject json = new JSONObject();


    EventBuilder type(String type) {

        return put("type", type);
    }


    EventBuilder category(String category) {

        return put("category", category);
    }


    /**
     * Both value overloads write the same key, so the last call wins, as with every key this
     * builder writes.
     */
    EventBuilder value(float value) {

        return put("value", value);
    }


    EventBuilder value(long value) {

        return put("value", value);
    }


    EventBuilder label(String label) {

        return put("label", label);
    }


    EventBuilder network(String network) {

        return put("network", network);
    }


    /**
     * Stores the constant's value field rather than its enum name; format and action read the
     * field the same way.
     */
    EventBuilder format(AdFormat format) {

        return put("format", format.value);
    }


    EventBuilder action(AdAction action) {

        return put("action", action.value);
    }


    EventBuilder referrer(String referrer) {

        return put("referrer", referrer);
    }


    EventBuilder deviceInfo(Context context) {

        put("deviceId", DeviceInfo.get(context).getDeviceId());
        put("manufacturer", Build.MANUFACTURER);
        put("model", Build.MODEL);
        put("os", Build.VERSION.RELEASE);
        put("sdkInt", Build.VERSION.SDK_INT);
        return put("locale", Locale.getDefault().toString());
    }


    /**
     * If the package info cannot be found, versionName and versionCode are left out but package is
     * kept.
     */
    EventBuilder appInfo(Context context) {

        put("package", context.getPackageName());
        try {

            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put("versionName", info.versionName);
            put("versionCode", info.versionCode);

        } catch (PackageManager.NameNotFoundException ex) {
        }
        return this;
    }


    String build() {

        return json.toString();
    }


    /**
     * Every JSONException is swallowed, so a field that can't be stored is simply absent; a
     * non-finite number such as Float.NaN fails this way, and a null value removes the key instead
     * of storing it.
     */
    private EventBuilder put(String name, Object value) {

        try {

            json.put(name, value);

        } catch (JSONException ex) {
        }
        return this;
    }
}
