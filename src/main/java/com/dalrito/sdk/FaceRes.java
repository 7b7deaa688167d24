/*
 * Owns a native result handle given by the caller, exposing its bytes and freeing it on release or
 * finalization.
 */
package com.dalrito.sdk;

public class FaceRes {
    private long handle = 0;
    
    public FaceRes(long handle) {
        this.handle = handle;
    }
    
    public byte[] toByteArray() throws JniException {
        byte[] bytes = toByteArray0(handle);
        // A null from native code signals failure and becomes a JniException.
        if (bytes == null)
            throw new JniException("Failed to create byte array from FidRes");
        return bytes;
    }
    
    public void release() {
        // Zeroing the handle prevents a double destroy.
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
    
    static private native void destroy0(long handle);
    static private native byte[] toByteArray0(long handle);
}
