/*
 * Intercepts WebView navigations to mdb URLs and turns each into a native exec call, using the URL
 * host as a queue id and the path plus query as a service id. Request payloads come from localQ,
 * filled by JavaScriptInterface.setQItem; getReply blocks on that same map until JavaScript
 * delivers a reply, while setQItem here places results in jsQ for JavaScript to pull. execJS runs
 * script on the main thread, and requests whose headers carry X-MDOS-Async run one by one on a
 * shared background thread.
 */
package mdos;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.pelmevex.android.service.impl.Loggy;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewClient extends android.webkit.WebViewClient {

    private native void exec(final WebView view,
                             final String qId,
                             final String name,
                             final String headers,
                             final String data);
    private String clid;

    /**
     * Items are two-element lists, headers at index 0 and data at index 1; this map and localQCond
     * are guarded together by localQLock.
     */
    public Map<String, List<String>> localQ = new HashMap<String, List<String>>();
    public Map<String, Condition> localQCond = new HashMap<String, Condition>();
    public Lock localQLock = new ReentrantLock();
    public Map<String, List<String>> jsQ = new HashMap<String, List<String>>();
    public Lock jsQLock = new ReentrantLock();
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and single-threaded, so async execs from all instances run one at a time in
     * submission order.
     */
    public static final ExecutorService bgQ = Executors.newSingleThreadExecutor();

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        boolean ret = false;
        URI uri;

        try {
            uri = new URI(url);
        }
        catch (URISyntaxException e) {
            // Unparseable URLs return false so the WebView handles them itself.
            return ret;
        }

        String scheme = uri.getScheme();
        if (scheme != null && scheme.equals("mdb")) {
            String qId = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            String headers;
            String data = null;
            JSONObject json = null;
            Boolean async = false;

            localQLock.lock();
            List<String> qItem = localQ.remove(qId);
            localQLock.unlock();
            if (qItem == null) {
                // No pending item for this id: the navigation is still consumed, but nothing is
                // executed.
                ret = true;
            }
            else {
                headers = qItem.get(0);
                data = qItem.get(1);
                try {
                    // Headers that are not a JSON object leave json null, so the request runs
                    // synchronously.
                    json = new JSONObject(headers);
                }
                catch (JSONException e) {}

                if (json != null) {
                    // Only the key's presence counts; its value is ignored.
                    async = json.has("X-MDOS-Async");
                }

                String svcid;
                if (query == null) {
                    svcid = path;
                }
                else {
                    svcid = path.concat("?").concat(query);
                }
                if (async) {
                    final String _qId = qId;
                    final String _svcid = svcid;
                    final String _headers = headers;
                    final String _data = data;
                    bgQ.submit(new Runnable() {
                        @Override
                        public void run() {
                            exec(view, _qId, _svcid, _headers, _data);
                        }
                    });
                }
                else {
                    // The synchronous path runs exec on the thread that called
                    // shouldOverrideUrlLoading.
                    exec(view, qId, svcid, headers, data);
                }
                ret = true;
            }
        }

        // Other schemes leave ret false, so the WebView loads them normally.
        return ret;
    }

    public void execJS(final WebView view, final String jsSource) {
        // WebView methods must run on the main thread, so loading is posted to the main Looper's
        // handler.
        uiHandler.post(new Runnable() {
            public void run() {
                try {
                    view.loadUrl("javascript:" + jsSource);
                } catch (java.lang.Exception e) {
                    Loggy.activity("problem encountered attempting to laod javascript in webview.  javascript:" + jsSource, e);
                }
            }
        });
    }

    /**
     * Stores an outgoing item for JavaScript to read by id through getQHeaders then getQData; a
     * later item under the same id replaces an unread one.
     */
    public void setQItem(String qId, String headers, String data) {
        List<String> qItem = new ArrayList<String>();
        qItem.add(headers);
        qItem.add(data);
        jsQLock.lock();
        jsQ.put(qId, qItem);
        jsQLock.unlock();
    }

    /**
     * Returns the item JavaScript stored under qId, taking it at once if present, otherwise
     * blocking until JavaScriptInterface.setQItem stores it and signals.
     */
    public List<String> getReply(String qId) {
        List<String> qItem;

        localQLock.lock();
        qItem = localQ.remove(qId);
        if (qItem == null) {
            // wait until the JavaScript side delivers the reply for this queue id
            Condition cond = localQLock.newCondition();
            localQCond.put(qId, cond);
            // awaitUninterruptibly releases localQLock while waiting, letting setQItem acquire it,
            // and reacquires it before returning; interrupts do not end the wait.
            cond.awaitUninterruptibly();
            qItem = localQ.remove(qId);
        }
        localQLock.unlock();
        return qItem;
    }

    public native void cleanup();
}
