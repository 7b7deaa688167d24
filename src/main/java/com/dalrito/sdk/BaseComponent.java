/*
 * Default component holding a Context; its name and JSON items are null, and intent handling and
 * reset do nothing until overridden.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

public class BaseComponent {
    protected final Context context;

    public BaseComponent(Context context) {
        this.context = context;
    }

    public String getName() {
        return null;
    }

    public void onIntent(Intent intent) {
        // No-op
    }

    public JSONArray getJsonItems() {
        return null;
    }

    public void reset() {

    }
}
