/*
 * Wraps a native library that is loaded once per class. The constructor gets a native handle built
 * from a folder path. detectFace passes that handle with an M image and a CParser config to native
 * code and wraps the result in a FaceRes, and createFaceTemplate turns the image and that FaceRes
 * into a byte array. A zero handle or null array from native code becomes a JniException.
 */
package com.dalrito.sdk;

import com.dalrito.oca.M;

import java.io.File;

import org.json.JSONObject;

public class DPlugin {
    /**
     * Zero means no native object, which lets release skip a second destroy.
     */
    private long handle = 0;

    static {
        System.loadLibrary("dvision");
    }
    
    public DPlugin(File folder) {
        handle = init0(folder.getAbsolutePath());
    }
    
    public FaceRes detectFace(M image, CParser config, JSONObject plugins) throws JniException {
        long faceHandle = fid0(handle, "liba50fid.1", image.handle, config.getHandle(), plugins);
        if (faceHandle == 0)
            throw new JniException("liba50fid returned NULL");
        return new FaceRes(faceHandle);
    }
    
    public byte[] createFaceTemplate(M image, FaceRes face, JSONObject plugins) throws JniException {
        byte[] template = fac0("libb50fac.1", image.handle, face.getHandle(), plugins);
        if (template == null)
            throw new JniException("libb50fac returned NULL");
        return template;
    }
    
    public void release() {
        if (handle != 0) {
            destroy0(handle);
            // Zeroing after destroy makes a later release or finalize call do nothing.
            handle = 0;
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }
    
    static private native long init0(String folder);
    static private native long fid0(long plugin, String soName, long image, long config, JSONObject plugins);
    static private native byte[] fac0(String soName, long image, long face, JSONObject plugins);
    static private native void destroy0(long handle);
}
