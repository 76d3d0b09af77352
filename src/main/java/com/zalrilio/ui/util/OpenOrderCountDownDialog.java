/*
 * Confirmation dialog that counts down a set number of seconds before an order is placed.
 * showCountDown starts a one-second CountDownTimer that rewrites the message and the Yes label
 * with the seconds left, and disables Yes when the timer finishes. Either button dismisses the
 * dialog, but only Yes executes the order task, so once time runs out the task cannot be started
 * from here.
 */
package com.zalrilio.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.quote.OpenOrder;

public class OpenOrderCountDownDialog extends Dialog implements
		View.OnClickListener {
	public Dialog d;
	private Button btnYes, btnNo;
	private int nCountDownPeriod;
	private TextView tvTitle, tvMessage;
	private AppContext appContext;
	private OpenOrder.OpenVanillaOrderTask openOrderTask;

	public OpenOrderCountDownDialog(Activity a, AppContext appContext,
			int nCountDownPeriod, OpenOrder.OpenVanillaOrderTask openOrderTask) {
		super(a);
		this.nCountDownPeriod = nCountDownPeriod;
		this.appContext = appContext;
		this.openOrderTask = openOrderTask;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_option_order_countdown_dialog);

		btnYes = (Button) findViewById(R.id.btnCountDownDialogYes);
		btnYes.setOnClickListener(this);
		btnYes.setText(RS.T("Yes-Order"));

		btnNo = (Button) findViewById(R.id.btnCountDownDialogNo);
		btnNo.setOnClickListener(this);
		btnNo.setText(RS.T("No-Order"));

		tvTitle = (TextView) findViewById(R.id.tvCountDownDialogTitle);
		tvTitle.setText(RS.T("Confirm"));

		tvMessage = (TextView) findViewById(R.id.tvCountDownDialogMessage);
		tvMessage.setText(appContext.t("ConfirmPremiumInSec",
				String.valueOf(nCountDownPeriod)));
	}

	public void showCountDown() {
		btnYes.setText(RS.T("Yes-Order") + "(" + nCountDownPeriod + ")");
		// The total is nCountDownPeriod seconds in int milliseconds, with one tick per second.
		CountDownTimer cdt = new CountDownTimer(nCountDownPeriod * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The cast applies to millisUntilFinished before dividing, and adding one rounds
				// the display up: 2999 ms left shows 3, so the first tick of a 5-second run shows
				// 5.
				int nSecondsLeft = (int) millisUntilFinished / 1000 + 1;

				tvMessage.setText(appContext.t("ConfirmPremiumInSec",
						String.valueOf(nSecondsLeft)));
				btnYes.setText(RS.T("Yes-Order") + "(" + nSecondsLeft + ")");
			}

			@Override
			public void onFinish() {
				tvMessage.setText(appContext.t("ConfirmPremiumInSec",
						String.valueOf(0)));
				btnYes.setText(RS.T("Yes-Order") + "(" + 0 + ")");
				btnYes.setEnabled(false);
				btnYes.setTextColor(Color.LTGRAY);
			}
		};
		cdt.start();
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCountDownDialogYes:
			openOrderTask.execute();
			break;
		case R.id.btnCountDownDialogNo:
			break;
		}
		dismiss();
	}

}
