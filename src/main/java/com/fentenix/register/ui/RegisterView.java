/*
 * Drives the phone-registration screen inside a root view shared with the login and password
 * screens. init copies the host, root view, registerBean and callback from LayerManager and then
 * binds the widgets. Text watchers enable the get-code and next-step buttons only for a full
 * 11-digit number and 6-digit code, and clicks start either the SMS send or the code check. The
 * code check fills registerBean with the phone and code and passes this view to
 * RegisterVerifyCallback, which reads those fields back when the reply arrives. One instance is
 * kept until release.
 */
package com.fentenix.register.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.account.login.core.network.NetworkManager;
import com.fentenix.interfaces.bean.RegisterBean;
import com.fentenix.ui.res.ResUtils;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.Analytics;
import com.fentenix.utils.PhoneValidator;
import com.fentenix.utils.ToastUtils;

public class RegisterView extends BaseLayer implements View.OnClickListener {
	private TextView titleView;
	/**
	 * Lazily created by getInstance and cleared by release, so the next getInstance after a
	 * release builds a fresh view with no bound widgets.
	 */
	private static RegisterView instance;
	RegisterBean registerBean;

	EditText phoneInput;
	EditText codeInput;
	TextView nextStepButton;

	static final String TAG = RegisterView.class.getSimpleName();

	private RegisterView() {
	}

	@Override
	public void release() {
		super.release();
		instance = null;
	};

	public static synchronized RegisterView getInstance() {
		return instance == null ? (instance = new RegisterView()) : instance;
	}

	/**
	 * Must run before any click or callback: context, registerBean and callback are read later by
	 * onClick and RegisterVerifyCallback, and bindViews needs rootView.
	 */
	public void init(Context ctx) {
		context = ctx;
		host = LayerManager.getInstance().getHost();
		registerBean = LayerManager.getInstance().getRegisterBean();
		rootView = LayerManager.getInstance().getRootView();
		callback = LayerManager.getInstance().getCallback();
		bindViews();
	}

	protected void bindViews() {
		// With no root view nothing is bound, leaving phoneInput, codeInput and both buttons null.
		if (rootView != null) {
			// All screens share one root view, so every other layout is hidden and only the
			// register layout is shown.
			rootView.findViewById(ResUtils.getId(context, "rl_login_layout")).setVisibility(
					View.GONE);
			rootView.findViewById(ResUtils.getId(context, "rl_register_layout")).setVisibility(
					View.VISIBLE);
			rootView.findViewById(ResUtils.getId(context, "rl_set_password_layout"))
					.setVisibility(View.GONE);
			rootView.findViewById(ResUtils.getId(context, "rl_modify_password_layout"))
					.setVisibility(View.GONE);
			rootView.findViewById(ResUtils.getId(context, "rl_retrieve_password_layout"))
					.setVisibility(View.GONE);
			rootView.findViewById(ResUtils.getId(context, "rl_set_new_password_layout"))
					.setVisibility(View.GONE);
			rootView.findViewById(ResUtils.getId(context, "rl_set_password_modify_layout"))
					.setVisibility(View.GONE);
			rootView.findViewById(ResUtils.getId(context, "iv_register_ui_close"))
					.setOnClickListener(this);
			titleView = (TextView) rootView.findViewById(ResUtils.getId(context,
					"tv_register_ui_title"));
			titleView.setText("注册");
			phoneInput = (EditText) rootView.findViewById(ResUtils.getId(context,
					"et_register_ui_input_phone_number"));
			phoneInput.setHint("请输入手机号码");
			// The length filters cap input at 11 and 6 characters, so the watchers' checks for
			// fewer than 11 or 6 characters amount to requiring exactly those lengths.
			phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
			prepareInput(phoneInput);
			codeInput = (EditText) rootView.findViewById(ResUtils.getId(context,
					"et_register_ui_input_verification_code"));
			codeInput.setHint("请输入短信验证码");
			codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			codeButton = (TextView) rootView.findViewById(ResUtils.getId(context,
					"tv_register_ui_verification_code"));
			codeButton.setText("点击获取");
			codeButton.setEnabled(false);
			codeButton.setOnClickListener(this);
			nextStepButton = (TextView) rootView.findViewById(ResUtils.getId(context,
					"tv_register_ui_next_step"));
			// The inputs may still hold text from an earlier binding, so button states are rebuilt
			// from the current text and from the inherited canSendCode and countdownSeconds state
			// rather than assumed empty.
			String phone = phoneInput.getText().toString();
			String phoneCode = codeInput.getText().toString();
			if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
				if (canSendCode) {
					codeButton.setText("点击获取");
					codeButton.setEnabled(true);
				}
			}

			// a code was already sent and the countdown is still running
			if (!canSendCode) {
				// For example, with 42 seconds left in countdownSeconds[0] the button reads the
				// sent label followed by (42s).
				codeButton.setText("已发送(" + countdownSeconds[0] + "s)");
				nextStepButton.setEnabled(canSendCode);
			}

			// This check runs after the countdown branch, so it decides the final enabled state of
			// the next-step button.
			if (!TextUtils.isEmpty(phone) && phone.length() == 11
					&& !TextUtils.isEmpty(phoneCode) && phoneCode.length() == 6) {
				nextStepButton.setEnabled(true);
			} else {
				nextStepButton.setEnabled(false);
			}
			nextStepButton.setOnClickListener(this);

			phoneInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String phone = s.toString();
					// The get-code button needs a full number and also canSendCode, so it stays
					// disabled while a countdown runs even for a valid number.
					if (TextUtils.isEmpty(phone) || phone.length() < 11) {
						codeButton.setEnabled(false);
					} else {
						codeButton.setEnabled(canSendCode ? true : false);
					}
				}
			});
			codeInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String code = s.toString();
					// The phone field is read here too, because either field being short keeps the
					// next-step button disabled.
					String phone = phoneInput.getText().toString();
					if (TextUtils.isEmpty(code) || code.length() < 6) {
						nextStepButton.setEnabled(false);
					} else if (TextUtils.isEmpty(phone) || phone.length() < 11) {
						nextStepButton.setEnabled(false);
					} else {
						nextStepButton.setEnabled(true);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	private void sendVerificationCode(String phone) {
		// An invalid number never reaches the network; the loading dialog opened in onClick is
		// dismissed here, since no request callback will close it.
		if (PhoneValidator.isValid(phone)) {
			NetworkManager.getInstance().sendSmsCode(phone, new RegisterRequestCallback(this));
		} else {
			ToastUtils.showToast(context, "手机号格式不对");
			IPayLoadingDialog.dismissDialog();
		}
	}

	private void verifyPhoneCode() {
		NetworkManager.getInstance().verifySmsCode(registerBean, new RegisterVerifyCallback(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResUtils.getId(context, "iv_register_ui_close")) {
			LayerManager.getInstance().close();
		} else if (id == ResUtils.getId(context, "tv_register_ui_verification_code")) {
			// The cast requires the context given to init to be an Activity.
			IPayLoadingDialog.showDialog((Activity) this.context, "正在发送请求...");
			String phoneNumber = this.phoneInput.getText().toString();
			sendVerificationCode(phoneNumber);

			Analytics.track("register_get_code");
		} else if (id == ResUtils.getId(context, "tv_register_ui_next_step")) {
			IPayLoadingDialog.showDialog((Activity) this.context, "正在验证短信验证码...");
			String phoneNumber = this.phoneInput.getText().toString();
			String smsCode = this.codeInput.getText().toString();
			// The bean must be filled before verifyPhoneCode, because the verify request and the
			// later proceedRegister call both take this same registerBean.
			registerBean.setLName(phoneNumber);
			registerBean.setVCode(smsCode);
			verifyPhoneCode();

			Analytics.track("register_check_phonenum");
		}
	}

}
