package com.applovin.adview;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Finishes playback setup once the MediaPlayer is prepared. It stores the player, sets the volume
 * from the mute extra, takes the countdown length from the duration, and fits the view and surface
 * to the video. It then registers error handling, starts the countdown and playback, and reports
 * the ad as displayed.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final AppLovinInterstitialActivity activity;

    VideoPreparedListener(final AppLovinInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        activity.preparedPlayer = new WeakReference<>(mediaPlayer);

        // setVolume takes values from 0 to 1, so 0 is silent and 1 is full volume on both
        // channels.
        final int volume = (activity.isMuted() ? 0 : 1);
        mediaPlayer.setVolume(volume, volume);

        final int videoWidth = mediaPlayer.getVideoWidth();
        final int videoHeight = mediaPlayer.getVideoHeight();

        // Truncates milliseconds to whole seconds; 3000 and 3999 both give 3.
        activity.secondsLeft = (int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration());
        activity.videoView.setVideoSize(videoWidth, videoHeight);

        mediaPlayer.setDisplay(activity.videoView.getHolder());

        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));

        // The first count is shown and its tick scheduled before playback starts; the display is
        // reported last.
        activity.showCountdown();

        activity.scheduleCountdown();

        activity.startVideo();

        activity.notifyAdDisplayed();
    }
}
