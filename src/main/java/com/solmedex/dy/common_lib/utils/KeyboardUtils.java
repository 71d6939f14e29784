/*
 * Wraps InputMethodManager; both calls do nothing when the service is unavailable.
 */
package com.solmedex.dy.common_lib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for one view. */
public class KeyboardUtils {
	public static void showKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Focus is taken first because the input method shows only for the focused view.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hiding is keyed to the view's window token, which a view has only while it is
			// attached to a window.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
