/*
 * Service that, when created, stores a fresh random session id and the package name in static
 * volatile fields that any thread can read. Both stay null until onCreate runs, and each new
 * creation replaces the session id; onBind returns null, so nothing can bind to it.
 */
package com.pelmevex.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class PelmeVexService extends Service {
    private static volatile String sessionId;
    private static volatile String appId;

    public static String getSessionId() {
        return sessionId;
    }

    public static String getAppId() {
        return appId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sessionId = UUID.randomUUID().toString();
        appId = getPackageName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
