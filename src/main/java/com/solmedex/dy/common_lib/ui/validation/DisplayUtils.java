/*
 * Converts dp to pixels; for example, 3 dp at density 2.75 is 8.25, which rounds to 8.
 */
package com.solmedex.dy.common_lib.ui.validation;

import android.content.Context;

/**
 * Unit conversion for the screen.
 */
public class DisplayUtils {
	/**
	 * dp to pixels at the screen's density, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
