package com.dalrito.sdk.store;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptingOutputStream extends FilterOutputStream {
	private final Cipher cipher;
	
	
	public EncryptingOutputStream(OutputStream out) throws GeneralSecurityException {
		super(out);
		cipher = createCipher(Cipher.ENCRYPT_MODE);
	}
	
	
	// AES in counter mode is a stream cipher: byte n of the file is always encrypted with byte n of the key stream
	static Cipher createCipher(int mode) throws GeneralSecurityException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(EventLog.class.getName().getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
		return cipher;
	}
	
	
	// Moves the key stream on over count bytes that are already in the file, writing nothing
	public void writeZeros(long count) {
		byte[] zeros = new byte[4096];
		while (count > 0) {
			int n = (int) Math.min(count, zeros.length);
			cipher.update(zeros, 0, n);
			count -= n;
		}
	}
	
	
	public void write(int b) throws IOException {
		write(new byte[]{(byte) b}, 0, 1);
	}
	
	
	public void write(byte[] b, int off, int len) throws IOException {
		byte[] encrypted = cipher.update(b, off, len);
		if (encrypted != null) {
			out.write(encrypted);
		}
	}

}
