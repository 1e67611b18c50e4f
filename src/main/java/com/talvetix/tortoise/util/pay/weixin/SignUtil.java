package com.talvetix.tortoise.util.pay.weixin;

import java.security.MessageDigest;

/**
 * WeChat pay signatures: the MD5 of the signing text, as lower-case hex.
 */
public class SignUtil {

	public static String sign(String text, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
