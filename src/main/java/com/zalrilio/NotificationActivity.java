/*
 * Shows one non-cancelable alert whose title and message come from the launching intent's extras;
 * pressing OK closes the activity.
 */
package com.zalrilio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalrilio.ui.util.BaseActivity;

public class NotificationActivity extends BaseActivity {
	private static final int DIALOG = 1;

	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// OK is set as the negative button, so it is the only button that closes the screen.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}

		}
	};

	private CharSequence mTitle;
	private CharSequence mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitle = getIntent().getCharSequenceExtra("com.zalrilio.Title");
		mMessage = getIntent().getCharSequenceExtra("com.zalrilio.Message");

		showDialog(DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG) {
			return super.onCreateDialog(id);
		}

		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(mTitle).setMessage(mMessage)
				.setNegativeButton(t("OK"), onClickListener).setCancelable(false)
				.create();

		return alertDialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// showDialog reuses the dialog built on first use, so the title and message are applied
		// again here each time it is shown.
		if (id != DIALOG) {
			super.onPrepareDialog(id, dialog);
		} else {
			AlertDialog alert = (AlertDialog) dialog;
			alert.setTitle(mTitle);
			alert.setMessage(mMessage);
		}
	}
}
