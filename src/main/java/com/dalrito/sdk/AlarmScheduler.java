/*
 * Schedules and cancels AlarmManager alarms that start SdkService for an AlarmType. It also
 * records each scheduled type as an empty marker file in the app's private files directory. A
 * marker's name is the type's prefix plus an index: 0 for a one-shot alarm and 1 for a repeating
 * one. The alarm type's code travels in the intent extra "MC", so parseIntent can recover it when
 * the service starts. isScheduled needs both a live PendingIntent and a marker, and clearIfStale
 * removes a marker only when the surviving one has index 0.
 */
package com.dalrito.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.dalrito.sdk.store.DebugLog;
import com.dalrito.sdk.store.Logger;

import java.io.File;
import java.io.IOException;

public class AlarmScheduler {

    /**
     * ELAPSED_REALTIME_WAKEUP measures the delay from boot time, counting sleep, and wakes the
     * device when the alarm fires.
     */
    public static void scheduleOnce(Context context, AlarmType type, long intervalMillis) throws SdkException {

        scheduleWithType(context, type, intervalMillis, AlarmManager.ELAPSED_REALTIME_WAKEUP);
    }


    /**
     * alarmType must be an elapsed-realtime kind, because the trigger time is built from
     * SystemClock.elapsedRealtime(); for example, intervalMillis 60000 fires one minute from now.
     */
    public static void scheduleWithType(Context context, AlarmType type, long intervalMillis, int alarmType) throws SdkException {

        DebugLog.log(25, 26, type.getName(), intervalMillis / 1000L);

        // The marker is written before the alarm is set, so an I/O failure throws SdkException
        // before any alarm exists.
        setMarker(context, type, 0);

        PendingIntent pi = createPendingIntent(context, type);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // The PendingIntent is keyed by the type's code, so set() replaces an earlier alarm for
        // the same type rather than adding a second one.
        alarmManager.set(alarmType, SystemClock.elapsedRealtime() + intervalMillis, pi);
    }


    /**
     * Starts the service at once instead of through an alarm. A null type writes no marker and
     * adds no "MC" extra, so parseIntent returns null for that intent. The bundle's extras are
     * copied before putType, so a non-null type's code overrides any "MC" value inside the bundle.
     */
    public static void startNow(Context context, AlarmType type, Bundle bundle) throws SdkException {

        if (type == null) {

            DebugLog.log(25, 291, "null");

        } else {

            DebugLog.log(25, 291, type.getName());

            setMarker(context, type, 0);
        }

        Intent intent = new Intent(context, SdkService.class);

        if (bundle != null) {

            intent.putExtras(bundle);
        }

        putType(intent, type);

        context.startService(intent);
    }


    /**
     * startMillis is a delay from now, not an absolute time; for example, startMillis 5000 with
     * intervalMillis 3600000 fires after 5 s and then hourly. Marker index 1 records that the
     * schedule repeats.
     */
    public static void scheduleRepeating(Context context, AlarmType type, long startMillis, long intervalMillis, int alarmType) throws SdkException {

        DebugLog.log(25, 27, type.getName(), startMillis / 1000L, intervalMillis / 1000L);

        setMarker(context, type, 1);

        PendingIntent pi = createPendingIntent(context, type);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.setRepeating(alarmType, SystemClock.elapsedRealtime() + startMillis, intervalMillis, pi);
    }


    public static AlarmType parseIntent(Intent intent) {

        return intent.hasExtra("MC") ? AlarmType.fromCode(intent.getIntExtra("MC", 0)) : null;
    }


    /**
     * Requiring a marker as well means an alarm that was cancelled through cancel(), which deletes
     * the markers first, no longer counts as scheduled.
     */
    public static boolean isScheduled(Context context, AlarmType type) {

        return getExistingIntent(context, type) != null && hasMarkers(context, type);
    }


    public static void clearIfStale(Context context, AlarmType type) throws SdkException {

        // readMarkerIndex returns -1 when no marker exists or the name cannot be parsed, so only a
        // one-shot marker (0) is deleted here; repeating markers (1) stay.
        int index = readMarkerIndex(context, type);

        if (index == 0) {

            deleteMarkers(context, type);
        }
    }


    public static void cancel(Context context, AlarmType type) throws SdkException {

        DebugLog.log(25, 28, type.getName());

        // Markers are deleted before the alarm is cancelled, so a failed delete throws
        // SdkException and leaves the alarm in place.
        deleteMarkers(context, type);

        PendingIntent pi = getExistingIntent(context, type);

        if (pi != null) {

            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(pi);
        }
    }


    static void putType(Intent i, AlarmType t) {

        if (t != null) {

            i.putExtra("MC", t.getCode());
        }
    }


    private static void setMarker(Context context, AlarmType type, int code) throws SdkException {

        writeMarker(context, type, code);
    }


    private static PendingIntent createPendingIntent(Context context, AlarmType type) {

        Intent serviceIntent = new Intent(context, SdkService.class);

        putType(serviceIntent, type);

        // The request code is the type's code, giving each type its own PendingIntent; flags 0
        // return an existing matching one if there is one.
        return PendingIntent.getService(context, type.getCode(), serviceIntent, 0);
    }


    private static PendingIntent getExistingIntent(Context context, AlarmType type) {

        Intent serviceIntent = new Intent(context, SdkService.class);

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent. The missing "MC" extra
        // does not matter, because extras take no part in PendingIntent matching.
        return PendingIntent.getService(context, type.getCode(), serviceIntent, PendingIntent.FLAG_NO_CREATE);
    }


    private static String markerPrefix(AlarmType type) {

        StringBuilder sb = new StringBuilder();
        sb.append("SerAl");
        sb.append(type.getCode());
        // The trailing dot keeps prefixes apart: code 1 gives "SerAl1." and code 12 gives
        // "SerAl12.", so one never matches the other's files.
        sb.append('.');

        return sb.toString();
    }


    private static void writeMarker(Context context, AlarmType type, int index) throws SdkException {

        // Clearing both indexes first keeps a type to a single marker in the normal case.
        deleteMarkers(context, type);

        try {

            // The file stays empty; only its name carries the index.
            context.openFileOutput(markerPrefix(type) + index, Context.MODE_PRIVATE).close();

        } catch (IOException ex) {

            throw new SdkException(ex);
        }
    }


    private static void deleteMarkers(Context context, AlarmType type) throws SdkException {

        String prefix = markerPrefix(type);

        // Only indexes 0 and 1 are removed; other files that share the prefix are left alone.
        File f0 = context.getFileStreamPath(prefix + 0);

        if (f0.exists() && !f0.delete()) {

            throw new SdkException();
        }

        File f1 = context.getFileStreamPath(prefix + 1);

        if (f1.exists() && !f1.delete()) {

            throw new SdkException();
        }
    }


    private static boolean hasMarkers(Context context, AlarmType type) {

        String prefix = markerPrefix(type);

        File f0 = context.getFileStreamPath(prefix + 0);
        File f1 = context.getFileStreamPath(prefix + 1);

        return f0.exists() || f1.exists();
    }


    private static int readMarkerIndex(Context context, AlarmType type) {

        String markerPrefix = markerPrefix(type);

        // More than one match is possible when stray files share the prefix. The newest by
        // lastModified is kept and the others are deleted, with delete failures ignored. For
        // example, an older "SerAl3.0" and a newer "SerAl3.1" leave only ".1", and the method
        // returns 1.
        File[] markers = context.getFilesDir().listFiles(new PrefixFilter(markerPrefix));

        if (markers == null || markers.length == 0) {

            Logger.warn(25, 413, type.getName(), 0);

            return -1;
        }

        File marker;

        if (markers.length > 1) {

            Logger.warn(25, 413, type.getName(), markers.length);

            marker = null;

            for (File f : markers) {

                if (marker == null || f.lastModified() > marker.lastModified()) {

                    marker = f;
                }
            }

            for (File f : markers) {

                if (f != marker) {

                    f.delete();
                }
            }

        } else {

            marker = markers[0];
        }

        // For example, "SerAl3.1" with the prefix "SerAl3." removed leaves "1".
        String indexAsString = marker.getName().substring(markerPrefix.length());

        try {

            return Integer.parseInt(indexAsString);

        } catch (NumberFormatException ex) {

            Logger.error(25, ex);

            marker.delete();

            return -1;
        }
    }
}
