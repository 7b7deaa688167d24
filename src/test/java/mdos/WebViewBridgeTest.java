package mdos;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pelmevex.android.service.PelmeVexService;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {
    /**
     * Records the thread that ran echo, so the tests can tell a call on the caller's thread from
     * one on the background queue. It is volatile because that write may happen on another thread.
     */
    public static class Echo {
        public volatile Thread thread;

        public String echo(String s) {
            thread = Thread.currentThread();
            return s;
        }
    }

    private final WebViewClient client = new WebViewClient();
    /**
     * js wraps client, so items set through either one are visible to both, as the assertions
     * below show.
     */
    private final JavaScriptInterface js = new JavaScriptInterface(client);
    private final WebView view = new WebView(RuntimeEnvironment.getApplication());
    private final Echo echo = new Echo();

    @Before
    public void setUp() {
        Initializer.initClient("web");
        // /echo is registered again before every test.
        new Identity("test.web").registerService("/echo", echo);
    }

    @Test
    public void pageCallsServerThroughBridge() throws java.lang.Exception {
        Robolectric.buildService(PelmeVexService.class).create();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), js.getAppId());
        assertNotNull(js.getSessionId());

        // /usermanager is not a registered local service, so the server connection must exist
        // before the request is started.
        new Server("inproc://web").connect();
        js.setQItem("q1", "{\"X-MDOS-Method\":\"create\"}", "[\"web\",{\"password\":\"pw\"}]");
        // The host q1 names the queued item and the path names the service. True means the bridge
        // took the URL.
        assertTrue(client.shouldOverrideUrlLoading(view, "mdb://q1/usermanager?lang=pt"));
        // The reply script is loaded only after the main looper runs, so it must be idled before
        // the last loaded URL is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:mdos.reply('q1')", shadowOf(view).getLastLoadedUrl());
        assertEquals("{\"X-MDOS-Status\":0}", js.getQHeaders("q1"));
        // A status of 0 with data like [1] means create returned the new user's numeric id.
        assertTrue(js.getQData("q1").matches("\\[\\d+\\]"));

        // getReply blocks until r1 is set, so it runs on another thread with a five-second limit.
        // Index 1 of the result holds the data.
        Future<List<String>> reply = Executors.newSingleThreadExecutor().submit(() -> client.getReply("r1"));
        js.setQItem("r1", "{}", "ok");
        assertEquals("ok", reply.get(5, SECONDS).get(1));

        // An item that is never read must be dropped by cleanup.
        client.setQItem("q2", "{}", "left");
        client.cleanup();
        assertNull(js.getQData("q2"));
    }

    @Test
    public void syncRunsOnCallerAsyncOnBackgroundQueue() throws java.lang.Exception {
        // With no X-MDOS-Async header, the service runs synchronously on the calling thread.
        js.setQItem("s", "{\"X-MDOS-Method\":\"echo\"}", "[\"sync\"]");
        client.shouldOverrideUrlLoading(view, "mdb://s/echo");
        assertEquals(Thread.currentThread(), echo.thread);
        assertEquals("[\"sync\"]", js.getQData("s"));

        js.setQItem("a", "{\"X-MDOS-Method\":\"echo\",\"X-MDOS-Async\":1}", "[\"async\"]");
        client.shouldOverrideUrlLoading(view, "mdb://a/echo");
        // Waiting on an empty task submitted to bgQ lets the queued echo finish before the checks.
        WebViewClient.bgQ.submit(() -> { }).get(5, SECONDS);
        assertNotSame(Thread.currentThread(), echo.thread);
        assertEquals("[\"async\"]", js.getQData("a"));
    }

    @Test
    public void unknownQueueIdIsTakenButNotRun() {
        // An mdb URL with no queued item is still taken, but nothing runs and no reply is stored.
        // Other URLs return false, so the view loads them.
        assertTrue(client.shouldOverrideUrlLoading(view, "mdb://none/echo"));
        assertNull(echo.thread);
        assertNull(js.getQHeaders("none"));
        assertFalse(client.shouldOverrideUrlLoading(view, "about:blank"));
    }
}
