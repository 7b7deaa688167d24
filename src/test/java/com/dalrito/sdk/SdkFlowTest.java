/*
 * End-to-end tests that run SdkService under Robolectric against a local BackendServer and check
 * what reaches it. They cover first-launch install and start events, queued events that survive a
 * failed upload, no upload without a URL, the upload alarm, the wake lock and stickiness settings,
 * crash reporting and start on boot. Each test resets the PendingDatabase singleton, writes
 * SdkService's meta-data and creates the service. runService plays Android's part: it hands each
 * started intent to onStartCommand and idles the main looper until a condition holds or 10 s pass.
 */
package com.dalrito.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/** The app's calls go through the started SdkService to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkFlowTest {
    private Application app;
    private BackendServer backend;
    private ServiceController<SdkService> service;
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer(0);
        Field instance = PendingDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Wake lock on, sticky, and the local backend's URL; SdkConfig.init reads these from the
        // service entry.
        metaData(1, 0, backend.getUrl());
        service = Robolectric.buildService(SdkService.class).create();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Registers SdkService with this meta-data in the shadow package manager, so a lookup with
     * GET_META_DATA finds it. The app key "key-1" set here is the one events checks in every
     * request body.
     */
    static void metaData(Application app, int wakeLock, int nonSticky, String url) {
        Bundle meta = new Bundle();
        meta.putString("com.dalrito.appKey", "key-1");
        meta.putString("com.dalrito.backendUrl", url);
        meta.putInt("com.dalrito.useWakeLock", wakeLock);
        meta.putInt("com.dalrito.nonSticky", nonSticky);
        ServiceInfo info = new ServiceInfo();
        info.name = SdkService.class.getName();
        info.packageName = app.getPackageName();
        info.applicationInfo = app.getApplicationInfo();
        info.metaData = meta;
        // Replaces any earlier entry, so a later call changes the settings for services created
        // after it.
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
    }

    private void metaData(int wakeLock, int nonSticky, String url) {
        metaData(app, wakeLock, nonSticky, url);
    }

    /** Runs every intent started for the service, as Android would, until the condition holds. */
    private int runService(BooleanSupplier until) throws InterruptedException {
        // Stays -1 if no intent was delivered; otherwise it holds the last onStartCommand result.
        int result = -1;
        // Polls every 20 ms for up to 10 s; if the condition is still false, the test fails and
        // shows what the backend received.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Intent intent;
            // Delivers every queued start, each with a new start id, as Android would.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                assertEquals(SdkService.class.getName(), intent.getComponent().getClassName());
                result = service.get().onStartCommand(intent, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) {
                return result;
            }
        }
        fail("timed out, backend got " + backend.getReceived());
        return result;
    }

    /**
     * Gathers, in order, the events arrays of every request on the given path that got status 200,
     * and checks that each body carries the app key and a device id.
     */
    private JSONArray events(String path) throws Exception {
        JSONArray all = new JSONArray();
        for (BackendServer.Request r : backend.getReceived()) {
            if (r.path.equals(path) && r.status == 200) {
                JSONObject body = new JSONObject(r.body);
                assertEquals("key-1", body.getString("appKey"));
                assertNotNull(body.getString("deviceId"));
                for (int i = 0; i < body.getJSONArray("events").length(); i++) {
                    all.put(body.getJSONArray("events").get(i));
                }
            }
        }
        return all;
    }

    private int pending() {
        // Counts unsent items, capped at 1000.
        return PendingDatabase.getInstance(app).loadUnsent(1000).size();
    }

    @Test
    public void firstLaunchSendsFirstReferrerAndAppStartedOnce() throws Exception {
        assertTrue(SdkAgent.appStarted(app, "utm_source=news&utm_medium=mail"));
        // Waits until the backend has at least three requests.
        runService(() -> backend.getReceived().size() >= 3);
        JSONArray installs = events("/installs");
        // The referrer event comes before the first-install event, which carries the package name
        // and the device model.
        assertEquals(2, installs.length());
        assertEquals("ref", installs.getJSONObject(0).getString("type"));
        assertEquals("utm_source=news&utm_medium=mail", installs.getJSONObject(0).getString("referrer"));
        JSONObject first = installs.getJSONObject(1);
        assertEquals("first", first.getString("type"));
        assertEquals(app.getPackageName(), first.getString("package"));
        assertTrue(first.has("model"));
        assertEquals("__APP_STARTED__", events("/events").getJSONObject(0).getString("label"));
        // The referrer string is also split into its parameters and stored in the REF preferences.
        assertEquals("news", app.getSharedPreferences("REF", Context.MODE_PRIVATE).getString("utm_source", null));
        assertTrue(SdkService.isConfigured(app));

        // a second launch sends neither again
        SdkAgent.appStarted(app);
        // A second launch: waits until no started intent is left.
        runService(() -> shadowOf(app).peekNextStartedService() == null);
        SdkAgent.appClosed(app);
        runService(() -> true);
        // The pause gives any late upload time to arrive before the counts are checked; both
        // counts are unchanged from the first launch.
        Thread.sleep(300);
        assertEquals(2, events("/installs").length());
        assertEquals(1, events("/events").length());
    }

    @Test
    public void trackedEventsStayWhileUploadFailsAndGoOnAppClose() throws Exception {
        // With these two flags set beforehand, the upload holds only the five tracked events and
        // no start or install event.
        app.getSharedPreferences("ASC", Context.MODE_PRIVATE).edit().putBoolean("C", true).commit();
        app.getSharedPreferences("fip", Context.MODE_PRIVATE).edit().putBoolean("fic", true).commit();
        SdkAgent.appStarted(app);
        EventTracker tracker = SdkAgent.getEventTracker();
        tracker.sendRevenueEvent("shop", 2.5f, Currency.EURO);
        tracker.sendEvent("level", 7);
        tracker.sendEvent("tutorial");
        tracker.sendSocialEvent("share");
        tracker.sendAdEvent("net", AdFormat.VIDEO, AdAction.CLICK);
        // All five events are queued before any upload is tried.
        runService(() -> pending() == 5);

        // With the backend answering 500, closing the app makes one failed request and all five
        // events stay queued.
        backend.setStatus(500);
        SdkAgent.appClosed(app);
        runService(() -> backend.getReceived().size() == 1);
        assertEquals(500, backend.getReceived().get(0).status);
        assertEquals(5, pending());

        // Once the backend answers 200, the next close empties the queue and sends the events in
        // the order they were tracked.
        backend.setStatus(200);
        SdkAgent.appClosed(app);
        runService(() -> pending() == 0);
        JSONArray sent = events("/events");
        assertEquals(5, sent.length());
        // The revenue event's exact serialized form: category, value and the currency code as its
        // label.
        assertEquals("{\"type\":\"trans\",\"category\":\"shop\",\"value\":2.5,\"label\":\"EUR\"}", sent.getString(0));
        assertEquals(7, sent.getJSONObject(1).getLong("value"));
        assertEquals("binary", sent.getJSONObject(2).getString("type"));
        assertEquals("social", sent.getJSONObject(3).getString("type"));
        assertEquals(AdAction.CLICK.value, sent.getJSONObject(4).getInt("action"));
        assertEquals(AdFormat.VIDEO.value, sent.getJSONObject(4).getInt("format"));

        // A null context is rejected with a NullPointerException carrying this message.
        try {
            SdkAgent.appClosed(null);
            fail();
        } catch (NullPointerException ex) {
            assertEquals("Null context given", ex.getMessage());
        }
    }

    @Test
    public void withoutBackendUrlEventsStay() throws Exception {
        // No backend URL: the event stays queued and no request is made, even after an extra wait
        // and another round.
        metaData(1, 0, null);
        app.getSharedPreferences("ASC", Context.MODE_PRIVATE).edit().putBoolean("C", true).commit();
        SdkAgent.appStarted(app);
        SdkAgent.getEventTracker().sendEvent("offline");
        SdkAgent.appClosed(app);
        runService(() -> pending() == 1);
        Thread.sleep(300);
        runService(() -> true);
        assertEquals(1, pending());
        assertTrue(backend.getReceived().isEmpty());
    }

    @Test
    public void uploadAlarmIsScheduledOnceFiresAndCancels() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SdkAgent.appStarted(app);
        // The first start schedules the upload alarm; a second start leaves exactly one alarm.
        runService(() -> AlarmScheduler.isScheduled(app, AlarmType.UPLOAD));
        SdkAgent.appStarted(app);
        runService(() -> true);
        assertEquals(1, alarms.getScheduledAlarms().size());

        SdkAgent.getEventTracker().sendEvent("later");
        runService(() -> pending() == 1);
        // Firing the alarm's PendingIntent starts the service with an intent that parseIntent maps
        // to UPLOAD; running that intent uploads the queued "later" event.
        alarms.getNextScheduledAlarm().operation.send();
        Intent fired = shadowOf(app).peekNextStartedService();
        assertEquals(AlarmType.UPLOAD, AlarmScheduler.parseIntent(fired));
        runService(() -> backend.getReceived().toString().contains("later"));

        // Cancelling clears both the scheduler's own record and the alarm in AlarmManager.
        AlarmScheduler.cancel(app, AlarmType.UPLOAD);
        assertFalse(AlarmScheduler.isScheduled(app, AlarmType.UPLOAD));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void wakeLockAndStickiness() throws Exception {
        // With the defaults set in setUp, the service returns START_STICKY, and the wake lock it
        // took is no longer held when the call returns.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(new Intent(), 0, 1));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Wake lock off and non-sticky: a new service reads these settings, returns
        // START_NOT_STICKY and takes no wake lock; the reset clears the lock left by the earlier
        // service.
        metaData(0, 1, backend.getUrl());
        ShadowPowerManager.reset();
        ServiceController<SdkService> other = Robolectric.buildService(SdkService.class).create();
        assertEquals(Service.START_NOT_STICKY, other.get().onStartCommand(new Intent(), 0, 1));
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void crashInServiceIsReportedToBackend() throws Exception {
        // EDB 99 makes the service throw an ArrayIndexOutOfBoundsException, as the trace check
        // shows. The service posts it to /errors with the app key and the SRC value, then stops
        // itself.
        Bundle bad = new Bundle();
        bad.putString("ED", "{}");
        bad.putInt("EDB", 99);
        bad.putString("SRC", "test");
        service.get().onStartCommand(new Intent().putExtras(bad), 0, 1);
        runService(() -> !backend.getReceived().isEmpty());
        JSONObject error = new JSONObject(backend.getReceived().get(0).body);
        assertEquals("/errors", backend.getReceived().get(0).path);
        assertEquals("key-1", error.getString("appKey"));
        assertEquals("test", error.getString("source"));
        assertTrue(error.getString("trace").contains("ArrayIndexOutOfBoundsException"));
        runService(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void bootCompletedStartsTheService() {
        // The boot broadcast makes the receiver start the service, with source "boot" and marked
        // as a first launch.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("boot", SdkBootReceiver.getSource(started.getExtras()));
        assertTrue(SdkBootReceiver.isFirstLaunch(started));
    }
}
