/*
 * A dialog without a title whose message is set once in the constructor. setCancelEnabled lets the
 * caller decide whether back and outside touches may close it; until it is called, the Dialog
 * defaults apply.
 */
package com.solmedex.dy.common_lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.solmedex.dy.common_lib.R;

/**
 * A spinner with a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, String msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog_loading);
		((TextView) findViewById(R.id.common_loading_msg)).setText(msg);
	}

	/**
	 * Whether back and a touch outside close the dialog.
	 */
	public void setCancelEnabled(boolean enabled) {
		setCancelable(enabled);
		setCanceledOnTouchOutside(enabled);
	}
}
