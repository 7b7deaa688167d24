/*
 * Wraps a byte array so it compares and hashes by contents, for use as a map key; the array is
 * kept, not copied, so changing it later changes its hash.
 */
package com.dalrito.sdk.store;

import java.util.Arrays;

public class ByteArrayKey {
	private final byte[] data;
	
	
	public ByteArrayKey(byte[] data) {
		this.data = data;
	}
	
	
	public boolean equals(Object other) {
		return other instanceof ByteArrayKey && Arrays.equals(data, ((ByteArrayKey) other).data);
	}
	
	
	public int hashCode() {
		return Arrays.hashCode(data);
	}

}
