// Stands in for the FenteNix SDK's SMS service (sign-in, not rebuilt): sends no SMS, keeps the code it made and checks it.
package com.fentenix.account.login.core.network;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.interfaces.bean.RegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers on the main thread, as a network reply would arrive. A code is good for five minutes;
 * the text the phone would receive is what receivedSms gives a test.
 */
public class NetworkManager {

	public interface NetworkCallback {
		void onSuccess(JSONObject json);

		void onFail(JSONObject json);
	}

	private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
	private static final NetworkManager instance = new NetworkManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> sentAt = new HashMap<String, Long>();
	private final Map<String, String> verified = new HashMap<String, String>();

	public static NetworkManager getInstance() {
		return instance;
	}

	public synchronized void sendSmsCode(String phone, NetworkCallback callback) {
		codes.put(phone, String.format("%06d", random.nextInt(1000000)));
		sentAt.put(phone, System.currentTimeMillis());
		answer(callback, true, header(0, ""));
	}

	/** The SMS code last sent to phone, or null. */
	public synchronized String receivedSms(String phone) {
		return codes.get(phone);
	}

	public synchronized void verifySmsCode(RegisterBean bean, NetworkCallback callback) {
		String phone = bean.getLName();
		String code = codes.get(phone);
		String result;
		String msg;
		if (code == null || !code.equals(bean.getVCode())) {
			result = "FAIL";
			msg = "验证码错误";
		} else if (System.currentTimeMillis() - sentAt.get(phone) > CODE_LIFETIME_MS) {
			result = "Expired";
			msg = "验证码已过期";
		} else {
			result = "OK";
			msg = "";
			verified.put(phone, code);
			codes.remove(phone);
		}
		JSONObject json = header(0, "");
		try {
			json.put("Verify", new JSONObject().put("Result", result).put("Msg", msg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(callback, true, json);
	}

	/** Whether bean's phone passed verifySmsCode with bean's code. */
	public synchronized boolean isVerified(RegisterBean bean) {
		return bean.getVCode() != null && bean.getVCode().equals(verified.get(bean.getLName()));
	}

	public static JSONObject header(int retCode, String errMsg) {
		try {
			return new JSONObject().put("Header", new JSONObject().put("RetCode", retCode).put("ErrMsg", errMsg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void answer(final NetworkCallback callback, final boolean success, final JSONObject json) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					callback.onSuccess(json);
				} else {
					callback.onFail(json);
				}
			}
		});
	}
}
