// Stand-in for com.dalrito.oca.M, the image class of the Dalrito OCA vision library:
// a grey image held by the native stand-in engine (libdvision, stubs/native/dvision.c).
package com.dalrito.oca;

public class M {
    static {
        System.loadLibrary("dvision");
    }
    
    public long handle = 0;
    
    public M(int width, int height, byte[] pixels) {
        handle = create0(width, height, pixels);
    }
    
    public void release() {
        if (handle != 0) {
            destroy0(handle);
            handle = 0;
        }
    }
    
    static private native long create0(int width, int height, byte[] pixels);
    static private native void destroy0(long handle);
}
