/*
 * Wraps a request body in a framed, encrypted envelope and unwraps a response from the same kind
 * of frame. Both directions use a secret key derived once in the constructor as the MD5 digest of
 * SdkKeys.getKey(). encode and decode share one layout, but decode skips the version and the
 * encrypted key and keeps only the decrypted data once its MD5 check matches.
 */
package com.fentenix.utils.crypto;

import com.fentenix.log.Logger;
import com.fentenix.utils.Md5Utils;
import com.fentenix.utils.SdkKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SecureBody {
	private HttpHeader header = new HttpHeader("X-FENTENIX-Shttp", "Y");
	byte[] secretKey;
	int version;
	byte[] key;

	/**
	 * Returns right itself when left is null; otherwise it returns a new array holding left
	 * followed by right, so lengths 3 and 16 give 19.
	 */
	static byte[] concat(byte[] left, byte[] right) {
		if (left != null) {
			int leftLength = left.length;
			left = Arrays.copyOf(left, (right.length + leftLength));
			System.arraycopy(right, 0, left, leftLength, right.length);
			return left;
		}
		return right;
	}

	public SecureBody(int version, byte[] key) {
		this.version = version;
		this.key = key;
		this.secretKey = Md5Utils.digest(SdkKeys.getKey());
	}

	// Layout: status byte 0, version, encrypted data, encrypted key, MD5 of data + secret key
	public byte[] encode(byte[] inputData) throws CodecException {
		ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
		try {
			output.write(0);

			StreamIo.writeInt(version, output);

			byte[] signature = concat(inputData, secretKey);
			byte[] sign = Crypto.md5(signature);

			byte[] encryData = Crypto.encrypt(secretKey, inputData);
			StreamIo.writeBytes(encryData, output);

			byte[] encrytKey = Crypto.encryptKey(key, secretKey);
			StreamIo.writeBytes(encrytKey, output);

			StreamIo.writeBytes(sign, output);
		} catch (Exception e) {
			throw new CodecException(100, "加密请求数据时出错", e);
		}
		return output.toByteArray();
	}

	public byte[] decode(byte[] decodedata) {
		ByteArrayInputStream input = new ByteArrayInputStream(decodedata);
		// The first byte is a status code; an empty array reads -1 and fails here as
		// CodecException(-1).
		int code = input.read();
		if (code != 0) {
			Logger.error("Exception @ SecurityCodeBody code: " + code);
			throw new CodecException(code);
		}

		byte[] encDada;
		byte[] signature;
		try {
			StreamIo.readInt(input);
			encDada = StreamIo.readBytes(input);
			// The encrypted key field is read only to advance past it to the signature.
			StreamIo.readBytes(input);

			signature = StreamIo.readBytes(input);
		} catch (IOException e) {
			throw new CodecException(101, "解析响应数据时出错(1)", e);
		}

		byte[] decryptedData;
		try {
			decryptedData = Crypto.decrypt(secretKey, encDada);
		} catch (Exception e) {
			throw new CodecException(101, "解析响应数据时出错(2)", e);
		}

		byte[] macSig;
		try {
			macSig = Crypto.md5(concat(decryptedData, secretKey));
		} catch (Exception e) {
			throw new CodecException(101, "解析响应数据时出错(3),做MD5签名失败", e);
		}
		// The signature is recomputed as MD5 of the decrypted bytes followed by the secret key,
		// the same way encode builds it.
		if (!Arrays.equals(signature, macSig)) {
			throw new CodecException(101, "解析响应数据时出错(4),签名不一致");
		}

		return decryptedData;
	}

}
