/*
 * Runs the interstitial under Robolectric against a shadow media file of 3000 ms. The tests check
 * playback, volume, the countdown, closing at the end, closing on a media error, and that stale
 * countdown tasks are ignored. play builds the activity, calls surfaceCreated by hand and idles
 * past preparation. idle moves the main looper's clock forward, so posted ticks and shadow
 * playback events run.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppLovinInterstitialActivityTest {

    private static final String VIDEO = "file:///sdcard/ad.mp4";

    private ShadowMediaPlayer.MediaInfo media;

    @Before
    public void setUp() {
        // A 3000 ms video that becomes prepared 100 ms after prepareAsync, so secondsLeft starts
        // at 3.
        media = new ShadowMediaPlayer.MediaInfo(3000, 100);
        // Registered under the same data source that surfaceCreated sets from the VIDEO URI, so
        // the shadow player knows this file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)), media);
    }

    @Test
    public void playsTheVideoToItsEndAndCloses() {
        // Runs the whole flow once muted and once with sound.
        for (final boolean muted : new boolean[] {true, false}) {
            final AppLovinInterstitialActivity activity = play(muted);
            final MediaPlayer player = activity.preparedPlayer.get();

            assertTrue(player.isPlaying());
            assertEquals(muted ? 0f : 1f, shadowOf(player).getLeftVolume(), 0f);
            // No tick has run yet, so this is the truncated duration.
            assertEquals(3, activity.secondsLeft);

            // The first tick runs one second after preparation and lowers 3 to 2.
            idle(1000);
            assertEquals(2, activity.secondsLeft);
            assertFalse(activity.isFinishing());

            // By 3 s of playback the video ends and onCompletion finishes the activity; RESULT_OK
            // was set when the display was reported.
            idle(2000);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void mediaErrorClosesTheScreen() {
        // The error fires 1000 ms into playback and reaches onVideoError through the handler, so
        // the screen is still open right after play.
        media.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        final AppLovinInterstitialActivity activity = play(false);
        assertFalse(activity.isFinishing());

        idle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownTaskForAnOldAdOrTaskDoesNothing() {
        // After one tick, countdownTaskId is 2 and secondsLeft is 2. Task 1 is stale and the
        // random UUID names another ad, so neither changes the count; task 2 with the right ad
        // lowers it to 1.
        final AppLovinInterstitialActivity activity = play(false);
        idle(1000);
        final UUID ad = activity.displayedAd.getId();

        new CountdownTask(activity, 1, ad).run();
        new CountdownTask(activity, 2, UUID.randomUUID()).run();
        assertEquals(2, activity.secondsLeft);

        new CountdownTask(activity, 2, ad).run();
        assertEquals(1, activity.secondsLeft);
    }

    private static AppLovinInterstitialActivity play(final boolean muted) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLovinInterstitialActivity.class)
                .putExtra(AppLovinInterstitialActivity.EXTRA_VIDEO, VIDEO)
                .putExtra(AppLovinInterstitialActivity.EXTRA_MUTED, muted);
        final AppLovinInterstitialActivity activity = Robolectric.buildActivity(AppLovinInterstitialActivity.class, intent).setup().get();

        // the host creates the video surface; Robolectric's holder leaves that to the test
        final SurfaceHolder holder = activity.videoView.getHolder();
        for (final SurfaceHolder.Callback callback : shadowOf(activity.videoView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // 100 ms covers the preparation delay, so onPrepared runs and playback starts before play
        // returns.
        idle(100);
        return activity;
    }

    private static void idle(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
