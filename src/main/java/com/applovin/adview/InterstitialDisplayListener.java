/*
 * Turns display events into activity state: a displayed ad is recorded and reported once with
 * RESULT_OK, and a hidden ad finishes the activity.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class InterstitialDisplayListener implements AppLovinAdDisplayListener {

    final AppLovinInterstitialActivity activity;

    InterstitialDisplayListener(final AppLovinInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adDisplayed(final AppLovinAd appLovinAd) {
        // notifyAdDisplayed, the one caller shown, passes the activity's AppLovinAdImpl, so this
        // cast holds.
        activity.displayedAd = (AppLovinAdImpl) appLovinAd;

        if (!activity.displayReported) {
            AppLovinInterstitialActivity.reportDisplayed(activity, appLovinAd);
        }
    }

    @Override
    public void adHidden(final AppLovinAd appLovinAd) {
        AppLovinInterstitialActivity.close(activity, appLovinAd);
    }

}
