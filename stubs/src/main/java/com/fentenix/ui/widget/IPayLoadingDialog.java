// Stands in for the FenteNix SDK's loading dialog (com.fentenix, not served): one progress dialog at a time.
package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class IPayLoadingDialog {

	private static ProgressDialog dialog;

	public static void showDialog(Activity activity, String message) {
		dismissDialog();
		dialog = ProgressDialog.show(activity, null, message, true, false);
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
