/*
 * Holds a native detector handle created from a path, runs detection on an M image in native code,
 * and unpacks the flat int array it returns into Detection objects.
 */
package com.dalrito.sdk;

import com.dalrito.oca.BoundingBox;
import com.dalrito.oca.Detection;
import com.dalrito.oca.M;

public class ObjectDetector
{
    private long handle;
    
    static {
        System.loadLibrary("dvision");
    }
    
    public ObjectDetector(String path) {
        handle = init0(path);
    }
    
    public Detection[] detect(M image) {
        int[] raw = detect0(handle, image.handle);
        // Integer division drops any trailing ints that do not fill a group of five; for example
        // 12 ints give two detections read from indexes 0 to 9.
        Detection[] res = new Detection[raw.length / 5];
        // Each detection takes five ints: four box values followed by one more value.
        for (int k = -1, i = 0; i < res.length; i++) {
            res[i] = new Detection(new BoundingBox(raw[++k], raw[++k], raw[++k], raw[++k]), raw[++k]);
        }
        return res;
    }
    
    public void release() {
        if (handle != 0) {
            destroy0(handle);
            handle = 0;
        }
    }
    
    @Override
	protected void finalize() throws Throwable {
        release();
		super.finalize();
	}
    
    static private native long init0(String path);
    static private native int[] detect0(long handle, long image);
    static private native void destroy0(long handle);
}
