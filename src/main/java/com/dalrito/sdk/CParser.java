/*
 * Wraps a native dvision parser created from a JSON config, holding its handle until release or
 * finalization frees it.
 */
package com.dalrito.sdk;

import org.json.JSONObject;

public class CParser {
    private long handle = 0;

    static {
        System.loadLibrary("dvision");
    }
    
    public CParser(JSONObject config) {
        handle = init0(config.toString());
    }
    
    public void release() {
        // Zeroing after destroy makes repeat release calls no-ops.
        if (handle != 0) {
            destroy0(handle);
            handle = 0;
        }
    }
    
    public long getHandle() {
        return handle;
    }
    
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
    
    static private native long init0(String config);
    static private native void destroy0(long handle);
}
