package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class i implements AppLovinAdDisplayListener {

    final AppLovinInterstitialActivity a;

    i(final AppLovinInterstitialActivity activity) {
        this.a = activity;
    }

    @Override
    public void adDisplayed(final AppLovinAd appLovinAd) {
        a.g = (AppLovinAdImpl) appLovinAd;

        if (!a.i) {
            AppLovinInterstitialActivity.access$6700(a, appLovinAd);
        }
    }

    @Override
    public void adHidden(final AppLovinAd appLovinAd) {
        AppLovinInterstitialActivity.access$6300(a, appLovinAd);
    }

}
