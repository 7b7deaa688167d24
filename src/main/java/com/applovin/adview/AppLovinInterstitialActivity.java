/*
 * Plays a full-screen video ad from the intent's video URI, shows a seconds countdown in the top
 * end corner, and closes the screen when the video ends or fails. onCreate builds the ad and the
 * layout, and surfaceCreated creates a MediaPlayer and prepares it asynchronously.
 * VideoPreparedListener then sizes the view, starts the countdown and playback, and reports the
 * display through InterstitialDisplayListener, which sets RESULT_OK. Completion or an error calls
 * adHidden, which finishes the activity. Countdown ticks and error tasks run on a main-looper
 * handler, and onDestroy clears that handler and releases the player.
 */
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class AppLovinInterstitialActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {

    /**
     * Intent extra holding the video URI as a string, parsed in onCreate.
     */
    public static final String EXTRA_VIDEO = "video";
    /**
     * Boolean intent extra; when absent, isMuted gives false and the sound plays.
     */
    public static final String EXTRA_MUTED = "muted";

    /**
     * Countdown ticks and error tasks are posted here, so they run on the UI thread and onDestroy
     * can drop all of them with one call.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by VideoPreparedListener when preparation finishes; startVideo dereferences it, so
     * startVideo must not run before onPrepared.
     */
    WeakReference<MediaPlayer> preparedPlayer;
    AppLovinVideoView videoView;
    /**
     * Set by InterstitialDisplayListener.adDisplayed to the ad reported as shown.
     */
    AppLovinAdImpl displayedAd;
    /**
     * Whole seconds left, starting at the truncated duration (3000 ms gives 3); each accepted tick
     * lowers it by one, and ticks stop at 0.
     */
    int secondsLeft;
    /**
     * Keeps reportDisplayed to one call per activity, even if adDisplayed fires again.
     */
    boolean displayReported;

    private AppLovinAdImpl ad;
    private AppLovinAdDisplayListener displayListener;
    private MediaPlayer player;
    private TextView countdownView;
    /**
     * Number of the newest scheduled tick; countDown ignores any task that carries a lower number.
     */
    private int countdownTaskId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each creation makes a new AppLovinAdImpl with a new random id, so ticks made for an
        // earlier ad no longer match.
        ad = new AppLovinAdImpl(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO)));
        displayListener = new InterstitialDisplayListener(this);

        videoView = new AppLovinVideoView(this);
        // Playback needs the surface, so the player is built in surfaceCreated, not here.
        videoView.getHolder().addCallback(this);

        countdownView = new TextView(this);
        countdownView.setTextColor(Color.WHITE);
        // Hidden until showCountdown runs after preparation.
        countdownView.setVisibility(View.GONE);

        final FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        layout.addView(countdownView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(layout);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // surfaceCreated can run more than once; a player is built only the first time.
        if (player != null) {
            return;
        }

        player = new MediaPlayer();
        player.setOnPreparedListener(new VideoPreparedListener(this));
        player.setOnCompletionListener(this);

        try {
            player.setDataSource(this, ad.getVideoUri());
            // Returns at once; VideoPreparedListener carries on when the player is ready.
            player.prepareAsync();
        } catch (final IOException ex) {
            // A data source failure counts as an I/O error and closes the screen like any playback
            // error.
            onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // The end of the video hides the ad, and the listener finishes the activity.
        displayListener.adHidden(ad);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending countdown and error task, so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.release();
        }

        super.onDestroy();
    }

    boolean isMuted() {
        return getIntent().getBooleanExtra(EXTRA_MUTED, false);
    }

    void showCountdown() {
        countdownView.setText(String.valueOf(secondsLeft));
        countdownView.setVisibility(View.VISIBLE);
    }

    void scheduleCountdown() {
        // The pre-increment gives each tick a new number, and the current ad id goes with it, so
        // only the newest task for this ad passes countDown's check one second later.
        handler.postDelayed(new CountdownTask(this, ++countdownTaskId, ad.getId()), 1000);
    }

    void startVideo() {
        preparedPlayer.get().start();
    }

    void notifyAdDisplayed() {
        displayListener.adDisplayed(ad);
    }

    /**
     * Logs both codes, then closes the screen the same way a finished video does.
     */
    void onVideoError(final int what, final int extra) {
        Log.e("AppLovinInterstitial", "Video error " + what + ", " + extra);

        displayListener.adHidden(ad);
    }

    /**
     * One tick acts only if its number is the newest, its ad is this activity's ad and time
     * remains. For example, with countdownTaskId 2 and secondsLeft 2, a task numbered 1 does
     * nothing, while task 2 lowers the count to 1, shows it and schedules task 3; the chain ends
     * when the count reaches 0.
     */
    static void countDown(final AppLovinInterstitialActivity activity, final int taskId, final UUID adId) {
        if (taskId == activity.countdownTaskId && adId.equals(activity.ad.getId()) && activity.secondsLeft > 0) {
            activity.secondsLeft--;

            activity.showCountdown();

            activity.scheduleCountdown();
        }
    }

    /**
     * The ad argument is not used; any hidden ad finishes the activity.
     */
    static void close(final AppLovinInterstitialActivity activity, final AppLovinAd appLovinAd) {
        activity.finish();
    }

    /**
     * RESULT_OK reaches the caller when the activity finishes, whether the video ended or failed.
     */
    static void reportDisplayed(final AppLovinInterstitialActivity activity, final AppLovinAd appLovinAd) {
        activity.displayReported = true;

        activity.setResult(RESULT_OK);
    }
}
