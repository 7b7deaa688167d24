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

    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_MUTED = "muted";

    final Handler u_2 = new Handler(Looper.getMainLooper());

    WeakReference<MediaPlayer> E;
    AppLovinVideoView w;
    AppLovinAdImpl g;
    int t;
    boolean i;

    private AppLovinAdImpl f;
    private AppLovinAdDisplayListener e;
    private MediaPlayer o;
    private TextView v;
    private int s;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        f = new AppLovinAdImpl(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO)));
        e = new i(this);

        w = new AppLovinVideoView(this);
        w.getHolder().addCallback(this);

        v = new TextView(this);
        v.setTextColor(Color.WHITE);
        v.setVisibility(View.GONE);

        final FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(w, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        layout.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(layout);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if (o != null) {
            return;
        }

        o = new MediaPlayer();
        o.setOnPreparedListener(new b_2(this));
        o.setOnCompletionListener(this);

        try {
            o.setDataSource(this, f.getVideoUri());
            o.prepareAsync();
        } catch (final IOException ex) {
            b(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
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
        e.adHidden(f);
    }

    @Override
    protected void onDestroy() {
        u_2.removeCallbacksAndMessages(null);

        if (o != null) {
            o.release();
        }

        super.onDestroy();
    }

    boolean d() {
        return getIntent().getBooleanExtra(EXTRA_MUTED, false);
    }

    void n() {
        v.setText(String.valueOf(t));
        v.setVisibility(View.VISIBLE);
    }

    void i() {
        u_2.postDelayed(new h(this, ++s, f.getId()), 1000);
    }

    void p() {
        E.get().start();
    }

    void g() {
        e.adDisplayed(f);
    }

    void b(final int what, final int extra) {
        Log.e("AppLovinInterstitial", "Video error " + what + ", " + extra);

        e.adHidden(f);
    }

    static void access$6200(final AppLovinInterstitialActivity activity, final int taskId, final UUID adId) {
        if (taskId == activity.s && adId.equals(activity.f.getId()) && activity.t > 0) {
            activity.t--;

            activity.n();

            activity.i();
        }
    }

    static void access$6300(final AppLovinInterstitialActivity activity, final AppLovinAd appLovinAd) {
        activity.finish();
    }

    static void access$6700(final AppLovinInterstitialActivity activity, final AppLovinAd appLovinAd) {
        activity.i = true;

        activity.setResult(RESULT_OK);
    }
}
