// Stands in for the FenteNix SDK's account service (sign-in, not rebuilt): registers a phone whose SMS code was verified.
package com.fentenix.account.login.core;

import android.content.Context;

import com.fentenix.account.login.core.network.NetworkManager;
import com.fentenix.interfaces.bean.RegisterBean;

public class AccountHelper {

	public static void proceedRegister(Context context, RegisterBean bean, NetworkManager.NetworkCallback callback) {
		if (callback == null) {
			return;
		}
		NetworkManager network = NetworkManager.getInstance();
		if (network.isVerified(bean)) {
			network.answer(callback, true, NetworkManager.header(0, ""));
		} else {
			network.answer(callback, false, NetworkManager.header(1, "手机号未验证"));
		}
	}
}
