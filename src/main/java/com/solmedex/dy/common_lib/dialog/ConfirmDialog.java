/*
 * Builds a confirm dialog from its arguments and reports the user's choice to a ConfirmListener.
 * The confirm button dismisses the dialog and then calls onConfirm. dismiss does not run the
 * cancel listener, so confirming never also reports onCancel. Every other way out goes through
 * Dialog.cancel, which runs that listener and so reaches onCancel.
 */
package com.solmedex.dy.common_lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmedex.dy.common_lib.R;

/**
 * A title, a text and 取消/确定 buttons; each button closes the dialog and tells the listener.
 * A dialog made not cancelable has no cancel button and ignores back and touches outside.
 */
public class ConfirmDialog extends Dialog {
	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}

	public ConfirmDialog(Activity activity, String title, String content, boolean cancelable,
			final ConfirmListener listener) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog_confirm);
		setOwnerActivity(activity);

		TextView tvTitle = findViewById(R.id.common_confirm_title);
		tvTitle.setText(title);
		// An empty or null title makes the title view GONE, so it takes no space.
		tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.common_confirm_content)).setText(content);

		View cancel = findViewById(R.id.common_confirm_cancel);
		findViewById(R.id.common_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener is not null-checked, so a null listener throws on the first button
				// tap.
				listener.onConfirm();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// Back, a touch outside and the cancel button all end here.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});

		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		cancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
		cancel.setEnabled(cancelable);
	}
}
