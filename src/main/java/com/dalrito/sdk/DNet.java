/*
 * Wraps a native dvision network built from a config string; runNet hands an M image's handle to
 * it and returns the native byte output.
 */
package com.dalrito.sdk;

import com.dalrito.oca.M;

public class DNet {
    private long handle;

    static {
        System.loadLibrary("dvision");
    }
    
    public DNet(String config) {
        handle = initNative(config);
    }
    
    public void release() {
        // Destroy only a live handle, then zero it so later release calls skip it.
        if (handle != 0) {
            destroyNative(handle);
            handle = 0;
        }
    }
    
    public byte[] runNet(M image) {
        return runNetNative(handle, image.handle);
    }
    
    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }
    
    static private native long initNative(String config);
    static private native byte[] runNetNative(long handle, long image);
    static private native void destroyNative(long handle);
}
