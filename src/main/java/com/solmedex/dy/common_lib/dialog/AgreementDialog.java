/*
 * A dialog without a title that shows the agreement layout and closes when its close view is
 * tapped.
 */
package com.solmedex.dy.common_lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.solmedex.dy.common_lib.R;

/**
 * Shows the user agreement with a close button.
 */
public class AgreementDialog extends Dialog {
	public AgreementDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView; called after the content is set,
		// it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog_agreement);
		findViewById(R.id.common_agreement_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
