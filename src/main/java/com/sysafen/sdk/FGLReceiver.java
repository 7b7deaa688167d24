package com.sysafen.sdk;

/**
 * Holds only the shared lock; it has no state and no methods.
 */
public class FGLReceiver {
	// the lock guarding the SDK's shared state between the game's calls and the ad SDKs' callbacks
	public static final Object mSync = new Object();
}
