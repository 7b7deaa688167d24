package com.applovin.adview;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

class b_2 implements MediaPlayer.OnPreparedListener {

    final AppLovinInterstitialActivity a;

    b_2(final AppLovinInterstitialActivity activity) {
        this.a = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        a.E = new WeakReference<>(mediaPlayer);

        final int volume = (a.d() ? 0 : 1);
        mediaPlayer.setVolume(volume, volume);

        final int videoWidth = mediaPlayer.getVideoWidth();
        final int videoHeight = mediaPlayer.getVideoHeight();

        a.t = (int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration());
        a.w.setVideoSize(videoWidth, videoHeight);

        mediaPlayer.setDisplay(a.w.getHolder());

        mediaPlayer.setOnErrorListener(new c(this));

        a.n();

        a.i();

        a.p();

        a.g();
    }
}
