/*
 * Drives several SDKs end to end under Robolectric and prints what happens. It starts a local
 * backend and puts the app key and backend URL into the package manager's meta-data. It then
 * tracks events and hands the queued service starts and the upload alarm to the service by hand,
 * until the backend has received them. After that it runs object detection on a synthetic image, a
 * rewarded video with a game-drawn GUI, a user sign-up and login, and an interstitial screen
 * playing a shadowed video. The main looper moves only through idle, so timed work runs only when
 * the test advances the clock.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import backend.BackendServer;

import com.applovin.adview.AppLovinInterstitialActivity;
import com.dalrito.oca.Detection;
import com.dalrito.oca.M;
import com.dalrito.sdk.AdAction;
import com.dalrito.sdk.AdFormat;
import com.dalrito.sdk.Currency;
import com.dalrito.sdk.EventTracker;
import com.dalrito.sdk.ObjectDetector;
import com.dalrito.sdk.SdkAgent;
import com.dalrito.sdk.SdkService;
import com.sysafen.sdk.showRewarded.RewardNetworkListener;
import com.sysafen.sdk.showRewarded.SupersonicRewardNetwork;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import mdos.Initializer;
import mdos.Server;
import mdos.auth.UserManager;
import mdos.auth.UserManagerIface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The example: an app using the SDK, with Robolectric doing the host's part (Android). It asserts
 * nothing; it prints what happens. Run: mvn -B -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // The URL the SDK posts to is read back from this server below, so the service reaches
        // wherever it listens.
        BackendServer backend = new BackendServer(0);

        // the app's manifest: meta-data of SdkService and of the application
        Bundle meta = new Bundle();
        meta.putString("com.dalrito.appKey", "example-key");
        // One Bundle serves both the service info and the application info, so code reading either
        // one sees the app key and backend URL.
        meta.putString("com.dalrito.backendUrl", backend.getUrl());
        ServiceInfo info = new ServiceInfo();
        info.name = SdkService.class.getName();
        info.packageName = app.getPackageName();
        info.applicationInfo = app.getApplicationInfo();
        info.metaData = meta;
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        // The application info now holds this same Bundle object, so keys put into meta later are
        // still visible through it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // This key is put after both assignments; it is seen through the application info because
        // that info holds this very Bundle.
        meta.putString("fgl.supersonic.app_key", "example-supersonic-key");

        // Dalrito: the app starts, tracks, closes; Android runs the service and the upload alarm
        SdkService service = Robolectric.buildService(SdkService.class).create().get();
        SdkAgent.appStarted(app, "utm_source=example");
        EventTracker tracker = SdkAgent.getEventTracker();
        tracker.sendRevenueEvent("shop", 1.99f, Currency.US_DOLLAR);
        tracker.sendEvent("level", 3);
        tracker.sendAdEvent("net", AdFormat.BANNER, AdAction.IMPRESSION);
        SdkAgent.appClosed(app);
        // Waits for the app-start marker to reach the backend, feeding the service the starts
        // queued by appStarted, the tracker calls and appClosed.
        runService(service, backend, "__APP_STARTED__");
        tracker.sendSocialEvent("share");
        // Fires the scheduled upload alarm at once instead of after its interval, so the social
        // event goes out without waiting.
        shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        runService(service, backend, "share");
        System.out.println("backend received:");
        for (BackendServer.Request request : backend.getReceived()) {
            System.out.println("  " + request);
        }
        backend.stop();

        // vision: a dark 16x16 image with one bright square
        byte[] pixels = new byte[16 * 16];
        // Rows 4 to 7, columns 6 to 9 get 220, a 4x4 square on a zero background; for row 4 the
        // fill covers indices 70 to 73, since Arrays.fill stops before 74.
        for (int y = 4; y < 8; y++) {
            Arrays.fill(pixels, y * 16 + 6, y * 16 + 10, (byte) 220);
        }
        M image = new M(16, 16, pixels);
        for (Detection d : new ObjectDetector("objects").detect(image)) {
            System.out.println("vision: box " + d.getBox().getX() + "," + d.getBox().getY() + " "
                    + d.getBox().getWidth() + "x" + d.getBox().getHeight() + " score " + d.getScore());
        }

        // a rewarded video, the game drawing its own GUI
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SupersonicRewardNetwork network = new SupersonicRewardNetwork();
        // The proxy answers every listener method with one handler that prints the method's name
        // and returns null.
        network.setListener((RewardNetworkListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RewardNetworkListener.class}, (p, m, a) -> {
                    System.out.println("rewarded video: " + m.getName());
                    return null;
                }));
        // idle lets the work that onCreate posted to the main looper run before the ad is loaded
        // and shown.
        network.onCreate(game);
        idle(100);
        network.loadNeutralAd(game, "Bonus", "Watch for a bonus", true);
        network.showNeutralAd(game, "menu");
        idle(100);

        // MDOS: a user signs up and logs in
        Initializer.initClient("app");
        Server server = new Server("inproc://users");
        server.connect();
        UserManagerIface users = UserManager.newInstance(server);
        Map<String, String> password = Map.of("password", "secret");
        System.out.println("mdos: user id " + users.create("alice", password) + ", session " + users.login("alice", password, "password"));
        server.disconnect();

        // the interstitial screen plays a 2 s video
        String video = "file:///sdcard/ad.mp4";
        // Registers the file with a 2000 ms duration and a 100 ms preparation delay, so the shadow
        // player can play it without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video)), new ShadowMediaPlayer.MediaInfo(2000, 100));
        Intent intent = new Intent(app, AppLovinInterstitialActivity.class).putExtra("video", video);
        AppLovinInterstitialActivity screen = Robolectric.buildActivity(AppLovinInterstitialActivity.class, intent).setup().get();
        // Expects the content view's first child to be a ViewGroup whose first child is the
        // SurfaceView; any other view tree makes these casts throw.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView surface = (SurfaceView) layout.getChildAt(0);
        // Robolectric's fake holder creates no surface by itself, so each registered callback is
        // called here.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder()); // the host creates the video surface
        }
        // After 1000 ms the video is 100 ms of preparation plus 900 ms into its 2000 ms, so it is
        // still playing.
        idle(1000);
        System.out.println("interstitial: playing, finished " + screen.isFinishing());
        // 1000 + 1500 = 2500 ms passes the 100 + 2000 = 2100 ms needed for the video to end.
        idle(1500);
        System.out.println("interstitial: video ended, finished " + screen.isFinishing());
    }

    /** Runs the intents started for the service, as Android would, until the backend has received the text. */
    private void runService(SdkService service, BackendServer backend, String text) throws InterruptedException {
        // Gives up after 250 rounds with a 20 ms sleep after each, about 5 s; the check searches
        // the text form of every request received so far, and startId keeps growing across rounds.
        for (int i = 0, startId = 0; i < 250 && !backend.getReceived().toString().contains(text); i++, Thread.sleep(20)) {
            Intent intent;
            // Drains every start queued so far, each with a new start id as Android would give.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                service.onStartCommand(intent, 0, ++startId);
            }
            // Runs main-looper tasks that are due now, such as those posted while handling the
            // starts.
            idle(0);
        }
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
