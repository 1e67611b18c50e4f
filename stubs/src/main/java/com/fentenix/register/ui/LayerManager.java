// Stands in for the FenteNix SDK's layer manager (com.fentenix, not served): shows the register layer in a host's view.
package com.fentenix.register.ui;

import android.app.Activity;
import android.view.View;

import com.fentenix.account.login.core.network.NetworkManager;
import com.fentenix.interfaces.bean.RegisterBean;

public class LayerManager {

	private static LayerManager instance;

	private Activity host;
	private View rootView;
	private RegisterBean registerBean;
	private NetworkManager.NetworkCallback callback;

	public static synchronized LayerManager getInstance() {
		return instance == null ? (instance = new LayerManager()) : instance;
	}

	/**
	 * Shows the register layer: rootView holds the layer's views (found by name), and callback
	 * hears the result of the registration.
	 */
	public void showRegister(Activity host, View rootView, NetworkManager.NetworkCallback callback) {
		this.host = host;
		this.rootView = rootView;
		this.callback = callback;
		this.registerBean = new RegisterBean();
		rootView.setVisibility(View.VISIBLE);
		RegisterView.getInstance().init(host);
	}

	public Activity getHost() {
		return host;
	}

	public View getRootView() {
		return rootView;
	}

	public RegisterBean getRegisterBean() {
		return registerBean;
	}

	public NetworkManager.NetworkCallback getCallback() {
		return callback;
	}

	public void close() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
		RegisterView.getInstance().release();
		host = null;
		rootView = null;
		registerBean = null;
		callback = null;
	}
}
