/*
 * Receives MediaPlayer errors and posts them to the activity's main-looper handler, reaching the
 * activity through the prepared listener that registered it.
 */
package com.applovin.adview;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPreparedListener preparedListener;

    VideoErrorListener(final VideoPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        preparedListener.activity.handler.post(new VideoErrorTask(this, what, extra));

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
