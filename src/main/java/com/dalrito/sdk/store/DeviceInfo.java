/*
 * Hands out the installation's device id; get reads it, or creates it, on every call, so instances
 * cache nothing.
 */
package com.dalrito.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {
	private final String deviceId;
	
	
	private DeviceInfo(String deviceId) {
		this.deviceId = deviceId;
	}
	
	
	public static DeviceInfo get(Context context) {
		// The device id is made once per installation and kept in the preferences
		SharedPreferences prefs = context.getSharedPreferences("DI", Context.MODE_PRIVATE);
		String id = prefs.getString("I", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// If the new id cannot be saved, the result holds null instead of an id that would
			// differ on the next call.
			if (!prefs.edit().putString("I", id).commit()) {
				return new DeviceInfo(null);
			}
		}
		return new DeviceInfo(id);
	}
	
	
	public String getDeviceId() {
		return deviceId;
	}
}
