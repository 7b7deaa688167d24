/*
 * Does the service's work. start() loads settings and the pending-event database, makes sure a
 * repeating upload alarm exists and, on first launch, uploads at once. Events, upload alarms and
 * plain intents each become a task on one single-threaded worker, so database writes and uploads
 * never overlap. A counter of queued tasks calls the callback whenever the queue drains. upload
 * posts unsent events per type in batches and deletes only what the backend accepted.
 */
package com.dalrito.sdk;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrito.sdk.store.DeviceInfo;
import com.dalrito.sdk.store.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Does the work of the SdkService: keeps the events in the PendingDatabase and uploads them to
 * the backend, on a worker thread. Tells the callback when no work is left.
 */
class ServiceDelegate {

    /**
     * Each upload round loads at most this many items, and another round follows only when a full
     * batch came back.
     */
    private static final int BATCH_SIZE = 100;

    private final Context context;

    private final CompletionCallback callback;

    private final boolean firstLaunch;

    /**
     * A single thread runs the tasks one at a time in the order they were queued.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Counts tasks queued or running; it rises before execute, so it cannot reach zero while a
     * queued task is still waiting.
     */
    private final AtomicInteger tasks = new AtomicInteger();

    private SdkSettings settings;

    private PendingDatabase database;


    ServiceDelegate(Context context, CompletionCallback callback, boolean firstLaunch) {

        this.context = context;
        this.callback = callback;
        this.firstLaunch = firstLaunch;
    }


    void start() throws SdkException {

        // Must run before any handler, since every task reads settings and database.
        settings = new SdkSettings(context, false);
        database = PendingDatabase.getInstance(context);

        if (!AlarmScheduler.isScheduled(context, AlarmType.UPLOAD)) {

            // First run and interval are both fifteen minutes on the elapsed-realtime clock, which
            // does not wake a sleeping device.
            AlarmScheduler.scheduleRepeating(context, AlarmType.UPLOAD, AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.ELAPSED_REALTIME);
        }

        if (firstLaunch) {

            run(this::upload);
        }
    }


    void handleEvent(Bundle extras) {

        // The type arrives as an ordinal under "EDB" and the JSON under "ED"; a missing "EDB"
        // reads as 0, which is EVENTS, and an index past the constants throws here before anything
        // is queued.
        final EventType type = EventType.values()[extras.getInt("EDB")];
        final String json = extras.getString("ED");

        run(() -> {

            try {

                database.insertItem(new PendingItem(type, json));

            } catch (JSONException ex) {

                Logger.error(52, ex);
            }

            // On first launch each stored event is uploaded right away instead of waiting for the
            // alarm.
            if (firstLaunch) {

                upload();
            }
        });
    }


    void handleAlarm(AlarmType type, Bundle extras) {

        if (type == AlarmType.UPLOAD) {

            run(this::upload);
        }
    }


    void handleIntent(Intent intent) {

        run(this::upload);
    }


    void stop() {

        worker.shutdown();
        PendingDatabase.closeInstance();
    }


    private void run(final Runnable task) {

        tasks.incrementAndGet();

        worker.execute(() -> {

            try {

                task.run();

            } catch (RuntimeException ex) {

                Logger.error(52, ex);

            } finally {

                // onDone fires each time the count returns to 0, so tasks that arrive after a
                // drain lead to another call: run A, done, then run B, done again.
                if (tasks.decrementAndGet() == 0) {

                    callback.onDone();
                }
            }
        });
    }


    /**
     * Posts the pending events to the backend; what it accepted is deleted, the rest stays.
     */
    private void upload() {

        String backendUrl = SdkConfig.getInstance().backendUrl;

        if (backendUrl == null) {

            return;
        }

        List items;

        // Ends after a short round: 250 pending items load as 100, 100 and 50, and the third round
        // stops the loop.
        do {

            items = database.loadUnsent(BATCH_SIZE);

            // One loaded round is split by type because each type has its own endpoint; 60 EVENTS
            // and 40 INSTALLS items make one post to /events and one to /installs.
            for (EventType type : EventType.values()) {

                List batch = new ArrayList();
                JSONArray events = new JSONArray();

                for (Object o : items) {

                    PendingItem item = (PendingItem) o;

                    if (item.getEventType() == type) {

                        batch.add(item);
                        events.put(item.getEvent());
                    }
                }

                if (!batch.isEmpty()) {

                    if (!send(backendUrl + type.getPath(), events)) {

                        // A failed post ends the whole upload and keeps this batch and every later
                        // one for the next try; batches already accepted stay deleted.
                        return;
                    }
                    database.deleteItems(batch);
                }
            }

        } while (items.size() == BATCH_SIZE);
    }


    /**
     * Wraps the events with the app key and device id; any 2xx status counts as accepted, and any
     * exception counts as a failure.
     */
    private boolean send(String url, JSONArray events) {

        try {

            JSONObject json = new JSONObject();
            json.put("appKey", settings.getAppKey());
            json.put("deviceId", DeviceInfo.get(context).getDeviceId());
            json.put("events", events);

            int code = post(url, json.toString());

            return code >= 200 && code < 300;

        } catch (IOException | JSONException ex) {

            Logger.error(52, ex);
            return false;
        }
    }


    static int post(String url, String body) throws IOException {

        // Connect and read each time out after 10 s, and the finally block disconnects even when
        // writing or reading the status throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        try {

            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");

            OutputStream out = connection.getOutputStream();

            try {

                out.write(body.getBytes("UTF-8"));

            } finally {

                out.close();
            }

            // The status is returned for the caller to judge; a non-2xx answer does not throw
            // here.
            return connection.getResponseCode();

        } finally {

            connection.disconnect();
        }
    }
}
