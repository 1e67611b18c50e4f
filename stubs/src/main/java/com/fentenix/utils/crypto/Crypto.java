// Stands in for the FenteNix SDK's ciphers (com.fentenix, not served): MD5, and AES-CBC with a random IV ahead of the data.
package com.fentenix.utils.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Crypto {

	private static final int IV_LENGTH = 16;

	static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	/** key is 16, 24 or 32 bytes (an MD5 digest gives 16). */
	static byte[] encrypt(byte[] key, byte[] data) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] sealed = cipher.doFinal(data);
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
		System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
		return out;
	}

	static byte[] decrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
		return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
	}

	/** Seals a session key under the secret key. */
	static byte[] encryptKey(byte[] key, byte[] secretKey) throws Exception {
		return encrypt(secretKey, key);
	}
}
