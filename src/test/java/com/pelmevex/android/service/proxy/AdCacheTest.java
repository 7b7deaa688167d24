/*
 * Checks AdCache, which keeps content and content type per URL. get returns them as a two-item
 * list, and a later put for the same URL replaces the earlier pair.
 */
package com.pelmevex.android.service.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    @Test
    public void keepsContentsAndTypeByUrlLatestWins() {
        AdCache cache = new AdCache();
        // An unknown URL is not cached, and get returns null rather than an empty list.
        assertFalse(cache.isCached("http://a/1"));
        assertNull(cache.get("http://a/1"));

        cache.put("http://a/1", "<html>old</html>", "text/html");
        cache.put("http://a/1", "{\"ad\":1}", "application/json");
        cache.put("http://a/2", "<b>2</b>", "text/html");
        assertTrue(cache.isCached("http://a/1"));
        assertEquals(Arrays.asList("{\"ad\":1}", "application/json"), cache.get("http://a/1"));
        // Replacing one URL's entry leaves other URLs' entries intact.
        assertEquals(Arrays.asList("<b>2</b>", "text/html"), cache.get("http://a/2"));
    }
}
