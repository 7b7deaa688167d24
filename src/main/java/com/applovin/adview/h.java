package com.applovin.adview;

import java.util.UUID;

class h implements Runnable {

    final AppLovinInterstitialActivity c;
    final int a;
    final UUID b;

    h(final AppLovinInterstitialActivity activity, final int taskId, final UUID adId) {
        this.c = activity;
        this.a = taskId;
        this.b = adId;
    }

    @Override
    public void run() {
        AppLovinInterstitialActivity.access$6200(c, a, b);
    }
}
