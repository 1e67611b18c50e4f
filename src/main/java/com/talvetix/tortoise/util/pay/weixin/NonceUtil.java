package com.talvetix.tortoise.util.pay.weixin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Random strings for WeChat pay requests: a nonce and a merchant trade number, both at most 32
 * characters.
 */
public class NonceUtil {

	private static final SecureRandom random = new SecureRandom();

	/** The prefix, the time to the second and six random digits. */
	public static String genTradeNo(String prefix) {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		return prefix + time + String.format(Locale.US, "%06d", random.nextInt(1000000));
	}

	/** 32 random hex digits. */
	public static String genNonceStr() {
		StringBuilder nonce = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			nonce.append(Character.forDigit(random.nextInt(16), 16));
		}
		return nonce.toString();
	}
}
