/*
 * Shows a form for moving funds to one of the user's other account types and sends the request to
 * the server. onCreate fills in the account number, a minimum amount taken from server properties
 * and a spinner of target account types, then wires the Submit button. btnSubmit_onClick checks
 * the typed amount against that minimum, runs InternalTransferTask and blocks until it returns.
 * The task calls AccountWorker off the UI thread, wraps the returned status in an FXResponse, and
 * returns null when one of its caught exceptions occurs. The click handler then turns the reply
 * into a toast and closes the screen on success.
 */
package com.zalrilio.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.AccountWorker;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.msg.MessageException;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.InjectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class InternalTransfer extends BaseActivity {

    @InjectView(R.id.tvAccNo)
    private TextView tvAccNo;
    private AppContext ac;
    private FEControlManager feControlMgr;
    private static final String tag = "InternalTransfer";

    /**
     * Set once in onCreate and read by btnSubmit_onClick, both for the error text and for the
     * lower-bound check, so the shown minimum and the enforced minimum are the same value.
     */
    private int minTransferAmmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internal_transfer);

        injectViews();


        ac = getApp();
        feControlMgr = ac.getFEControlMgr();

        TextView tvAccNo = (TextView) findViewById(R.id.tvAccNo);
        tvAccNo.setText(ac.getUser_2().getUserCode());

        // The same int is shown after the branch currency symbol; a symbol "€" and a value 100
        // display as "€100".
        minTransferAmmount = AppContext.getServerProperties().getMarginOutMultiply();
        TextView tvMinTransAmt = (TextView) findViewById(R.id.tvMinTransAmt);
        tvMinTransAmt.setText(feControlMgr.getBranchCurrency().getSymbol() + minTransferAmmount);

        TextView tvCurrencySymbol = (TextView) findViewById(R.id.tvCurrencySymbol);
        tvCurrencySymbol.setText(feControlMgr.getBranchCurrency().getSymbol() + " ");


        // Copied into a new list so the removals below change only this screen's choices, not the
        // control manager's list.
        ArrayList<String> liAcTypes = new ArrayList(getApp().getTradeMgr().getControlManager().getAccountTypeList());

        if (AppContext.getServerProperties().isForexBranchHide()) {
            // ArrayList.remove(Object) drops only the first matching entry and does nothing if
            // "Forex" is absent.
            liAcTypes.remove("Forex");
        }

        // the current account cannot be a transfer target
        liAcTypes.remove(getApp().getTradeMgr().getControlManager().getCurrentAccountType());

        FrameLayout lytSpnTransToAcc = (FrameLayout) findViewById(R.id.lytSpnTransToAcc);
        final Spinner s = (Spinner) LayoutInflater.from(getParent()).inflate(R.layout.drop_down_spinner, null);

        // untranslated account types, index-aligned with the spinner entries
        List<String> liSpnrActualValues = new ArrayList<>();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InternalTransfer.this, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Translated labels go to the adapter and raw values to the list in the same order, so the
        // task can map the selected position back to the untranslated account type.
        for (int i = 0; i < liAcTypes.size(); i++) {
            spinnerArrayAdapter.add(t(liAcTypes.get(i)));
            liSpnrActualValues.add(liAcTypes.get(i));
        }
        s.setAdapter(spinnerArrayAdapter);

        lytSpnTransToAcc.addView(s);

        ((TextView) findViewById(R.id.tvAccNoTitle)).setText(t("Account No."));
        ((TextView) findViewById(R.id.tvMinTransAmtTitle)).setText(t("Minimum Transfer Amount"));

        ((TextView) findViewById(R.id.tvTransAmtTitle)).setText(t("Transfer Amount"));
        ((TextView) findViewById(R.id.tvTransToAccTitle)).setText(t("Account"));
        final EditText transAmt = (EditText) findViewById(R.id.etTrasAmt);
        transAmt.setHint(t("Amount"));
        // Posted through the view's message queue so focus is requested after onCreate has
        // finished building the layout.
        transAmt.post(new Runnable() {
            @Override
            public void run() {
                transAmt.requestFocus();
            }
        });

        ((Button) findViewById(R.id.btnCancel)).setText(t("Cancel"));
        Button btn = (Button) findViewById(R.id.btnSubmit);
        btn.setText(t("Submit"));

        // Only the InterruptedException and ExecutionException thrown by the blocking get() reach
        // this handler, and they are only logged, so the user sees no message in those cases.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    btnSubmit_onClick(view, s, liSpnrActualValues, transAmt.getText().toString().trim());
                } catch (InterruptedException e) {
                    Log.e(tag, "Error processing internal transfer - InterruptedException");
                } catch (ExecutionException e) {
                    Log.e(tag, "Error processing internal transfer - ExcustionException");
                }

            }
        });
    }

    public void btnCancel_onClick(View v) {
        finish();
    }

    /**
     * Empty text, text BigDecimal cannot parse and amounts below the minimum each show the same
     * toast and return before any request is sent.
     */
    public void btnSubmit_onClick(View v, Spinner spinner, List spinnerActualValues, String strAmt) throws InterruptedException,
            ExecutionException {
        // A backslash in a replaceAll replacement makes the next character literal, so a symbol
        // such as "$" is not read as a group reference; "\$100" is inserted as "$100".
        String minAmt = "\\" + feControlMgr.getBranchCurrency().getSymbol() + String.valueOf(minTransferAmmount);

        if (strAmt.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), t("Val_Internal_Transfer_Min").replaceAll("%1", minAmt), Toast.LENGTH_LONG).show();
            return;
        }


        BigDecimal numTransferAmt;
        try {
            numTransferAmt = new BigDecimal(strAmt);
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), t("Val_Internal_Transfer_Min").replaceAll("%1", minAmt), Toast.LENGTH_LONG).show();
            return;
        }
        BigDecimal minBigTransAmt = new BigDecimal(minTransferAmmount);

        // compareTo ignores scale, so with a minimum of 100 the input "100.00" passes and "99.99"
        // is rejected.
        if (numTransferAmt.compareTo(minBigTransAmt) < 0) {
            Toast.makeText(getApplicationContext(), t("Val_Internal_Transfer_Min").replaceAll("%1", minAmt), Toast.LENGTH_LONG).show();
            return;
        }

        // waits for the task to finish before evaluating the reply
        FXResponse fxResponse = new InternalTransferTask(InternalTransfer.this, ac.getTradeMgr(), spinner, spinnerActualValues, numTransferAmt).execute().get();
        // A null reply comes from doInBackground catching one of its four exception types.
        if (fxResponse == null) {
            Toast.makeText(InternalTransfer.this, t("Error - Unable to process Internal Transfer"), Toast.LENGTH_LONG).show();
        } else {

            // Only reply 1 counts as success and closes the screen; every other code, listed or
            // not, shows the same "Error" toast and leaves the form open for another try.
            switch (fxResponse.getReply()) {
                case 1:
                    Toast.makeText(InternalTransfer.this, t("Success"), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 10:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
                case 11:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
                case 14:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
                case 15:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
                case 16:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(InternalTransfer.this, t("Error"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Declared as an inner class so doInBackground can read the activity's ac field; the spinner,
     * the raw value list and the parsed amount are handed over through the constructor.
     */
    public class InternalTransferTask extends ASAsyncTask<Void, Void, FXResponse> {
        private final Context context;
        private final TradeManager tradeMgr;
        private final Spinner spnr;
        private BigDecimal numTransferAmt;
        private List liSpnrActualValues;
        private Throwable t;

        public InternalTransferTask(Context context, TradeManager tradeMgr, Spinner spnr, List liSpnrActualValues, BigDecimal numTransferAmt) {
            this.context = context;
            this.tradeMgr = tradeMgr;
            this.spnr = spnr;
            this.numTransferAmt = numTransferAmt;
            this.liSpnrActualValues = liSpnrActualValues;
        }

        @Override
        protected FXResponse doInBackground(Void... params) {
            // Left at -1 unless the server call returns; on a caught exception no response object
            // is built at all.
            int status = -1;
            FXResponse response = null;
            try {
                // The target account type is the raw value at the spinner's selected position; the
                // sender side is given by the user's code and agent flag, and the branch comes
                // from the control manager.
                status = AccountWorker.clientFundInternalTransfer(ac.getTradeMgr().getControlManager(), ac.getUser_2().getIsAgent(), ac.getUser_2().getUserCode(),
                        tradeMgr.getControlManager().getBranchCode(), (String) liSpnrActualValues.get(spnr.getSelectedItemPosition()), numTransferAmt);

                // The int status is wrapped so the caller can switch on getReply().
                response = new FXResponse();
                response.setReply(status);

            } catch (FXSessionException ex) {
                response = null;
            } catch (FXConnectionException ex) {
                response = null;
            } catch (FXProcessException ex) {
                response = null;
            } catch (MessageException ex) {
                response = null;
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, showing a progress dialog titled with
            // the translated "Account".
            showProgressDialog(context, RS.T("Account"), null, null);
        }

        @Override
        protected void onPostExecute(FXResponse result) {
            // The dialog is hidden whatever the outcome, before btnSubmit_onClick goes on to read
            // the result through get().
            hideProgressDialog();
            // When a throwable is stored in t, it is logged and shown in a dialog in addition to
            // the caller's toast.
            if (t != null) {
                Log.e(tag, "Error in InternalTransferTask", t);
                showErrorInDialog(t, context);
            }
        }
    }
}
