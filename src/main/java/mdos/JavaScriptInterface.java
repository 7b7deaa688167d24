/*
 * Exposes to WebView JavaScript the two queues held by a WebViewClient: JavaScript posts items
 * into localQ, waking a Java thread blocked in getReply, and pulls items Java placed in jsQ, plus
 * session and app ids from PelmeVexService.
 */
package mdos;

import android.webkit.JavascriptInterface;

import com.pelmevex.android.service.PelmeVexService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;

public class JavaScriptInterface {
	WebViewClient webClient;

	public JavaScriptInterface(WebViewClient c) {
		webClient = c;
	}

	@JavascriptInterface
	public void setQItem(String qId, String headers, String data) {
		List<String> qItem = new ArrayList<String>();
		qItem.add(headers);
		qItem.add(data);
		webClient.localQLock.lock();
		webClient.localQ.put(qId, qItem);
		// Removing the condition before signalling wakes each waiter once; the signal happens
		// while localQLock is held, the lock that condition was created from.
		Condition cond = webClient.localQCond.remove(qId);
		if (cond != null) {
			cond.signal();
		}
		webClient.localQLock.unlock();
	}

	@JavascriptInterface
	public String getQHeaders(String qId) {
		String headers = null;

		webClient.jsQLock.lock();
		// Reads without removing so getQData can still fetch the entry; call this first, because
		// getQData removes the whole item.
		List<String> qItem = webClient.jsQ.get(qId);
		if (qItem != null) {
			headers = qItem.get(0);
		}
		webClient.jsQLock.unlock();
		return headers;
	}

	@JavascriptInterface
	public String getQData(String qId) {
		String data = null;

		webClient.jsQLock.lock();
		// Removes the item, so a second call for the same id returns null.
		List<String> qItem = webClient.jsQ.remove(qId);
		if (qItem != null) {
			data = qItem.get(1);
		}
		webClient.jsQLock.unlock();
		return data;
	}

	@JavascriptInterface
	public String getSessionId() {
		return PelmeVexService.getSessionId();
	}

	@JavascriptInterface
	public String getAppId() {
		return PelmeVexService.getAppId();
	}

}
