// Stands in for the FenteNix SDK's resource lookup (com.fentenix, not served): finds app resources by name.
package com.fentenix.ui.res;

import android.content.Context;

public class ResUtils {

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
