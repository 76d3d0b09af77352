/*
 * Lets the user withdraw margin from the trading account. onCreate shows the login ID and the
 * minimum amount with the branch currency symbol, then wires the submit button. btnSubmit_onClick
 * checks the entered amount against that minimum, runs MarginOutTask and waits on get() for its
 * result. On reply 1 it shows success and closes the screen; any other reply shows a generic
 * error. MarginOutTask calls AccountWorker.withdraw on a background thread and wraps the integer
 * reply in an FXResponse, returning null when one of the caught FX or I/O exceptions occurs.
 */
package com.zalrilio.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.AccountWorker;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.InjectView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;

/*
 * WithdrawMargin is used to withdraw margin from the trading account.
 */

public class WithdrawMargin extends BaseActivity
{
	private FEControlManager feControlMgr;
	private static final String tag = "WithdrawMargin";
	private AppContext ac;
	/**
	 * Minimum withdrawal taken from getMarginOutMultiply in onCreate; it stays 0 until then and is
	 * read by the submit check.
	 */
	private int minTransferAmmount = 0;

	@InjectView(R.id.tvAccNo)
	private TextView tvAccNo;
	@InjectView(R.id.tvMinWithdrawAmt)
	private TextView tvMinWithdrawAmt;
	@InjectView(R.id.etWithdrawAmt)
	private EditText etWithdrawAmt;
	@InjectView(R.id.btnSubmit)
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.margin_out);

		injectViews();

		localizeViews(R.id.tvAccNoTitle, R.id.tvMinWithdrawAmtTitle, R.id.tvWithdrawAmtTitle, R.id.btnCancel, R.id.btnSubmit);

		ac = getApp();

		feControlMgr = ac.getFEControlMgr();
		tvAccNo.setText(ac.getUser_2().getLoginID());
		minTransferAmmount = AppContext.getServerProperties().getMarginOutMultiply();
		// Shows the symbol directly before the amount, for example "$" and 100 as "$100".
		tvMinWithdrawAmt.setText(feControlMgr.getBranchCurrency().getSymbol() + minTransferAmmount);
		
		TextView show_currency_symbol = (TextView)findViewById(R.id.tvCurrencySymbol);
		show_currency_symbol.setText(feControlMgr.getBranchCurrency().getSymbol() + " ");
		
		etWithdrawAmt.setHint(t("Amount"));

		// Checked exceptions from waiting on the task are only logged, and the user gets no
		// message for them.
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					btnSubmit_onClick(v);
				}
				catch (InterruptedException ie)
				{
					Log.e(tag, "Error processing WithdrawMargin - InterruptedException");
				}
				catch (ExecutionException ee)
				{
					Log.e(tag, "Error processing WithdrawMargin - ExcustionException");
				}
			}
		});
	}
	
	/**
	 * Closes the screen without sending a request.
	 */
	public void btnCancel_onClick(View view)
	{
		finish();
	}

	public void btnSubmit_onClick(View view) throws InterruptedException, ExecutionException
	{
		// The leading backslash escapes the symbol inside the replaceAll replacement, where "$"
		// would otherwise start a group reference. For example, "$" and 100 give "\$100", which is
		// inserted as "$100".
		String minMArginOut = "\\"+feControlMgr.getBranchCurrency().getSymbol() + String.valueOf(minTransferAmmount);
		String transferAmount = etWithdrawAmt.getText().toString().trim();
		// An empty or all-blank entry gets the same minimum-amount message as an invalid one.
		if (transferAmount.equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(), t("Val_Amount_Must_Greater_Min").replaceAll("%1",minMArginOut), Toast.LENGTH_LONG).show();
			return;
		}
		else
		{
			// Input that is not a number makes the BigDecimal constructor throw
			// NumberFormatException, which gets the minimum-amount message.
			BigDecimal numTransferAmount;
			try
			{
				numTransferAmount = new BigDecimal(transferAmount);
			}
			catch (NumberFormatException nfe)
			{
				Toast.makeText(getApplicationContext(), t("Val_Amount_Must_Greater_Min").replaceAll("%1",minMArginOut), Toast.LENGTH_LONG).show();
				return;
			}
			// compareTo ignores scale, so with a minimum of 100 an entry of "100.00" passes and
			// "99.99" is rejected; negative amounts are rejected too.
			if (numTransferAmount.compareTo(new BigDecimal(minTransferAmmount)) < 0)
			{
				Toast.makeText(getApplicationContext(), t("Val_Amount_Must_Greater_Min").replaceAll("%1",minMArginOut), Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				FXResponse response = null;

				// get() waits until the task finishes. The parent activity is passed so the
				// progress dialog attaches to it.
				response = (FXResponse) new MarginOutTask(getParent(), ac.getTradeMgr(), numTransferAmount).execute().get();
				if (response == null)
				{
					Toast.makeText(this, t("Error - Unable to process WithdrawMargin"), Toast.LENGTH_LONG).show();
				}
				else
				{
					// Only reply 1 counts as success. Replies 10 through 16 and any other value
					// all show the same "Error" toast.
					switch (response.getReply())
					{
					case 1:
						// success
						Toast.makeText(this, t("Success"), Toast.LENGTH_LONG).show();
						// The screen closes only on success, so after an error the entered amount
						// stays for another try.
						finish();
						break;
					case 10:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
						break;
					case 11:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
						break;
					case 12:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
						break;
					case 13:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
						break;
					case 14:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
						break;
					case 15:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
						break;
					case 16:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
						break;
					default:
						Toast.makeText(this, t("Error"), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}


	/**
	 * Uses the outer activity's ac for the control manager and user details. The result is read by
	 * btnSubmit_onClick through get().
	 */
	public class MarginOutTask extends ASAsyncTask
	{
		private final Context context;
		private final TradeManager tradeMgr;
		private BigDecimal numWithdrawAmt;
		
		
		private Throwable t;

		public MarginOutTask(Context context, TradeManager tradeMgr, BigDecimal amount)
		{
			this.context = context;
			this.tradeMgr = tradeMgr;
			this.numWithdrawAmt = amount;
		}

		@Override
		protected FXResponse doInBackground(Void... params)
		{
			FXResponse result;
			try
			{
				// Sends the agent flag, user code and amount with an empty final string, and gets
				// back an integer reply code.
				int reply = AccountWorker.withdraw(ac.getTradeMgr().getControlManager(), ac.getUser_2().getIsAgent(), ac.getUser_2()
						.getUserCode(), numWithdrawAmt, "");
				result = new FXResponse();
				result.setReply(reply);

			}
			catch(FXSessionException fese)
			{
				// Every caught exception yields null, which the caller shows as "Unable to process
				// WithdrawMargin".
				result = null;
			}
			catch(FXConnectionException fece)
			{
				result = null;
			}
			catch(FXProcessException fepe)
			{
				result = null;
			}catch (IOException e) {
				e.printStackTrace();
				result = null;
			} catch (FXException e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		
		

		@Override
		protected void onPreExecute()
		{
			// The progress dialog is shown before the background work starts and is hidden first
			// thing in onPostExecute.
			showProgressDialog(context, RS.T("Margin Withdrawal"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse result)
		{
			hideProgressDialog();

			if (t != null)
			{
				Log.e(tag, "Error in MarginOutTask", t);
				showErrorInDialog(t, context);
			}
		}

	}
}
