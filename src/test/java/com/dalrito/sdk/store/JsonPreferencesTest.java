/*
 * Tests JsonPreferences, which offers the SharedPreferences interface on top of a JSON file named
 * after the store in the app's "P" directory. A second instance on the same name reads back what
 * the first committed, so values live in the file. Getters throw ClassCastException on a type
 * mismatch. A file that fails to parse reads as empty, and listeners hear every key a commit or
 * apply changes.
 */
package com.dalrito.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeIsReadBackByANewInstance() {
        // All six puts go on one editor and are written together by the single commit, one key per
        // supported type.
        new JsonPreferences(context, "prefs").edit().putString("s", "text").putInt("i", 7)
                .putLong("l", 1L << 40).putFloat("f", 1.5f).putBoolean("b", true)
                .putStringSet("set", new HashSet<>(Arrays.asList("a", "b"))).commit();

        JsonPreferences prefs = new JsonPreferences(context, "prefs");
        assertEquals("text", prefs.getString("s", null));
        assertEquals(7, prefs.getInt("i", 0));
        // 1L << 40 lies above the int range, so this checks that the long survives the JSON round
        // trip without narrowing.
        assertEquals(1L << 40, prefs.getLong("l", 0));
        assertEquals(1.5f, prefs.getFloat("f", 0), 0);
        assertTrue(prefs.getBoolean("b", false));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), prefs.getStringSet("set", null));
        // getAll holds exactly the six keys written and nothing added by the store.
        assertEquals(6, prefs.getAll().size());
        assertEquals(3, prefs.getInt("missing", 3));
        assertFalse(prefs.contains("missing"));
    }

    @Test
    public void wrongTypeThrowsAndABrokenFileReadsAsEmpty() throws Exception {
        JsonPreferences prefs = new JsonPreferences(context, "prefs");
        prefs.edit().putBoolean("b", true).putString("s", "text").commit();
        // A getter of the wrong type throws instead of converting: a boolean is not read as an
        // int, and a string is read neither as a boolean nor as a set.
        assertThrows(ClassCastException.class, () -> prefs.getInt("b", 0));
        assertThrows(ClassCastException.class, () -> prefs.getBoolean("s", false));
        assertThrows(ClassCastException.class, () -> prefs.getStringSet("s", null));

        // Overwrites the backing file with truncated JSON outside the instance; later reads must
        // not throw.
        try (FileOutputStream out = new FileOutputStream(new File(context.getDir("P", 0), "prefs"))) {
            out.write("{\"b\": tr".getBytes());
        }
        assertTrue(prefs.getBoolean("b", true));
        // The instance rereads the file instead of serving the values committed earlier, and the
        // broken content yields no entries.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void listenersHearEachChangedKeyUntilUnregistered() {
        JsonPreferences prefs = new JsonPreferences(context, "prefs");
        List<String> heard = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> heard.add(key);
        prefs.registerOnSharedPreferenceChangeListener(listener);

        // One commit of two puts notifies once per key. Order is not checked, hence the comparison
        // as sets.
        prefs.edit().putInt("a", 1).putInt("b", 2).commit();
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(heard));
        heard.clear();
        // clear() with apply() notifies each removed key, here a and b, and empties the store.
        prefs.edit().clear().apply();
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(heard));
        assertTrue(prefs.getAll().isEmpty());

        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        prefs.edit().putInt("c", 3).commit();
        // heard still holds only the two entries from the clear, so the put after unregistering
        // reached no listener.
        assertEquals(2, heard.size());
        assertEquals(3, prefs.getInt("c", 0));
    }
}
