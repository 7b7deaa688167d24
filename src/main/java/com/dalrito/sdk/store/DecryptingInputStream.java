/*
 * Decrypts bytes in place as they are read, using the counter-mode cipher from
 * EncryptingOutputStream.createCipher in decrypt mode. The key stream advances with every byte
 * read, so reading must start at the file's first byte for the bytes to line up.
 */
package com.dalrito.sdk.store;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class DecryptingInputStream extends FilterInputStream {
	private final Cipher cipher;
	
	
	public DecryptingInputStream(InputStream in) throws GeneralSecurityException {
		super(in);
		cipher = EncryptingOutputStream.createCipher(Cipher.DECRYPT_MODE);
	}
	
	
	public int read() throws IOException {
		byte[] b = new byte[1];
		// The & 0xff turns a byte such as -36 into 220, so only the end of the stream gives -1.
		return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
	}
	
	
	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		if (n > 0) {
			try {
				cipher.update(b, off, n, b, off);
			}
			catch (GeneralSecurityException e) {
				throw new IOException(e.getMessage());
			}
		}
		return n;
	}

}
