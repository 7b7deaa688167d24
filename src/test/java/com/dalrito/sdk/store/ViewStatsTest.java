/*
 * Checks the JSON that ViewStats builds, whose keys are bracketed numbers. addSize and the record
 * methods feed counters, while start and stop sample the clock and the active network type. toJson
 * writes a different key set depending on the constructor flag.
 */
package com.dalrito.sdk.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ViewStatsTest {

    @Test
    public void skippedViewReportsTheSkipInsteadOfSizeAndEnd() throws Exception {
        ViewStats stats = new ViewStats(true);
        stats.addSize(10);
        stats.markFinished();
        stats.recordSkip();
        stats.recordLoad();
        // With the true flag, the size of 10 and the finish mark leave no key. Duration is 0 and
        // both network fields are -1 because start and stop never ran.
        assertEquals("{\"[257]\":true,\"[149]\":1,\"[154]\":0,\"[155]\":-1,\"[156]\":-1}", stats.toJson().toString());
    }

    @Test
    public void watchedViewReportsSizeCountsDurationAndNetworks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int network = manager.getActiveNetworkInfo().getType();
        ViewStats stats = new ViewStats(false);
        stats.addSize(100);
        stats.addSize(20);
        stats.recordSkip();
        stats.recordSkip();
        stats.recordError();
        stats.start(context);
        // Robolectric's clock only moves when advanced, so the measured duration is exactly 250
        // ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        // The network type at start goes to [155]; with no active network at stop, [156] is -1.
        stats.stop(context);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // A second stop 100 ms later leaves the duration at 250, so only the first stop counts.
        stats.stop(context);

        // The sizes add up, 100 + 20 = 120, and the two skips and one error are counted.
        assertEquals("{\"[151]\":120,\"[152]\":false,\"[150]\":2,\"[153]\":1,\"[154]\":250,\"[155]\":" + network
                + ",\"[156]\":-1}", stats.toJson().toString());
    }
}
