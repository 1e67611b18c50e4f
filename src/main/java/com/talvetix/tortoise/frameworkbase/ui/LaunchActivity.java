/*
 * Keeps one static ModuleRegistry shared by all screens; each onCreate may replace it through
 * buildModuleRegistry, which by default returns the current one. The screen's Handler is added to
 * the registry on create and removed on destroy, so messages arrive only between those calls. The
 * many show and dismiss methods all drive one lazily built ProgressDialog.
 */
package com.talvetix.tortoise.frameworkbase.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.talvetix.tortoise.frameworkbase.module.ModuleRegistry;

/**
 * Base of every screen: joins the shared module registry, runs the init hooks before the
 * subclass's own onCreate code and routes module messages to handleMessage.
 */
public abstract class LaunchActivity extends FragmentActivity {
	/**
	 * Static and package-visible, so BaseTabActivity can set it before the first screen's
	 * onCreate, and every live screen reads the same reference.
	 */
	static ModuleRegistry moduleRegistry;
	/**
	 * Makes initSystem run once per process, on the first screen created.
	 */
	private static boolean systemInitialized;

	/**
	 * Receives the modules' messages on the main thread; a subclass may set its own in
	 * buildModuleRegistry.
	 */
	protected Handler stateHandler;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set before initSystem runs, so an exception inside it is not retried on
		// later screens.
		if (!systemInitialized) {
			systemInitialized = true;
			initSystem(getApplicationContext());
		}
		// Assigned for every screen, so a subclass returning a new registry replaces it for all
		// screens.
		moduleRegistry = buildModuleRegistry(getApplicationContext());
		// This check must follow buildModuleRegistry so a handler assigned there is not
		// overwritten.
		if (stateHandler == null) {
			stateHandler = new StateHandler(this);
		}
		moduleRegistry.addHandler(stateHandler);
		// The hooks run in this fixed order, after the registry and handler exist, so each can
		// call getLogic.
		initLogics();
		initServices();
		initService();
		initPresenters();
		initPresenter();
	}

	@Override
	protected void onDestroy() {
		// Removing the handler stops modules posting into a destroyed screen, and the dialog is
		// dismissed so its window does not outlive the screen.
		moduleRegistry.removeHandler(stateHandler);
		dismissLoading();
		super.onDestroy();
	}

	protected ModuleRegistry buildModuleRegistry(Context context) {
		return moduleRegistry;
	}

	protected void initSystem(Context context) {
	}

	protected void initLogics() {
	}

	protected void initServices() {
	}

	protected void initService() {
	}

	protected void initPresenters() {
	}

	protected void initPresenter() {
	}

	@SuppressWarnings("unchecked")
	protected <T> T getLogic(Class<T> clz) {
		// The unchecked cast relies on the registry mapping clz to an instance of clz; getService
		// and getPresenter are the same lookup.
		return (T) moduleRegistry.getModule(clz);
	}

	protected <T> T getService(Class<T> clz) {
		return getLogic(clz);
	}

	protected <T> T getPresenter(Class<T> clz) {
		return getLogic(clz);
	}

	protected boolean isSubActivity() {
		// True when this screen is embedded inside a parent activity.
		return getParent() != null;
	}

	/**
	 * Only forwards; subclasses override handleStateMessage to react.
	 */
	protected void handleMessage(Message message) {
		handleStateMessage(message);
	}

	protected void handleStateMessage(Message message) {
	}

	public void sendMessage(Message message) {
		// Posts through the screen's own handler, so the message reaches handleMessage on the
		// thread that ran onCreate.
		stateHandler.sendMessage(message);
	}

	public void sendMessageDelayed(Message message, long delayMillis) {
		stateHandler.sendMessageDelayed(message, delayMillis);
	}

	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			// Not cancelable by default, so the back key does not close it.
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	public void dismissLoading() {
		// Does nothing when no dialog was ever built or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void hideLoading() {
		dismissLoading();
	}

	public void showProgress() {
		showLoading();
	}

	public void dismissProgress() {
		dismissLoading();
	}

	public void showProgressDialog() {
		showLoading();
	}

	public void hideProgressDialog() {
		dismissLoading();
	}

	public void showLoadingDialog() {
		showLoading();
	}

	public void closeProgressDialog() {
		dismissLoading();
	}

	public void showProgressDialog(String message, boolean cancelable) {
		showLoading();
		// showLoading has built the dialog, so loadingDialog is non-null here; the message and
		// cancel flag are applied to the dialog already on screen, and that flag stays for later
		// showLoading calls.
		loadingDialog.setMessage(message);
		loadingDialog.setCancelable(cancelable);
	}

	private static class StateHandler extends Handler {
		/**
		 * Holds a strong reference to the screen; the handler is taken out of the registry in
		 * onDestroy.
		 */
		private final LaunchActivity activity;

		StateHandler(LaunchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.handleMessage(msg);
		}
	}
}
