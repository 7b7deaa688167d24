/*
 * Background service that, on each start command, loads config, may hold a partial wake lock, and
 * creates a ServiceDelegate on the first command only. It routes each intent to the delegate as an
 * alarm, as an event bundle under the "ED" key, or as a plain intent. When the delegate signals
 * onDone, a message 0 is posted to the handler, which stops the service. Failures while starting
 * go to reportError, which stops the delegate and forwards the throwable to CrashReporter. The
 * "ASC" preferences flag "C" records that first-launch setup has run, and isConfigured reads it.
 */
package com.dalrito.sdk;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.dalrito.sdk.setup.ServiceSetup;
import com.dalrito.sdk.store.EventLog;
import com.dalrito.sdk.store.Logger;

import java.util.List;

/**
 * Background service that handles the SDK's intents and events.
 */
public class SdkService extends Service implements Handler.Callback, CompletionCallback {
    private PowerManager.WakeLock wakeLock = null;
    private ServiceDelegate service = null;
    private Handler handler = null;

    /**
     * Recomputed on every start command from config; while no lock exists yet, it also reflects
     * whether the WAKE_LOCK permission is granted.
     */
    private boolean wakeLockDisabled = false;

    /**
     * Checks whether the current process is the process declared for this
     * service in the Manifest or, when no process name is declared, a process
     * whose name ends with ":adienceservice".
     *
     * @param context a Context
     * @return <code>true</code> if the current process is the service process,
     * otherwise <code>false</code>
     */
    static public boolean isServiceProcess(Context context) {
        int myPid = android.os.Process.myPid();
        String processName = null;
        PackageManager packageManager = context.getPackageManager();

        ActivityManager manager;
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        // Finds the current process name by matching its pid; if nothing matches, processName
        // stays null and the method returns false.
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == myPid) {
                processName = info.processName;
                break;
            }
        }

        if (processName != null) {
            ServiceInfo serviceInfo = null;
            try {
                ComponentName component = new ComponentName(context, SdkService.class);
                serviceInfo = packageManager.getServiceInfo(component, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // A missing component or an undeclared process name falls back to the
            // ":adienceservice" suffix check; otherwise the exact declared name must match.
            if (serviceInfo == null || serviceInfo.processName == null) {
                if (processName.endsWith(":adienceservice")) {
                    return true;
                }
            } else {
                if (processName.equals(serviceInfo.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    static public boolean isConfigured(Context context) {
        SharedPreferences settings = context.getSharedPreferences("ASC", Context.MODE_PRIVATE);
        // Reads false until markConfigured has committed true.
        return settings.getBoolean("C", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            SdkConfig.init(this);
            wakeLockDisabled = SdkConfig.getInstance().useWakeLock.get() == 0;
            if (wakeLock == null && !wakeLockDisabled) {
                wakeLockDisabled = PackageManager.PERMISSION_GRANTED != getPackageManager().checkPermission(android.Manifest.permission.WAKE_LOCK, getPackageName());
                if (!wakeLockDisabled) {
                    PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
                    wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SdkService.class.getSimpleName());
                    // With reference counting, each acquire needs its own release; the finally
                    // block releases once per start command.
                    wakeLock.setReferenceCounted(true);
                }
            }
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            // The delegate, handler and ServiceSetup are built only for the first command of this
            // service instance; later commands reuse them.
            if (service == null) {
                ServiceSetup.init(this);
                handler = new Handler(this);
                boolean isFirstLaunch = SdkBootReceiver.isFirstLaunch(intent);
                service = new ServiceDelegate(this, this, isFirstLaunch);
                service.start();
            }
            if (intent != null) {
                // Alarm intents are checked first, then intents with the "ED" extra (the key
                // EventTracker uses for event JSON), then everything else.
                AlarmType alarmExt = AlarmScheduler.parseIntent(intent);
                if (alarmExt != null) {
                    service.handleAlarm(alarmExt, intent.getExtras());
                } else {
                    if (intent.hasExtra("ED")) {
                        service.handleEvent(intent.getExtras());
                    } else {
                        service.handleIntent(intent);
                    }
                }
                boolean triggersFirstLaunch = SdkBootReceiver.triggersFirstLaunch(intent);
                // The flag is committed before the event is sent, so a failed commit throws
                // SdkException, skips the event and goes to reportError.
                if (triggersFirstLaunch) {
                    markConfigured(this);
                    new EventTracker(this.getApplicationContext()).sendEvent("__APP_STARTED__");
                }
            }
        } catch (RuntimeException rx) {
            reportError(intent, rx);
        } catch (Error er) {
            reportError(intent, er);
        } catch (SdkException se) {
            reportError(intent, se);
        } finally {
            // Runs on success and on any caught failure, so handling a command never leaves the
            // lock held.
            releaseWakeLock();
        }

        SdkConfig config = SdkConfig.getInstance();
        // A null config falls through to START_STICKY, which asks the system to restart the
        // service after it is killed.
        if (config != null && config.nonSticky.get() != 0) {
            Logger.info(52, 426);
            return Service.START_NOT_STICKY;
        }
        Logger.info(52, 427);
        return Service.START_STICKY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Code 0 is the stop request posted by onDone; any other code is only logged.
        if (msg.what == 0) {
            stopSelf();
        } else {
            EventLog.logEvent(52, 53, msg.what);
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDone() {
        if (handler != null) {
            // Posting through the handler runs stopSelf on the thread whose looper the handler was
            // created on in onStartCommand, not on the caller's thread.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void reportError(Intent intent, Throwable ex) {
        // Each step is guarded on its own, so a failure stopping the delegate or reading the app
        // key still lets the crash report go out; every throwable from these steps is swallowed.
        try {
            if (service != null) {
                service.stop();
            }
        } catch (Throwable th) {
        }
        String appKey = null;
        if (intent != null) {
            try {
                appKey = SdkSettings.readAppKey(this);
            } catch (Throwable th) {
            }
        }
        try {
            CrashReporter.report(this, this, ex, appKey, SdkBootReceiver.getSource(intent != null ? intent.getExtras() : null));
        } catch (Throwable th) {
        }
    }

    private static void markConfigured(Context context) throws SdkException {
        // commit writes synchronously and returns false on failure, which becomes an SdkException
        // for the caller's error path.
        if (!(context.getSharedPreferences("ASC", Context.MODE_PRIVATE).edit().putBoolean("C", true).commit())) {
            throw new SdkException();
        }
    }
}
