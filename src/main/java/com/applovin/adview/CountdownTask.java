/*
 * A posted countdown tick that remembers its tick number and the ad it was made for, so countDown
 * can discard it once a newer tick or another ad has taken over.
 */
package com.applovin.adview;

import java.util.UUID;

class CountdownTask implements Runnable {

    final AppLovinInterstitialActivity activity;
    final int taskId;
    final UUID adId;

    CountdownTask(final AppLovinInterstitialActivity activity, final int taskId, final UUID adId) {
        this.activity = activity;
        this.taskId = taskId;
        this.adId = adId;
    }

    @Override
    public void run() {
        AppLovinInterstitialActivity.countDown(activity, taskId, adId);
    }
}
