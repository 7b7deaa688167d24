package com.applovin.adview;

import android.media.MediaPlayer;

class c implements MediaPlayer.OnErrorListener {

    final b_2 a;

    c(final b_2 listener) {
        this.a = listener;
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        a.a.u_2.post(new d(this, what, extra));

        return true;
    }
}
