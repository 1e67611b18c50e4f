/*
 * Handles the server reply to the SMS code check started from RegisterView. It dismisses the
 * loading dialog that RegisterView showed and decodes the reply. On success it hands the view's
 * filled-in registerBean to AccountHelper.proceedRegister; every other outcome ends in a toast or
 * in the view's own callback.
 */
package com.fentenix.register.ui;

import com.fentenix.account.login.core.AccountHelper;
import com.fentenix.account.login.core.network.NetworkManager;
import com.fentenix.SdkContext;
import com.fentenix.log.Logger;
import com.fentenix.interfaces.network.protocol.response.VerifyPhoneSmsCodeRep;
import com.fentenix.interfaces.network.protocol.schemas.VerifySchema;
import com.fentenix.ui.res.ResUtils;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtils;

import org.json.JSONObject;

class RegisterVerifyCallback implements NetworkManager.NetworkCallback {
	
	final RegisterView owner;
	
	RegisterVerifyCallback(RegisterView pVo) {
		super();
		owner = pVo;
	}

	@Override
	public void onSuccess(JSONObject jsonobj) {
		IPayLoadingDialog.dismissDialog();
		Logger.debug(RegisterView.TAG, jsonobj.toString());

		VerifyPhoneSmsCodeRep vo = (VerifyPhoneSmsCodeRep) VerifyPhoneSmsCodeRep.decodeJson(
				VerifyPhoneSmsCodeRep.class, jsonobj);

		// A reply counts as accepted only when it decodes and its header RetCode is 0; a Result
		// string other than the three checked here shows nothing at all.
		if (vo != null && vo.getmHeader().RetCode == 0) {
			VerifySchema attachRes = vo.getVerifySchema();
			if (attachRes != null) {
				String result = attachRes.Result;
				if ("OK".equals(result)) {
					AccountHelper.proceedRegister(owner.context, owner.registerBean,
							LayerManager.getInstance().getCallback());
				} else if("FAIL".equals(result)){
					ToastUtils.showToast(owner.context, attachRes.Msg);
				} else if("Expired".equals(result)){
					ToastUtils.showToast(owner.context, attachRes.Msg);
				}
			} else {
				ToastUtils.showErrorToast(owner.context, vo.getmHeader().ErrMsg);
			}
		} else {
			// A null vo means the JSON could not be decoded, so there is no header message and a
			// generic string resource is shown instead.
			String msg = vo != null ? vo.getmHeader().ErrMsg : ResUtils.getString(
					SdkContext.getInstance().getContext(), "ipay_network_unconnent");
			ToastUtils.showErrorToast(owner.context, msg);
		}
	}

	@Override
	public void onFail(JSONObject jsonobj) {
		IPayLoadingDialog.dismissDialog();
		Logger.debug(RegisterView.TAG, jsonobj.toString());
		// owner.callback is copied from LayerManager during RegisterView.init; when it is null the
		// failure is shown as a toast here instead.
		if (owner.callback != null) {
			owner.callback.onFail(jsonobj);
		} else {
			ToastUtils.showErrorToast(owner.context, "网络连接失败");
		}
	}
}
