package com.talvetix.tortoise.util;

import android.content.Context;

public class DensityUtils {
	/**
	 * dp转px, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
