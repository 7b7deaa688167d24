package com.applovin.impl.sdk;

import android.net.Uri;

import com.applovin.sdk.AppLovinAd;

import java.util.UUID;

public class AppLovinAdImpl implements AppLovinAd {

    private final UUID a = UUID.randomUUID();
    private final Uri b;

    public AppLovinAdImpl(final Uri videoUri) {
        this.b = videoUri;
    }

    public UUID getId() {
        return a;
    }

    public Uri getVideoUri() {
        return b;
    }
}
