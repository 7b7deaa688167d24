/*
 * Checks SupersonicRewardNetwork, which serves rewarded videos on three channels: success, helper
 * and neutral. It reports to a RewardNetworkListener and reads its app key from the application's
 * meta-data. Availability is only settled once the main looper runs, so most tests idle it before
 * loading. A show with the game-GUI flag false puts up a confirmation dialog, while true plays at
 * once. Each granted reward adds ad income in the fgl_purchase preferences, and the recorded
 * listener calls must match exactly.
 */
package com.sysafen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.sysafen.sdk.showRewarded.RewardNetworkListener;
import com.sysafen.sdk.showRewarded.SupersonicRewardNetwork;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SupersonicRewardNetworkTest {
    /**
     * Listener method names in call order; expect compares this list and then clears it.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity act;
    private SupersonicRewardNetwork net;

    // the game's Activity with the host's app key meta-data (none when null), and the network created in it
    private void start(String appKey) {
        Context app = RuntimeEnvironment.getApplication();
        if (appKey != null) {
            Bundle meta = new Bundle();
            meta.putString("fgl.supersonic.app_key", appKey);
            // The meta-data is put in place before the Activity exists and before the network's
            // onCreate runs.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        }
        act = Robolectric.buildActivity(Activity.class).setup().get();
        net = new SupersonicRewardNetwork();
        // The proxy listener records each method name and returns null, so any callback sequence
        // can be checked without an implementation class.
        net.setListener((RewardNetworkListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RewardNetworkListener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                }));
        net.onCreate(act);
    }

    private static void idle() {
        // Runs every task posted to the main looper, where the network's posted work and dialog
        // clicks take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void expect(String... names) {
        assertEquals(Arrays.asList(names), calls);
        calls.clear();
    }

    /**
     * Ad income accumulated by the network, or 0 before any reward.
     */
    private float adIncome() {
        return act.getSharedPreferences("fgl_purchase", Context.MODE_PRIVATE).getFloat("ad_income", 0);
    }

    @Test
    public void loadsAndShowsOnEachChannelThroughDialogOrGameGui() {
        start("a1b2c3");
        idle();
        net.loadSuccessAd(act, "Dragon Slayer", "100 coins", false);
        // Once availability is known, a load is answered at once with the channel's Ready
        // callback.
        expect("successVideoReady");
        net.showSuccessAd(act, "level_end");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dragon Slayer", shadowOf(dialog).getTitle());
        // The title and reward text given to load fill the dialog.
        assertEquals("Want 100 coins? Watch a short video and it is yours.", shadowOf(dialog).getMessage());
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Showing only opens the dialog; no callback fires until a button is pressed.
        expect();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Ok plays the video, granting the reward and then dismissing, and income rises by 0.05
        // per reward.
        expect("successVideoRewardGranted", "successVideoDismissed");
        assertEquals(0.05f, adIncome(), 1e-6);

        // the game draws its own GUI: no dialog, the video plays at once
        net.loadHelperAd(act, "Stuck?", "Need help?", "a hint", "Get hint", true);
        net.showHelperAd(act, "puzzle");
        idle();
        net.loadNeutralAd(act, "Bonus", "Watch for a bonus", true);
        net.showNeutralAd(act, "menu");
        idle();
        // Neither GUI-flagged show made a new dialog, and three rewards bring income to 0.05 * 3 =
        // 0.15.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        expect("helperVideoReady", "helperVideoRewardGranted", "helperVideoDismissed",
                "neutralVideoReady", "neutralVideoRewardGranted", "neutralVideoDismissed");
        assertEquals(0.15f, adIncome(), 1e-6);
    }

    @Test
    public void withoutAppKeyLoadsAreUnavailableAndShowsFail() {
        start(null);
        idle();
        // Without an app key, the network logs this and stays unconfigured.
        assertTrue(ShadowLog.getLogsForTag("FGLSDK::SupersonicRewardNetwork").stream()
                .anyMatch(l -> l.msg.equals("missing app key, not configured")));
        net.loadSuccessAd(act, "Dragon Slayer", "100 coins", false);
        net.showSuccessAd(act, "level_end");
        net.loadNeutralAd(act, "Bonus", "Watch for a bonus", false);
        // Loads answer Unavailable, and show answers Failed without opening a dialog.
        expect("successVideoUnavailable", "successVideoFailed", "neutralVideoUnavailable");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loadBeforeAvailabilityIsKnownIsAnsweredWhenItIs() {
        start("a1b2c3");
        net.loadSuccessAd(act, "Dragon Slayer", "100 coins", false);
        net.loadHelperAd(act, "Stuck?", "Need help?", "a hint", "Get hint", false);
        // Before the looper runs availability is unknown, so both loads wait and are answered in
        // order once it does.
        expect();
        idle();
        expect("successVideoReady", "helperVideoReady");
    }

    @Test
    public void cancelInDialogFailsTheShowWithoutVideo() {
        start("a1b2c3");
        idle();
        net.loadSuccessAd(act, "Dragon Slayer", "100 coins", false);
        net.showSuccessAd(act, "level_end");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel fails the show without a reward, so income stays 0.
        expect("successVideoReady", "successVideoFailed");
        assertEquals(0f, adIncome(), 0);

        // the video fails to show after the helper channel's show began: the helper channel hears it
        net.loadHelperAd(act, "Stuck?", "Need help?", "a hint", "Get hint", true);
        net.showHelperAd(act, "puzzle");
        // Reports a show failure from the ad SDK while the helper show is under way.
        net.onRewardedVideoShowFail(new SupersonicError(520, "no fill"));
        expect("helperVideoReady", "helperVideoFailed");
    }

    @Test
    public void rewardIsGrantedOncePerShow() {
        start("a1b2c3");
        idle();
        // A reward with no show in progress grants nothing. After the show, a second reward is
        // ignored, leaving one grant and 0.05 of income.
        net.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
        net.loadHelperAd(act, "Stuck?", "Need help?", "a hint", "Get hint", true);
        net.showHelperAd(act, "puzzle");
        idle();
        net.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
        expect("helperVideoReady", "helperVideoRewardGranted", "helperVideoDismissed");
        assertEquals(0.05f, adIncome(), 1e-6);
    }
}
