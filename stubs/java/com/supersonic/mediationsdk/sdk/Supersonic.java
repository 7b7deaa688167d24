// Stand-in for the Supersonic mediation SDK (a rewarded video ad service): plain and offline. Init
// reports availability to the listener; a show plays a pretend video (opened, start, end, rewarded,
// closed). Callbacks arrive later on the main thread, as the service's would.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {
    private static final String TAG = "Supersonic";
    private static final int ERROR_INIT = 501;
    private static final int ERROR_NOT_INITIALIZED = 508;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoListener mListener;
    private boolean mInitialized;

    Supersonic() {
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        mListener = listener;
    }

    public void initRewardedVideo(Activity activity, final String appKey, String userId) {
        Log.d(TAG, "initRewardedVideo " + appKey + " for " + userId);
        mHandler.post(new Runnable() {
            public void run() {
                RewardedVideoListener l = mListener;
                if (l == null) return;
                if (appKey == null || appKey.length() == 0) {
                    l.onRewardedVideoInitFail(new SupersonicError(ERROR_INIT, "Invalid app key"));
                    return;
                }
                mInitialized = true;
                l.onRewardedVideoInitSuccess();
                l.onVideoAvailabilityChanged(true);
            }
        });
    }

    public void showRewardedVideo() {
        final boolean initialized = mInitialized;
        mHandler.post(new Runnable() {
            public void run() {
                RewardedVideoListener l = mListener;
                if (l == null) return;
                if (!initialized) {
                    l.onRewardedVideoShowFail(new SupersonicError(ERROR_NOT_INITIALIZED, "showRewardedVideo called before init"));
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onVideoStart();
                l.onVideoEnd();
                l.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
                l.onRewardedVideoAdClosed();
            }
        });
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public void release(Activity activity) {
        Log.d(TAG, "release " + activity);
        mListener = null;
        mInitialized = false;
    }
}
