/*
 * Base class whose callbacks for events, results, permissions, items, intents and messages are all
 * empty, so a subclass overrides only the ones it needs and can use the context passed to the
 * constructor.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.content.Intent;

import com.dalrito.sdk.event.SdkEvent;

import java.util.List;

public class BaseListener {

    protected final Context context;

    public BaseListener(Context c) {
        context = c;
    }

    public void onEnd() {

    }

    public void onEvent(SdkEvent event) {

    }

    public void onResult(PendingItem item, FaceRes spotResult, boolean errored) {

    }

    public void onPermissions(String[] missingPermissions) {

    }

    public List getItems() {

        // Returns null, not an empty list, unless a subclass overrides it.
        return null;
    }

    public void onItem(PendingItem item) {

    }

    public void onIntent(Intent intent) {

    }

    public boolean isActive() {

        return false;
    }

    public void onFinish() {

    }

    public void onMessage(String line) {

    }
}
