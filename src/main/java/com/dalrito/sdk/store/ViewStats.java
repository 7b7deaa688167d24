package com.dalrito.sdk.store;

import android.content.Context;
import android.os.SystemClock;

import com.dalrito.sdk.NetworkProbe;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewStats {
	private boolean skipped;
	private int loadCount;
	private int errorCount;
	private int skipCount;
	private int totalSize;
	private boolean finished;
	private long durationMs;
	private long startTime = 0;
	private int startNetwork;
	private int endNetwork;
	
	
	public ViewStats(boolean skipped) {
		this.skipped = skipped;
		loadCount = 0;
		errorCount = 0;
		skipCount = 0;
		totalSize = 0;
		finished = false;
		durationMs = 0;
		startNetwork = -1;
		endNetwork = -1;
	}
	
	
	public void recordLoad() {
		++ loadCount;
	}
	
	
	public void recordError() {
		++ errorCount;
	}
	
	
	public void recordSkip() {
		++ skipCount;
	}
	
	
	public void addSize(int increment) {
		totalSize += increment;
	}
	
	
	public void markFinished() {
		finished = true;
	}
	
	
	public void start(Context context) {
		startTime = SystemClock.elapsedRealtime();
        startNetwork = NetworkProbe.getNetworkCode(NetworkProbe.getNetwork(context));
	}
	
	
	public long getElapsed() {
		if (startTime > 0) {
			return SystemClock.elapsedRealtime() - startTime;
		}
		else {
			return 0;
		}
	}
	
	
	public void stop(Context context) {
		if (durationMs == 0 && startTime > 0) {
			durationMs = SystemClock.elapsedRealtime() - startTime;
	        endNetwork = NetworkProbe.getNetworkCode(NetworkProbe.getNetwork(context));
		}
	}
	
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		if (skipped) {
			json.put("[257]", true);
		}
		else {
			json.put("[151]", totalSize);
			json.put("[152]", finished);
			if (skipCount > 0) {
				json.put("[150]", skipCount);
			}
		}

		if (loadCount > 0) {
			json.put("[149]", loadCount);
		}
		
		if (errorCount > 0) {
			json.put("[153]", errorCount);
		}
		
		json.put("[154]", durationMs);
		json.put("[155]", startNetwork);
		json.put("[156]", endNetwork);
		
		return json;
	}
	

}
