/*
 * Performs an account login off the caller's thread: it is built with the activity and the
 * credentials, and when started it passes them to the activity's loginService.wxLogin.
 */
package com.talvetix.tortoise.ui.login;

class AccountLoginThread extends Thread {
	final LoginActivity loginActivity;
	private final String account;
	private final String password;

	AccountLoginThread(LoginActivity loginActivity, String account,
			String password) {
		this.loginActivity = loginActivity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run() {
		loginActivity.loginService.wxLogin(account, password);
	}
}
