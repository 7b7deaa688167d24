/*
 * An ad built from a video URI, with a random UUID that tells one activity's ad from another's;
 * the countdown compares this id to drop ticks made for another ad.
 */
package com.applovin.impl.sdk;

import android.net.Uri;

import com.applovin.sdk.AppLovinAd;

import java.util.UUID;

public class AppLovinAdImpl implements AppLovinAd {

    private final UUID id = UUID.randomUUID();
    private final Uri videoUri;

    public AppLovinAdImpl(final Uri videoUri) {
        this.videoUri = videoUri;
    }

    public UUID getId() {
        return id;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
