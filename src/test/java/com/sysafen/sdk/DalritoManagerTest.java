/*
 * Checks that DalritoManager's static hooks turn each game or ad event into a start of SdkService,
 * with the event as JSON in the ED extra. Robolectric records started services instead of running
 * them, so the tests read the queue of start intents in order. startGame must run first, since the
 * other helpers use the act and app fields it sets.
 */
package com.sysafen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalrito.sdk.AdAction;
import com.dalrito.sdk.SdkService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DalritoManagerTest {
    private Activity act;
    private ShadowApplication app;

    // the game's Activity starts the SDK; the service starts of the launch itself are left behind
    private void startGame() {
        // setup() takes the Activity through create, start and resume before the SDK receives it.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        app = shadowOf(act.getApplication());
        DalritoManager.onCreate(act);
        Intent started = app.getNextStartedService();
        assertEquals(SdkService.class.getName(), started.getComponent().getClassName());
        // Drains any further start intents so the next read returns the first event's intent.
        while (app.getNextStartedService() != null) {
        }
    }

    // the event the SDK's service was started with
    private JSONObject nextEvent() throws Exception {
        Intent intent = app.getNextStartedService();
        assertEquals(SdkService.class.getName(), intent.getComponent().getClassName());
        // The event JSON has a type field plus fields that depend on that type.
        return new JSONObject(intent.getStringExtra("ED"));
    }

    @Test
    public void gameAndAdEventsReachTheSdk() throws Exception {
        startGame();
        DalritoManager.onGameEvent("level_up");
        JSONObject e = nextEvent();
        // A plain game event has type binary; an event with a value has type accum and carries the
        // number as value.
        assertEquals("binary", e.getString("type"));
        assertEquals("level_up", e.getString("label"));

        DalritoManager.onGameEventWithValue("coins", 250);
        e = nextEvent();
        assertEquals("accum", e.getString("type"));
        assertEquals("coins", e.getString("label"));
        assertEquals(250, e.getLong("value"));

        String[] actions = {"impression", "click", "fail"};
        AdAction[] expected = {AdAction.IMPRESSION, AdAction.CLICK, AdAction.FAIL};
        for (int i = 0; i < actions.length; i++) {
            DalritoManager.onInterstitialAdEvent("applovin", actions[i]);
            e = nextEvent();
            // Each accepted action string maps to an AdAction, whose value is sent as the integer
            // action field.
            assertEquals("ad_legacy", e.getString("type"));
            assertEquals("applovin", e.getString("network"));
            assertEquals(expected[i].value, e.getInt("action"));
        }
        // Each event started the service exactly once, so nothing is left queued.
        assertNull(app.getNextStartedService());

        // closing starts the service again, with no event, to upload what is pending
        DalritoManager.onDestroy(act);
        Intent close = app.getNextStartedService();
        assertEquals(SdkService.class.getName(), close.getComponent().getClassName());
        assertFalse(close.hasExtra("ED"));
    }

    @Test
    public void unknownAdActionOnlyWarns() {
        startGame();
        DalritoManager.onInterstitialAdEvent("applovin", "reward");
        // An action outside the three known ones starts no service and only logs a warning under
        // this tag.
        assertNull(app.getNextStartedService());
        assertTrue(ShadowLog.getLogsForTag("FGLSDK::DalritoManager").stream()
                .anyMatch(l -> l.msg.equals("warning, unknown action for onInterstitialAdEvent: reward")));
    }
}
