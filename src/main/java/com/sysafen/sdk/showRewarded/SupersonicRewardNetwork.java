/*
 * Adapts the Supersonic rewarded-video SDK to the game-facing RewardNetwork interface, serving
 * three display channels (success, helper, neutral) from one shared video. onCreate reads an app
 * key from the manifest metadata and starts the SDK on the UI thread, and the SDK's callbacks then
 * set the shared availability flags. Each load call caches that channel's dialog text and starts
 * an impression tracker. It reports ready or unavailable at once if availability is already known;
 * otherwise it sets a pending flag that the availability callbacks later flush. Each show call
 * opens a confirmation dialog, and confirming records which channel is showing so that the later
 * close, reward and failure callbacks reach that channel's listener methods. Shared state is read
 * and written under FGLReceiver.mSync.
 */
package com.sysafen.sdk.showRewarded;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.sysafen.adsorb.tracking.ImpressionTracker;
import com.sysafen.sdk.AdsorbEvent;
import com.sysafen.sdk.AdsorbUtils;
import com.sysafen.sdk.FGLReceiver;
import com.sysafen.sdk.purchase.PurchaseManager;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * One object plays both roles: the game calls it through RewardNetwork, and onCreate registers the
 * same instance as the SDK's RewardedVideoListener.
 */
public class SupersonicRewardNetwork implements RewardNetwork, RewardedVideoListener {
    private static final String CLASS_TAG = "FGLSDK::SupersonicRewardNetwork";

    /**
     * Set only when onCreate finds an app key; it is later passed as the context when ad income is
     * reported after a reward.
     */
    Activity m_activity;
    String m_appKey;

    // our listener
    RewardNetworkListener m_listener;

    // each display channel has a boolean which says if the video ad uses the game's GUI or not.
    boolean m_successVideoUsesGameGUI;
    /**
     * Written by the matching load call; providesGUI returns the inverse, so a channel loaded with
     * useGameGUI true reports that the ad does not provide its own GUI.
     */
    boolean m_helperVideoUsesGameGUI;
    boolean m_neutralVideoUsesGameGUI;

    // human readable id of the ad network
    public String name() { return "supersonic"; }

    // get the type of the advertisement
    // right now, we only support rewarded video
    public String type(RewardNetwork.ChannelType ct) { return "video"; }

    // if the requested video ad uses the Ad's GUI
    public boolean providesGUI(RewardNetwork.ChannelType ct) {
        // Any channel that is neither Neutral nor Helper falls through to the success flag. For
        // example, after loadHelperAd(..., true), providesGUI(Helper) returns false.
        if (ct == ChannelType.Neutral) return !m_neutralVideoUsesGameGUI;
        if (ct == ChannelType.Helper) return !m_helperVideoUsesGameGUI;
        return !m_successVideoUsesGameGUI;
    }

    // presentation tags for the reward network
    // presentation tags are a comma separated list of keywords which can control where an ad appears
    String m_successTags = "long";
    /**
     * All three channels start with the same single tag and nothing in this class changes them.
     */
    String m_helperTags = "long";
    String m_neutralTags = "long";
    public String tags(RewardNetwork.ChannelType ct) {
        // A channel outside the three known values, including null, yields an empty tag list.
        return (ct == ChannelType.Success ? m_successTags : (ct == ChannelType.Helper ? m_helperTags : (ct == ChannelType.Neutral ? m_neutralTags : "")));
    }

    ///////////////////////////////////////////////////////////////////////////
    // MARK: ACTIVITY LIFECYCLE
    ///////////////////////////////////////////////////////////////////////////
    public void onCreate(Activity act) {
        Log.d(CLASS_TAG, "onCreate");

        // grab the app key from the app's manifest file
        m_appKey = null;
        try {
            // Any failure here is swallowed, including a missing package or a null metaData bundle
            // that throws on getString; the only effect is that m_appKey stays null.
            ApplicationInfo ai = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            m_appKey = ai.metaData.getString("fgl.supersonic.app_key");
        } catch (Exception e) {
        }

        // With no key, m_configured is never set, so every load reports unavailable and every show
        // reports failed.
        if (m_appKey != null) {
            // init the main Supersonic class
            m_activity = act;

            // Initialization is posted to the UI thread, so onCreate can return before
            // m_configured is true; a load arriving in that gap gets the "not configured"
            // unavailable result.
            m_activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        try {
                            Log.d(CLASS_TAG, "initialize Supersonic");

                            // Stores the SDK instance in the field as well, since the show and
                            // lifecycle methods reach it only through m_ssaPub.
                            Supersonic ssaPub = m_ssaPub = SupersonicFactory.getInstance();
                            // Every user is registered with this same fixed id.
                            String userId = "adsorb";
                            // The listener is registered before initRewardedVideo so that the init
                            // success or failure callback reaches this object.
                            ssaPub.setRewardedVideoListener(SupersonicRewardNetwork.this);
                            ssaPub.initRewardedVideo(m_activity, m_appKey, userId);

                            // m_configured becomes true only if initRewardedVideo returned without
                            // throwing; if init throws, the flag stays false and the error is only
                            // logged.
                            synchronized (FGLReceiver.mSync) {
                                m_configured = true;
                                Log.d(CLASS_TAG, "Supersonic initialized");
                            }
                        } catch (Exception e) {
                            Log.d(CLASS_TAG, "exception while initializing Supersonic: " + e.toString());
                        }
                    }
            });
        } else {
            // in order to function, this ad SDK requires an application key.  give the dev some useful feedback in case this key is missing, so they can quickly see
            Log.d(CLASS_TAG, "missing app key, not configured");
        }
    }

    public void onDestroy(final Activity act) {
        Log.d(CLASS_TAG, "onDestroy");

        // Release runs on the UI thread and clears the field there. Once it is cleared, the show
        // methods fail their m_ssaPub check and report failure.
        if (m_ssaPub != null && act != null) {
            act.runOnUiThread(new Runnable() { 
                    public void run() {
                        m_ssaPub.release(act);
                        m_ssaPub = null;
                    }
            });
        }
    }

    public void onPause(final Activity act) {
        Log.d(CLASS_TAG, "onPause");
        // Pause and resume are forwarded to the SDK only once it has been created, and always on
        // the UI thread.
        if (m_ssaPub != null) act.runOnUiThread(new Runnable() { 
            public void run() {
                m_ssaPub.onPause(act);
            }
        });
    }

    public void onResume(final Activity act) {
        Log.d(CLASS_TAG, "onResume");
        if (m_ssaPub != null) act.runOnUiThread(new Runnable() { 
            public void run() {
                m_ssaPub.onResume(act);
            }
        });
    }

    /**
     * Returning false leaves the back press unconsumed, so the game still handles it.
     */
    public boolean onBackPressed(Activity act) {
        return false;
    }
    /**
     * Configuration changes and activity results need no handling for this network.
     */
    public void onConfigurationChanged(Activity act, Configuration newConfig) {}
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {}

    ///////////////////////////////////////////////////////////////////////////
    // MARK: IMPLEMENTATION OF REWARD NETWORK INTERFACE
    ///////////////////////////////////////////////////////////////////////////

    boolean m_configured;

    // our listener
    public void setListener(RewardNetworkListener listener) {
        // May be null or replaced at any time; every dispatch below checks for null before calling
        // it.
        m_listener = listener;
    }

    //
    // SUCCESS reward handler (linked to an achievement)
    //

    Supersonic m_ssaPub;

    // the strings for the displayed dialogs
    String m_strSuccessReward;
    String m_strSuccessAchievement;
    String m_strHelperCaption;
    String m_strNeutralCaption;

    /**
     * The result arrives through the listener, not through a return value: immediately, later via
     * the availability callbacks, or as unavailable if not configured. The act parameter is not
     * used here.
     */
    public void loadSuccessAd(final Activity act, String strAchievement, String strReward, boolean useGameGUI) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured) {
                // cache the string passed in
                m_strSuccessAchievement = strAchievement;
                // Null strings become empty so the dialog text never reads "null"; with strReward
                // null the description becomes "Want ? Watch a short video and it is yours."
                if (m_strSuccessAchievement == null) m_strSuccessAchievement = "";
                m_strSuccessReward = strReward;
                if (m_strSuccessReward == null) m_strSuccessReward = "";

                m_successVideoUsesGameGUI = useGameGUI;

                // track the load
                m_successImpressionTracker = AdsorbEvent.logImpression("rewarded", name());

                // Example: a load that arrives before any availability callback only sets the
                // pending flag; a later onVideoAvailabilityChanged(true) runs reportVideoAsReady,
                // which clears the flag and calls successVideoReady.
                if (m_videoAvailabilityKnown) {
                    m_successLoadPending = false;

                    // check if the video ad is available, and if so, dispatch the result...
                    if (m_videoAvailable) {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadSuccessAd: video ad ready");
                            m_listener.successVideoReady(this);
                        }
                    } else {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadSuccessAd: video ad unavailable");
                            m_listener.successVideoUnavailable(this);
                        }

                        // The failure event is logged only on this immediate path; pending loads
                        // flushed as unavailable and unconfigured loads log nothing.
                        AdsorbEvent.logEvent(m_successImpressionTracker, "reward_display_fail", "Unavailable");
                    }
                } else {
                    // ...otherwise just set a flag
                    m_successLoadPending = true;
                }
            } else {
                // When unconfigured no tracker is created, so m_successImpressionTracker keeps
                // whatever an earlier load stored.
                if (m_listener != null) {
                    Log.d(CLASS_TAG, "loadSuccessAd: not configured");
                    m_listener.successVideoUnavailable(this);
                }
            }
        }
    }
    /**
     * Shared by all three channels: the network reports availability for the one rewarded video,
     * not per channel.
     */
    boolean m_videoAvailabilityKnown;
    boolean m_videoAvailable;
    boolean m_successLoadPending;
    ImpressionTracker m_successImpressionTracker;

    /**
     * A show goes ahead only when the SDK instance exists, init finished, availability is known
     * and the video is available; any other state yields successVideoFailed at once, without a
     * dialog.
     */
    public void showSuccessAd(Activity act, final String tag) {
        synchronized (FGLReceiver.mSync) {
            // check the state of the video
            if (m_ssaPub != null && m_configured && m_videoAvailabilityKnown && m_videoAvailable) {
                try {
                    Log.d(CLASS_TAG, "showSuccessAd: video ad ready");

                    // create a dialog to describe the incentive
                    AdsorbUtils.showRewardedAdDialog(act, // ctx
                        m_strSuccessAchievement, // title
                        "Want " + m_strSuccessReward + "? Watch a short video and it is yours.", // desc
                        "Ok", // button
                        new Runnable() { // run on button
                            // The button runnable takes the lock itself, because it runs whenever
                            // the user presses the button, on whatever thread the dialog calls it.
                            public void run() {
                                // synchronize the SDK's state before talking to Supersonic
                                synchronized (FGLReceiver.mSync) {
                                    try {
                                        Log.d(CLASS_TAG, "showSuccessAd: show video ad now");
                                        // The channel is recorded before showRewardedVideo so the
                                        // close, reward and show-fail callbacks route to the
                                        // success listener methods; resetting m_rewardReported
                                        // allows exactly one reward for this showing.
                                        m_showingAs = ChannelType.Success;
                                        m_rewardReported = false;
                                        // The present event is logged before the SDK call, so it
                                        // is recorded even if showRewardedVideo throws.
                                        AdsorbEvent.logEvent(m_successImpressionTracker, "reward_display_present", tag);
                                        m_ssaPub.showRewardedVideo();
                                    } catch (Exception e2) {
                                        Log.d(CLASS_TAG, "showSuccessAd: exception attempting to show video");
                                        if (m_listener != null) m_listener.successVideoFailed(SupersonicRewardNetwork.this);
                                    }
                                }
                            }
                        },
                        new Runnable() { // run on cancel
                            // Declining the dialog is reported as a failed video and logs no
                            // tracker event.
                            public void run() {
                                Log.e(CLASS_TAG, "user opted out");
                                if (m_listener != null) m_listener.successVideoFailed(SupersonicRewardNetwork.this);
                            }
                        },
                        m_successVideoUsesGameGUI // use game gui
                    );

                } catch (Exception e) {
                    // Covers exceptions thrown while building or showing the dialog itself.
                    Log.e(CLASS_TAG, "exception in showSuccessAd: " + e.toString());
                    if (m_listener != null) m_listener.successVideoFailed(SupersonicRewardNetwork.this);
                }
            } else {
                Log.d(CLASS_TAG, "showSuccessAd: video ad unavailable");
                if (m_listener != null) m_listener.successVideoFailed(SupersonicRewardNetwork.this);
            }
        }
    }

    //
    // HELPER reward handler (unlinked to an achievement)
    //

    String m_strHelperEnticeText;
    String m_strHelperReward;
    String m_strHelperButtonLabel;
    boolean m_helperLoadPending;
    ImpressionTracker m_helperImpressionTracker;

    /**
     * Follows the same load pattern as loadSuccessAd, with four cached strings; the button label
     * is also taken from the caller.
     */
    public void loadHelperAd(Activity act, String strCaption, String strEnticeText, String strReward, String strButtonLabel, boolean useGameGUI) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured) {
                // cache the strings passed in
                m_strHelperCaption = strCaption;
                if (m_strHelperCaption == null) m_strHelperCaption = "";
                m_strHelperEnticeText = strEnticeText;
                if (m_strHelperEnticeText == null) m_strHelperEnticeText = "";
                m_strHelperReward = strReward;
                if (m_strHelperReward == null) m_strHelperReward = "";
                m_strHelperButtonLabel = strButtonLabel;
                if (m_strHelperButtonLabel == null) m_strHelperButtonLabel = "";

                // Cached now and used both by providesGUI and as the dialog's useGameGUI argument
                // when the helper ad is shown.
                m_helperVideoUsesGameGUI = useGameGUI;

                m_helperImpressionTracker = AdsorbEvent.logImpression("rewarded", name());

                if (m_videoAvailabilityKnown) {
                    m_helperLoadPending = false;

                    // fire event based on whether the video ad is available
                    if (m_videoAvailable) {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadHelperAd: video ad ready");
                            m_listener.helperVideoReady(this);
                        }
                    } else {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadHelperAd: video ad unavailable");
                            m_listener.helperVideoUnavailable(this);
                        }

                        // Helper and neutral failures use their own event names, so each channel
                        // can be told apart in the tracking data.
                        AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_display_fail", "Unavailable");
                    }
                } else {
                    // delay the dispatch of the result until the video availability is known
                    m_helperLoadPending = true;
                }
            } else {
                if (m_listener != null) {
                    Log.d(CLASS_TAG, "loadHelperAd: not configured");
                    m_listener.helperVideoUnavailable(this);
                }
            }
        }
    }

    /**
     * Same gating as showSuccessAd; with strReward "5 gems" the dialog text is "Watch a short
     * video and get 5 gems!" and the button shows the cached label.
     */
    public void showHelperAd(Activity act, final String tag) {
        synchronized (FGLReceiver.mSync) {
            // check the state of the video
            if (m_ssaPub != null && m_configured && m_videoAvailabilityKnown && m_videoAvailable) {
                try {
                    Log.d(CLASS_TAG, "showHelperAd: video ad ready");

                    // show a dialog to prompt the user to see a video
                    AdsorbUtils.showRewardedAdDialog(act, // ctx
                        m_strHelperCaption, // title
                        "Watch a short video and get " + m_strHelperReward + "!", // desc
                        m_strHelperButtonLabel, // button
                        new Runnable() { // run on button
                            public void run() {
                                synchronized (FGLReceiver.mSync) {
                                    try {
                                        Log.d(CLASS_TAG, "showHelperAd: show video ad now");
                                        // Marks the helper channel so the later SDK callbacks
                                        // dispatch helper events and log them to the helper
                                        // tracker.
                                        m_showingAs = ChannelType.Helper;
                                        m_rewardReported = false;
                                        AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_display_present", tag);
                                        m_ssaPub.showRewardedVideo();
                                    } catch (Exception e2) {
                                        Log.d(CLASS_TAG, "showHelperAd: exception attempting to show video: " + e2.toString());
                                        if (m_listener != null) m_listener.helperVideoFailed(SupersonicRewardNetwork.this);
                                    }
                                }
                            }
                        },
                        new Runnable() { // run on cancel
                            public void run() {
                                Log.e(CLASS_TAG, "user opted out");
                                if (m_listener != null) m_listener.helperVideoFailed(SupersonicRewardNetwork.this);
                            }
                        },
                        m_helperVideoUsesGameGUI // use game gui
                    );
                } catch (Exception e) {
                    Log.e(CLASS_TAG, "exception in showHelperAd: " + e.toString());
                    if (m_listener != null) m_listener.helperVideoFailed(SupersonicRewardNetwork.this);
                }
            } else {
                Log.d(CLASS_TAG, "showHelperAd: video ad unavailable");
                if (m_listener != null) m_listener.helperVideoFailed(SupersonicRewardNetwork.this);
            }
        }
    }

    //
    // neutral reward handler
    //

    String m_strNeutralBody;
    boolean m_neutralLoadPending;
    ImpressionTracker m_neutralImpressionTracker;

    /**
     * Same load pattern; the body string is later used verbatim as the dialog description.
     */
    public void loadNeutralAd(Activity act, String strCaption, String strBody, boolean useGameGUI) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured) {
                // cache the strings passed in
                m_strNeutralCaption = strCaption;
                if (m_strNeutralCaption == null) m_strNeutralCaption = "";
                m_strNeutralBody = strBody;
                if (m_strNeutralBody == null) m_strNeutralBody = "";

                m_neutralVideoUsesGameGUI = useGameGUI;

                m_neutralImpressionTracker = AdsorbEvent.logImpression("rewarded", name());

                if (m_videoAvailabilityKnown) {
                    m_neutralLoadPending = false;

                    // fire event based on whether the video ad is available
                    if (m_videoAvailable) {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadNeutralAd: video ad ready");
                            m_listener.neutralVideoReady(this);
                        }
                    } else {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadNeutralAd: video ad unavailable");
                            m_listener.neutralVideoUnavailable(this);
                        }

                        AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_display_fail", "Unavailable");
                    }
                } else {
                    // delay the dispatch of the result until the video availability is known
                    m_neutralLoadPending = true;
                }
            } else {
                if (m_listener != null) {
                    Log.d(CLASS_TAG, "loadNeutralAd: not configured");
                    m_listener.neutralVideoUnavailable(this);
                }
            }
        }
    }

    /**
     * Unlike the other channels, the neutral dialog shows the cached caption and body unchanged,
     * with a fixed "Ok" button.
     */
    public void showNeutralAd(Activity act, final String tag) {
        synchronized (FGLReceiver.mSync) {
            // check the state of the video
            if (m_ssaPub != null && m_configured && m_videoAvailabilityKnown && m_videoAvailable) {
                try {
                    Log.d(CLASS_TAG, "showNeutralAd: video ad ready");

                    // show a dialog to prompt the user to see a video
                    AdsorbUtils.showRewardedAdDialog(act, // ctx
                        m_strNeutralCaption, // title
                        m_strNeutralBody, // desc
                        "Ok", // button
                        new Runnable() { // run on button
                            public void run() {
                                synchronized (FGLReceiver.mSync) {
                                    try {
                                        Log.d(CLASS_TAG, "showNeutralAd: show video ad now");
                                        // Must be set before the SDK call; the close, reward and
                                        // show-fail callbacks read m_showingAs to pick the
                                        // channel.
                                        m_showingAs = ChannelType.Neutral;
                                        m_rewardReported = false;
                                        AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_display_present", tag);
                                        m_ssaPub.showRewardedVideo();
                                    } catch (Exception e2) {
                                        Log.d(CLASS_TAG, "showNeutralAd: exception attempting to show video: " + e2.toString());
                                        if (m_listener != null) m_listener.neutralVideoFailed(SupersonicRewardNetwork.this);
                                    }
                                }
                            }
                        },
                        new Runnable() { // run on cancel
                            public void run() {
                                Log.e(CLASS_TAG, "user opted out");
                                if (m_listener != null) m_listener.neutralVideoFailed(SupersonicRewardNetwork.this);
                            }
                        },
                        m_neutralVideoUsesGameGUI // use game gui
                    );
                } catch (Exception e) {
                    Log.e(CLASS_TAG, "exception in showNeutralAd: " + e.toString());
                    if (m_listener != null) m_listener.neutralVideoFailed(SupersonicRewardNetwork.this);
                }
            } else {
                Log.d(CLASS_TAG, "showNeutralAd: video ad unavailable");
                if (m_listener != null) m_listener.neutralVideoFailed(SupersonicRewardNetwork.this);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // MARK: IMPLEMENTATION OF SUPERSONIC INTERFACE
    ///////////////////////////////////////////////////////////////////////////

    // rewarded video init callback
    public void onRewardedVideoInitSuccess() {
        // A successful init counts as the video being available, the same as an availability
        // change to true.
        Log.d(CLASS_TAG, "onRewardedVideoInitSuccess");
        reportVideoAsReady();
    }

    /**
     * Marks availability known and available, then flushes each pending load. Each flag is cleared
     * before its dispatch, so a repeated availability callback does not report the same load
     * twice. The listener is called while mSync is held.
     */
    void reportVideoAsReady() {
        Log.d(CLASS_TAG, "reportVideoAsReady");

        synchronized (FGLReceiver.mSync) {
            m_videoAvailabilityKnown = true;
            m_videoAvailable = true;

            // check if there's a pending result...
            if (m_successLoadPending) {
                m_successLoadPending = false;

                // if yes, dispatch the state of the video
                Log.d(CLASS_TAG, "dispatch pending event: success video ready");
                // Flushed results log no tracker event; only the listener is told.
                if (m_listener != null)
                    m_listener.successVideoReady(SupersonicRewardNetwork.this);
            }
            if (m_helperLoadPending) {
                m_helperLoadPending = false;

                Log.d(CLASS_TAG, "dispatch pending event: helper video ready");
                if (m_listener != null)
                    m_listener.helperVideoReady(SupersonicRewardNetwork.this);
            }
            if (m_neutralLoadPending) {
                m_neutralLoadPending = false;

                Log.d(CLASS_TAG, "dispatch pending event: neutral video ready");
                if (m_listener != null)
                    m_listener.neutralVideoReady(SupersonicRewardNetwork.this);
            }
        }
    }
    /**
     * A failed init counts as the video being unavailable, so pending loads are flushed as
     * unavailable.
     */
    public void onRewardedVideoInitFail(SupersonicError supersonicError) {
        Log.d(CLASS_TAG, "onRewardedVideoInitFail: " + supersonicError);
        reportVideoAsUnavailable();
    }
    /**
     * The mirror of reportVideoAsReady; it also stays in effect for later loads until an
     * availability change to true arrives.
     */
    void reportVideoAsUnavailable() {
        Log.d(CLASS_TAG, "reportVideoAsUnavailable");

        synchronized (FGLReceiver.mSync) {
            // Once known, later loads report immediately, with no pending flag.
            m_videoAvailabilityKnown = true;
            m_videoAvailable = false;

            // check if there's a pending result...
            if (m_successLoadPending) {
                m_successLoadPending = false;

                // if yes, dispatch the state of the video...
                Log.d(CLASS_TAG, "dispatch pending event: success video unavailable");
                if (m_listener != null)
                    m_listener.successVideoUnavailable(SupersonicRewardNetwork.this);
            }
            if (m_helperLoadPending) {
                m_helperLoadPending = false;

                Log.d(CLASS_TAG, "dispatch pending event: helper video unavailable");
                if (m_listener != null)
                    m_listener.helperVideoUnavailable(SupersonicRewardNetwork.this);
            }
            if (m_neutralLoadPending) {
                m_neutralLoadPending = false;

                Log.d(CLASS_TAG, "dispatch pending event: neutral video unavailable");
                if (m_listener != null)
                    m_listener.neutralVideoUnavailable(SupersonicRewardNetwork.this);
            }
        }
    }

    // rewarded video status changed callback
    public void onRewardedVideoAdOpened() {
        // Nothing is tracked here, since the present event was already logged when the user
        // confirmed the dialog.
        Log.d(CLASS_TAG, "onRewardedVideoAdOpened");
        // the show event is dispatched when the request is made to show, not here
    }
    /**
     * Dismissal is routed by m_showingAs; if no show was ever confirmed, m_showingAs is null and
     * the neutral branch runs. The success event is logged whether or not a reward was granted,
     * and only when a listener is set.
     */
    public void onRewardedVideoAdClosed() {
        Log.d(CLASS_TAG, "onRewardedVideoAdClosed");
        synchronized (FGLReceiver.mSync) {
            // TODO: forward more accurate state
            if (m_listener != null) {
                if (m_showingAs == ChannelType.Success) {
                    m_listener.successVideoDismissed(this);
                    AdsorbEvent.logEvent(m_successImpressionTracker, "reward_display_success");
                } else if (m_showingAs == ChannelType.Helper) {
                    m_listener.helperVideoDismissed(this);
                    AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_display_success");
                } else {
                    m_listener.neutralVideoDismissed(this);
                    AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_display_success");
                }
            }
        }
    }
    /**
     * The SDK can flip availability at any time; each change updates the shared flags and flushes
     * pending loads with the new result.
     */
    public void onVideoAvailabilityChanged(boolean b) {
        Log.d(CLASS_TAG, "onVideoAvailabilityChanged " + b);
        if (b) reportVideoAsReady(); else reportVideoAsUnavailable();
    }
    /**
     * Start and end are only logged; completion is detected through the reward and close
     * callbacks.
     */
    public void onVideoStart() { 
        Log.d(CLASS_TAG, "onVideoStart");
    }
    public void onVideoEnd() {
        Log.d(CLASS_TAG, "onVideoEnd");
    }
    // when this event fires, the dev should be granted their requested reward
    boolean m_rewardReported = true;
    RewardNetwork.ChannelType m_showingAs;
    /**
     * Grants at most once per confirmed show. For example, if two reward callbacks follow one
     * confirmation, the first grants and logs, and the second finds m_rewardReported true and is
     * ignored. No reward is granted and nothing is logged while the listener is null.
     */
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d(CLASS_TAG, "onRewardedVideoAdRewarded, placement : " + placement);
        synchronized (FGLReceiver.mSync) {
            if (m_listener != null && !m_rewardReported) {
                // mark the reward as being reported, so we don't report the reward more than once
                m_rewardReported = true;

                if (m_showingAs == ChannelType.Success) {
                    m_listener.successVideoRewardGranted(this);
                    AdsorbEvent.logEvent(m_successImpressionTracker, "reward_grant");
                } else if (m_showingAs == ChannelType.Helper) {
                    m_listener.helperVideoRewardGranted(this);
                    AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_grant");
                } else {
                    m_listener.neutralVideoRewardGranted(this);
                    AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_grant");
                }

                // report a fixed amount as ad income
                PurchaseManager.reportAdIncome(m_activity, 0.05);
            }
        }
    }
    // when an error happens trying to show the video, inform the dev
    public void onRewardedVideoShowFail(SupersonicError supersonicError) {
        // Routes the failure through m_showingAs like the close callback, so with no prior
        // confirmed show the neutral listener method is called; no tracker event is logged.
        Log.d(CLASS_TAG, "onRewardedVideoShowFail " + supersonicError);
        synchronized (FGLReceiver.mSync) {
            if (m_listener != null) {
                if (m_showingAs == ChannelType.Success) m_listener.successVideoFailed(this);
                else if (m_showingAs == ChannelType.Helper) m_listener.helperVideoFailed(this);
                else m_listener.neutralVideoFailed(this);
            }
        }
    }
}
