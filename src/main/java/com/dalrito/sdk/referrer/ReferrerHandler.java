/*
 * Splits a referrer query on & and stores each URL-decoded name=value pair in the "REF"
 * preferences, committing them together at the end. It does nothing before init has kept the
 * application context, or when the referrer is null.
 */
package com.dalrito.sdk.referrer;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrito.sdk.store.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Keeps the parameters of the install referrer (e.g. utm_source=x&utm_medium=y) in the preferences.
 */
public class ReferrerHandler {

    private static Context context = null;


    public static void init(Context c) {

        context = c.getApplicationContext();
    }


    public static void handle(String referrer) {

        if (context == null || referrer == null) {

            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("REF", Context.MODE_PRIVATE).edit();

        for (String pair : referrer.split("&")) {

            int eq = pair.indexOf('=');

            // eq > 0 skips pairs without '=' and ones with an empty name such as "=x"; "a=" stores
            // a with an empty value.
            if (eq > 0) {

                try {

                    // A pair with a malformed % escape is logged and skipped, while the other
                    // pairs are still committed.
                    editor.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));

                } catch (UnsupportedEncodingException | IllegalArgumentException ex) {

                    Logger.warn(316, 317, pair);
                }
            }
        }

        editor.commit();
    }
}
