package com.dalrito.sdk.store;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPreferencesEditor implements SharedPreferences.Editor {
	final JsonPreferences owner;
	private JSONObject pending;
	private Set changedKeys;
	
	
	public JsonPreferencesEditor(JsonPreferences prefs) {
		owner = prefs;
		pending = owner.readJson();
		changedKeys = new HashSet();
	}
	
	
	public SharedPreferences.Editor putString(String key, String value) {
		return setString(key, value);
	}
	
	
	public JsonPreferencesEditor setString(String key, String value) {
		try {
			pending.put(key, value);
			changedKeys.add(key);
		} catch (JSONException e) { }
		return this;
	}
	

	public SharedPreferences.Editor putStringSet(String key, Set values) {
		return setStringSet(key, values);
	}
	

	public JsonPreferencesEditor setStringSet(String key, Set values) {
		try {
			pending.put(key, new JSONArray(values));
			changedKeys.add(key);
		} catch (JSONException e) { }
		return this;
	}
	

	public SharedPreferences.Editor putInt(String key, int value) {
		return setInt(key, value);
	}
	

	public JsonPreferencesEditor setInt(String key, int value) {
		try {
			pending.put(key, value);
			changedKeys.add(key);
		} catch (JSONException e) { }
		return this;
	}
	

	public SharedPreferences.Editor putLong(String key, long value) {
		return setLong(key, value);
	}
	

	public JsonPreferencesEditor setLong(String key, long value) {
		try {
			pending.put(key, value);
			changedKeys.add(key);
		} catch (JSONException e) { }
		return this;
	}
	

	public SharedPreferences.Editor putFloat(String key, float value) {
		return setFloat(key, value);
	}
	

	public JsonPreferencesEditor setFloat(String key, float value) {
		try {
			pending.put(key, value);
			changedKeys.add(key);
		} catch (JSONException e) { }
		return this;
	}
	

	public SharedPreferences.Editor putBoolean(String key, boolean value) {
		return setBoolean(key, value);
	}
	

	public JsonPreferencesEditor setBoolean(String key, boolean value) {
		try {
			pending.put(key, value);
			changedKeys.add(key);
		} catch (JSONException e) { }
		return this;
	}
	

	public SharedPreferences.Editor remove(String key) {
		return removeKey(key);
	}
	

	public JsonPreferencesEditor removeKey(String key) {
		pending.remove(key);
		changedKeys.add(key);
		return this;
	}
	

	public SharedPreferences.Editor clear() {
		return removeAll();
	}
	

	public JsonPreferencesEditor removeAll() {
		// Copy the keys first, removing while iterating the live key set would fail
		List keys = new ArrayList();
		Iterator it = pending.keys();
		while (it.hasNext()) {
			keys.add(it.next());
		}
		for (Object key : keys) {
			removeKey((String) key);
		}
		return this;
	}
	

	public boolean commit() {
		// The contents go to a new file first, which replaces the old one only once it is whole
		File newFile = new File(owner.file.getPath() + ".new");
		FileOutputStream os;
		try {
			os = new FileOutputStream(newFile);
		} catch (FileNotFoundException e) {
			return false;
		}
		
		try {
			// Keep what other editors committed meanwhile: only this editor's keys change
			JSONObject current = owner.readJson();
			for (Iterator it = changedKeys.iterator(); it.hasNext(); ) {
				String key = (String) it.next();
				current.put(key, pending.opt(key));
			}
			os.write(current.toString().getBytes());
			os.close();
			if (!newFile.renameTo(owner.file)) {
				return false;
			}
			
			for (Iterator it = owner.listeners.keySet().iterator(); it.hasNext(); ) {
				SharedPreferences.OnSharedPreferenceChangeListener listener = (SharedPreferences.OnSharedPreferenceChangeListener) it.next();
				for (Iterator changedIt = changedKeys.iterator(); changedIt.hasNext(); ) {
					String key = (String) changedIt.next();
					listener.onSharedPreferenceChanged(owner, key);
				}
			}
			
			return true;
		} catch (IOException | JSONException e) {
			return false;
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				return false;
			}
		}
	}
	

	public void apply() {
		commit();
	}

}
