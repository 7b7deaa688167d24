/*
 * Posts one error report to the backend's /errors path as JSON: app key, device id and its key,
 * source, and the throwable's trace as built by EventLog. It returns true only for a 2xx status. A
 * missing backend URL, an I/O failure or a JSON failure all return false instead of throwing, so
 * callers on a crash path get no second exception.
 */
package com.dalrito.sdk;

import android.content.Context;

import com.dalrito.sdk.store.EventLog;
import com.dalrito.sdk.store.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends a crash of the SDK to <code>&lt;backendUrl&gt;/errors</code>.
 */
public class ErrorReport {

    public static boolean send(Context context, Throwable throwable, String deviceId, String deviceIdKey, String source, String appKey) {

        // Loading the config on demand lets a report go out even when the error happens before
        // anything else has loaded it.
        if (SdkConfig.getInstance() == null) {

            SdkConfig.init(context);
        }

        String backendUrl = SdkConfig.getInstance().backendUrl;

        if (backendUrl == null) {

            return false;
        }

        StringBuilder trace = new StringBuilder();
        EventLog.appendTrace(throwable, trace);

        try {

            JSONObject json = new JSONObject();
            json.put("appKey", appKey);
            json.put("deviceId", deviceId);
            json.put("deviceIdKey", deviceIdKey);
            json.put("source", source);
            json.put("trace", trace.toString());

            int code = ServiceDelegate.post(backendUrl + "/errors", json.toString());

            return code >= 200 && code < 300;

        } catch (IOException | JSONException ex) {

            Logger.error(319, ex);
            return false;
        }
    }
}
