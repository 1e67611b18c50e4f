// Stands in for the FenteNix SDK's layer base (com.fentenix, not served): the state a register layer shares.
package com.fentenix.register.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.fentenix.account.login.core.network.NetworkManager;

public abstract class BaseLayer {

	Context context;
	Activity host;
	View rootView;
	NetworkManager.NetworkCallback callback;
	TextView codeButton;
	/** False while the wait after a sent code runs; countdownSeconds[0] is what is left of it. */
	boolean canSendCode = true;
	final int[] countdownSeconds = new int[1];

	/** Stops a running countdown. */
	public void release() {
		canSendCode = true;
	}

	/** Gives the input the focus, on one line. */
	void prepareInput(EditText input) {
		input.setSingleLine(true);
		input.requestFocus();
	}
}
