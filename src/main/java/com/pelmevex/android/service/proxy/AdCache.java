/*
 * Caches ad contents in memory by URL, storing each body with its MIME type as a two-element list.
 */
package com.pelmevex.android.service.proxy;

import java.util.ArrayList;
import java.util.HashMap;

public class AdCache {
    private final HashMap<String, ArrayList<String>> adContentCache =
        new HashMap<String, ArrayList<String>>();
    
    public void put(String url, String adContents, String mimeType) {
        ArrayList<String> contentsAndType = new ArrayList<String>();
        contentsAndType.add(adContents);
        contentsAndType.add(mimeType);
        
        // A second put for the same URL replaces the earlier pair.
        adContentCache.put(url, contentsAndType);
    }
    
    /**
     * Index 0 holds the contents and index 1 the MIME type; an uncached URL gives null.
     */
    public ArrayList<String> get(String url) {
        return adContentCache.get(url);
    }
    
    public boolean isCached(String url) {
        return adContentCache.containsKey(url);
    }
}
