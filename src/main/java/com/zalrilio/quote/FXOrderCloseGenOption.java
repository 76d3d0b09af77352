/*
 * Shows one consolidated option order passed in through the intent, lets the user pick how much of
 * it to settle, and submits the settlement in two background steps. onCreate reads the order, sets
 * up the size spinner from the product parameters, fills the read-only fields and starts a timer
 * that refreshes the current premium every second. On submit, btnSubmit_Click validates the size
 * for the order's option type and asks for confirmation. It then reads the live bid and ask,
 * requests settlement pricing, and passes that pricing to the settlement task, whose reply decides
 * whether the activity finishes. The order, the computed settle size and the timer are shared by
 * these steps.
 */
package com.zalrilio.quote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXGenOptionPricing;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.GenOptionOrderReply;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.NumberSpinner;
import com.zalrilio.ui.util.StringHelper;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class FXOrderCloseGenOption extends BaseActivity {
    public static final String tag = "SettleOptionOrder";

    /**
     * Used as both the first delay and the period of the refresh timer, in milliseconds, so the
     * first refresh runs one second after onCreate.
     */
    private static final int UPDATE_OPTION_PRICING_INTERVAL = 1000;//1s

    // Views
    @InjectView(R.id.tvClientCodeValue) private TextView tvClientCodeValue;
    @InjectView(R.id.tvOrderValue) private TextView tvOrderValue;
    @InjectView(R.id.tvProductNameValue) private TextView tvProductNameValue;
    @InjectView(R.id.tvOpenDateValue) private TextView tvOpenDateValue;
    @InjectView(R.id.tvExpiryDateValue) private TextView tvExpiryDateValue;
    @InjectView(R.id.tvStrikeValue) private TextView tvStrikeValue;
    @InjectView(R.id.tvOpenPremiumValue) private TextView tvOpenPremiumValue;
    @InjectView(R.id.tvCurrentPremiumTitle) private TextView tvCurrentPremiumTitle;
    @InjectView(R.id.tvCurrentPremiumValue) private TextView tvCurrentPremiumValue;
    @InjectView(R.id.tvSettleSideValue) private TextView tvSettleSideValue;
    @InjectView(R.id.tvOutStandingInvestAmountTitle) private TextView tvOutStandingInvestAmountTitle;
    @InjectView(R.id.tvOutStandingInvestAmountValue) private TextView tvOutStandingInvestAmountValue;
    /**
     * setSettleOrder shows this row and hides trSettleSize only for option type 8.
     */
    @InjectView(R.id.trInvestAmount) private TableRow trInvestAmount;
    /**
     * setSettleOrder shows this row and hides trInvestAmount only for option type 2.
     */
    @InjectView(R.id.trSettleSize) private TableRow trSettleSize;
    /**
     * Size input for option type 2; initSpnMarketSettle sets its step, range and invalid range.
     */
    @InjectView(R.id.spnLotSize) private NumberSpinner spnLotSize;
    /**
     * Investment amount input for option type 8; btnSubmit_Click parses it and divides it by the
     * contract size.
     */
    @InjectView(R.id.etInvestAmountValue) private EditText etInvestAmountValue;

    private AppContext ac;
    private TabGroupActivity parent;

    private FEControlManager feControlMgr;

    // Data
    private FXOrderConsolidate order;
    /**
     * Settle size in order units: the investment amount divided by the contract size for type 8,
     * the spinner value for type 2, and zero for other types. It is written by btnSubmit_Click and
     * passed to both background tasks after confirmation.
     */
    private BigDecimal numSettleSize;

    // Timer to update option price
    private Timer optionPricingTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be injected before the title text is set, and the order must be read before
        // initSpnMarketSettle and setSettleOrder, since both read the order field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_position_option_close_form);
        injectViews();

        // The label of the current premium row depends on a server property and is set before the
        // titles are localized.
        if (AppContext.getServerProperties().isOptionOnlyWithPrematurePenalty()) {
            tvCurrentPremiumTitle.setText("Premature Settlement Amount");
        } else {
            tvCurrentPremiumTitle.setText("Floating P/L");
        }
        localizeViews(R.id.tvClientCodeTitle, R.id.tvOrderTitle, R.id.tvProductNameTitle, R.id.tvOpenDateTitle,
                R.id.tvExpiryDateTitle, R.id.tvStrikeTitle, R.id.tvOpenPremiumTitle, R.id.tvCurrentPremiumTitle,
                R.id.tvSettleSideTitle, R.id.tvSettleSizeTitle, R.id.tvInvestAmountTitle, R.id.btnSettle);

        ac = getApp();
        parent = (TabGroupActivity) getParent();
        feControlMgr = ac.getFEControlMgr();

        // Intent Data
        order = (FXOrderConsolidate) getIntent().getSerializableExtra("com.zalrilio.FXOrderConsolidate");

        initSpnMarketSettle();
        setSettleOrder(order);

        // The timer thread calls updateOptionPricing, which hands the actual view update to the UI
        // thread.
        optionPricingTimer = new Timer();
        optionPricingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateOptionPricing();
            }
        }, UPDATE_OPTION_PRICING_INTERVAL, UPDATE_OPTION_PRICING_INTERVAL);
    }

    private void initSpnMarketSettle() {
        // The spinner runs from the minimum trade up to the whole outstanding size in steps of the
        // minimum trade multiple. When the minimum trade and the multiple differ, setInvalidRange
        // receives the sizes that would leave a remainder between one multiple and the minimum
        // minus one multiple. Example: outstanding 10, minimum 3, multiple 1 gives the range
        // 10-3+1=8 to 10-1=9, which would leave 2 or 1.
        BigDecimal nOptOutStandingSize = order.getOutstandingSize();

        FXClientProductParam cpp = feControlMgr.getProductParam(order.getClientCode(), order.getMarketCode());

        spnLotSize.setStep(cpp.getMinTradeMultiple());
        spnLotSize.setRange(cpp.getMinTrade(), order.getOutstandingSize());
        if (cpp.getMinTrade().compareTo(cpp.getMinTradeMultiple()) != 0) {
            spnLotSize.setInvalidRange(nOptOutStandingSize.subtract(cpp.getMinTrade())
                    .add(cpp.getMinTradeMultiple()), nOptOutStandingSize.subtract(cpp.getMinTradeMultiple()));
        } else {
            // With the minimum equal to the multiple, any step leaves a remainder of at least one
            // minimum or nothing, so no invalid range is set.
            spnLotSize.setInvalidRange(null, null);
        }
    }

    private void setSettleOrder(FXOrderConsolidate order) {
        this.order = order;
        tvClientCodeValue.setText(order.getsClientCode());
        tvOrderValue.setText(order.getnOrder().toString());
        tvProductNameValue.setText(order.getsProductName());
        tvOpenDateValue.setText(FEConst.clientDateFormat.format(order.getDtOpenProcessedTrade()));
        tvExpiryDateValue.setText(FEConst.clientDateTimeFormat.format(order.getDtOptionExpiry()));
        // The strike is formatted with the order's own decimal count.
        tvStrikeValue.setText(DecimalHelper.toStringFormat(order.getNumStrikePrice(), order.getDecimal().intValue(), 1));
        UIHelper.setCurrencyField(tvOpenPremiumValue, order.getNumOptPremium(),
                AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);
        // Side 0 is shown as Sell and any other as Buy; strategy 0 is shown as Call and any other
        // as Put.
        tvSettleSideValue.setText(String.format("%s %s", RS.T((order.getnSide().intValue() == 0) ? "Sell"
                : "Buy"), RS.T((order.getnStrategy().intValue() == 0) ? "Call" : "Put")));

        FXClientProductParam cpp = feControlMgr.getProductParam(order.getsClientCode(), order.getnMarketCode());
        // Type 8 shows the outstanding amount as size times contract size. For example, 3 with a
        // contract size of 1000 is shown as 3000. Types other than 8 and 2 leave both rows as the
        // layout defines them.
        if (order.getnOptionType().intValue() == 8) {
            trSettleSize.setVisibility(View.GONE);
            trInvestAmount.setVisibility(View.VISIBLE);
            tvOutStandingInvestAmountTitle.setText(RS.T("Outstanding Invesment Amount") + ":");
            tvOutStandingInvestAmountValue.setText(DecimalHelper.toStringFormat(order.getnOutstandingSize()
                    .multiply(new BigDecimal(cpp.getContractSize().toString())), 2, 4));
        } else if (order.getnOptionType().intValue() == 2) {
            trSettleSize.setVisibility(View.VISIBLE);
            trInvestAmount.setVisibility(View.GONE);
            tvOutStandingInvestAmountTitle.setText(RS.T("Size") + ":");
            // Type 2 shows the outstanding size directly, using the same format arguments as type
            // 8.
            tvOutStandingInvestAmountValue.setText(DecimalHelper.toStringFormat(order.getnOutstandingSize(), 2, 4));
        }
    }

    /*********************************************************************************
     * Option Pricing
     **********************************************************************************/

    private void updateOptionPricing() {
        // The running timer is cancelled and purged before this refresh, and a new one is
        // scheduled in finally. A cancelled java.util.Timer cannot accept new tasks, so a fresh
        // instance is required.
        optionPricingTimer.cancel();
        optionPricingTimer.purge();
        try {
            // The floating P/L lookup and the view update run on the UI thread because this method
            // is called from the timer thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // The value is looked up by order ID on every tick, so the field follows
                    // whatever the control manager currently holds.
                    BigDecimal floatingPL = feControlMgr.getOrderFloatingPL(order.getnID());
                    UIHelper.setCurrencyField(tvCurrentPremiumValue, floatingPL,
                            AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);
                }
            });
        } catch (Exception e) {
            tvCurrentPremiumValue.setText(RS.T("Failed to get option detail, retrying..."));
        }finally{
            /* reset timer */
            optionPricingTimer = new Timer();
            optionPricingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    updateOptionPricing();
                }
            }, UPDATE_OPTION_PRICING_INTERVAL, UPDATE_OPTION_PRICING_INTERVAL);
        }
    }

    /*********************************************************************************
     * Button Events
     **********************************************************************************/

    public void btnSubmit_Click(View btnSubmit) {
        try {
            // All validation failures below show an alert under this title and return before any
            // request is sent.
            String sPreCheckedTitle = t("Error");

            FXClientProductParam cpp = feControlMgr.getProductParam(order.getClientCode(), order.getMarketCode());

            if (order.getnOptionType().intValue() == 8) {
                String inputInvestAmount = etInvestAmountValue.getText().toString();

                // An empty field is rejected by the else branch below.
                if ((inputInvestAmount != null) && (inputInvestAmount.length() != 0)) {
                    numSettleSize = StringHelper.convertStringToBigDecimal(inputInvestAmount);
                    // A null result from the conversion is treated as unparsable input.
                    if (null == numSettleSize) {
                        showAlertMsg(parent, sPreCheckedTitle, t("Invalid Investment Amount"), false);
                        return;
                    }

                    // The amount must be positive and a whole multiple of the contract size. With
                    // a contract size of 1000, 2500 is rejected because of the remainder of 500,
                    // and 3000 is accepted.
                    if (numSettleSize.remainder(new BigDecimal(cpp.getContractSize().toString())).compareTo(new BigDecimal("0")) != 0
                            || numSettleSize.compareTo(new BigDecimal("0")) <= 0) {
                        showAlertMsg(parent, sPreCheckedTitle, t("Invalid Investment Amount"), false);
                        return;
                    }

                    // The zero remainder checked above makes this division exact, so divide
                    // without a scale does not throw; 3000 / 1000 becomes 3.
                    numSettleSize = numSettleSize.divide(new BigDecimal(cpp.getContractSize().toString()));
                } else {
                    showAlertMsg(parent, sPreCheckedTitle, t("Invalid Investment Amount"), false);
                    return;
                }
            } else if (order.getnOptionType().intValue() == 2) {
                // The spinner value is used as is; null or non-positive sizes are rejected.
                numSettleSize = spnLotSize.getValue();
                if (null == numSettleSize || numSettleSize.compareTo(new BigDecimal("0")) <= 0) {
                    showAlertMsg(parent, sPreCheckedTitle, t("Val_Enter_Size_For_1_Client"), false);
                    return;
                }
            } else {
                // Other option types send a size of zero and skip the checks above.
                numSettleSize = new BigDecimal("0");
            }

            // Sizes above the outstanding size are rejected for every type with the investment
            // message. Example: an input of 4000 with a contract size of 1000 gives 4, which
            // exceeds an outstanding size of 3.
            if (numSettleSize.compareTo(order.getnOutstandingSize()) > 0) {
                showAlertMsg(parent, sPreCheckedTitle, t("Invalid Investment Amount"), false);
                return;
            }

            // Nothing is sent until the user presses the positive button.
            new AlertDialog.Builder(parent).setTitle(t("Val_Confirm_Order")).setMessage(t("Confirm?"))
                    .setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            QuotePriceUpdate marketPrice;
                            // The quote is read at the moment of confirmation, keyed by the
                            // product's QS description.
                            marketPrice = (QuotePriceUpdate) feControlMgr.getQSManager().getFullQuotePriceUpdateMap().get(cpp.getQSDescription());

                            // "I" marks an inactive market
                            if (marketPrice == null || marketPrice.getIndicator().equals("I")) {
                                showAlertMsg(parent, sPreCheckedTitle, t("Err_Market_Inactive_Fail"), false);
                                return;
                            }

                            // A missing bid or ask is passed on as null, so the pricing request
                            // may receive one side only.
                            boolean bidNull = marketPrice.getBid() == null;
                            boolean askNull = marketPrice.getAsk() == null;

                            BigDecimal numMarketBid = bidNull ? null : StringHelper.convertStringToBigDecimal(marketPrice.getBid());
                            BigDecimal numMarketAsk = askNull ? null : StringHelper.convertStringToBigDecimal(marketPrice.getAsk());

                            // The settlement runs only from this override, after pricing returns.
                            // super.onPostExecute logs and shows any error, and a null response
                            // stops the chain.
                            new OptionSettlePricingGetTask(order, numSettleSize, numMarketBid, numMarketAsk) {
                                @Override
                                protected void onPostExecute(FXResponse response) {
                                    super.onPostExecute(response);
                                    if (response == null)
                                        return;

                                    // The premium falls back to zero when the response carries no
                                    // pricing object.
                                    BigDecimal optSettlePremiumBase = new BigDecimal("0");
                                    FXGenOptionPricing optionPricing = (FXGenOptionPricing) response.getResponseObj();
                                    if (optionPricing != null) {
                                        optSettlePremiumBase = optionPricing.getNumOptPremium();
                                    }
                                    // The settlement carries the branch code, client code, agent
                                    // flag, order ID and settle size, together with the premium,
                                    // raw premium, price, three markup percentages and two
                                    // exchange rates from the pricing.
                                    new SettleGenOptionOrderTask(ac.getTradeMgr().getControlManager().getBranchCode(), order.getsClientCode(), ac
                                            .getUser_2().getIsAgent(), order.getnID(), numSettleSize, optSettlePremiumBase,
                                            optionPricing.getNumOptPremiumRaw(), optionPricing.getNumPrice(), optionPricing.getNumMarkupPct1(),
                                            optionPricing.getNumMarkupPct2(), optionPricing.getNumMarkupPct3(),
                                            optionPricing.getNumExchangeRate1(), optionPricing.getNumExchangeRate2()).execute();
                                }
                            }.execute();
                        }
                    }).setNegativeButton(t("No-Order"), null).show();
        } catch (Exception e) {
            // Exceptions raised while validating or building the dialog are only logged; the user
            // sees no message.
            Log.e(tag, "Failed to get option price", e);
        }
    }

    /*********************************************************************************
     * Async Task
     **********************************************************************************/

    private class OptionSettlePricingGetTask extends ASAsyncTask {
        private static final String tag = "OptionSettlePricingGetTask";
        private final FXOrderConsolidate orderConsolidate;
        private final BigDecimal numSettleSize;
        private final BigDecimal numMarketBid;
        private final BigDecimal numMarketAsk;
        /**
         * Set only when doInBackground catches a throwable, which also makes the response null.
         */
        private Throwable t;

        public OptionSettlePricingGetTask(FXOrderConsolidate orderConsolidate, BigDecimal numSettleSize, BigDecimal numMarketBid,
                BigDecimal numMarketAsk) {
            this.orderConsolidate = orderConsolidate;
            this.numSettleSize = numSettleSize;
            this.numMarketBid = numMarketBid;
            this.numMarketAsk = numMarketAsk;
        }

        @Override
        protected FXResponse doInBackground(Void... arg0) {
            try {
                return ac.getTradeMgr().getOptionSettlePricing(orderConsolidate, numSettleSize, numMarketBid, numMarketAsk);
            } catch (Throwable t) {
                this.t = t;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(FXResponse response) {
            // The error dialog is shown here, and the subclass in btnSubmit_Click then sees a null
            // response and stops.
            if (null != t) {
                Log.e(tag, "Error in OptionSettlePricingGetTask", t);
                showErrorInDialog(t, parent);
            } else {
                if (response == null)
                    return;
            }
        }
    }

    /**
     * Sends the settlement request on a background thread with a progress dialog shown meanwhile.
     * onPostExecute turns the reply into either an immediate finish or a message dialog.
     */
    private class SettleGenOptionOrderTask extends ASAsyncTask {
        private static final String tag = "SettleGenOptionOrderTask";
        private final int nBranchCode;
        private final String sClientCode;
        private final boolean bAgent;
        private final long nID;
        private final BigDecimal numSettleSize;
        private final BigDecimal numSettlePremium;
        private final BigDecimal numSettlePremiumRaw;
        private final BigDecimal numOptPrice;
        private final BigDecimal numMarkupPct1;
        private final BigDecimal numMarkupPct2;
        private final BigDecimal numMarkupPct3;
        private final BigDecimal numExchangeRate1;
        private final BigDecimal numExchangeRate2;

        /**
         * Set only when doInBackground catches a throwable; onPostExecute checks it before looking
         * at the response.
         */
        private Throwable t;

        public SettleGenOptionOrderTask(int nBranchCode, String sClientCode, boolean bAgent, long nID, BigDecimal numSettleSize,
                BigDecimal numSettlePremium, BigDecimal numSettlePremiumRaw, BigDecimal numOptPrice, BigDecimal numMarkupPct1, BigDecimal numMarkupPct2,
                BigDecimal numMarkupPct3, BigDecimal numExchangeRate1, BigDecimal numExchangeRate2) {
            this.nBranchCode = nBranchCode;
            this.sClientCode = sClientCode;
            this.bAgent = bAgent;
            this.nID = nID;
            this.numSettleSize = numSettleSize;
            this.numSettlePremium = numSettlePremium;
            this.numSettlePremiumRaw = numSettlePremiumRaw;
            this.numOptPrice = numOptPrice;
            this.numMarkupPct1 = numMarkupPct1;
            this.numMarkupPct2 = numMarkupPct2;
            this.numMarkupPct3 = numMarkupPct3;
            this.numExchangeRate1 = numExchangeRate1;
            this.numExchangeRate2 = numExchangeRate2;
        }

        @Override
        protected FXResponse doInBackground(Void... arg0) {
            try {
                return ac.getTradeMgr().settleGenOptionOrder(nBranchCode, sClientCode, bAgent, nID, numSettleSize, numSettlePremium, numSettlePremiumRaw,
                        numOptPrice, numMarkupPct1, numMarkupPct2, numMarkupPct3, numExchangeRate1, numExchangeRate2);
            } catch (Throwable t) {
                this.t = t;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is hidden first thing in onPostExecute, on both the
            // error and the normal path.
            showProgressDialog(parent, FXOrderCloseGenOption.this.t("Settle Option Order"), null, null);
        }

        @Override
        protected void onPostExecute(final FXResponse response) {
            hideProgressDialog();
            if (t != null) {
                Log.e(tag, "Error in SettleGenOptionOrderTask", t);
                showErrorInDialog(t, parent);
            } else {
                if (response == null)
                    return;

                // This title is used by every reply dialog below.
                String title = FXOrderCloseGenOption.this.t("Settle General Option Reply");

                final boolean bSuccess;
                // A reply code of 1 counts as success; any other code does not close the activity.
                if (response.getReply() == 1) {
                    bSuccess = true;
                } else {
                    bSuccess = false;
                }

                // On success, the activity closes at once unless the server property asks for the
                // reply to be shown. Otherwise, only a GenOptionOrderReply object produces a
                // dialog, and any other object type ends here without one.
                if (bSuccess && !AppContext.getServerProperties().isShowSuccessPendingReply()) {
                    finish();
                } else if (response.getObjType().equals("GenOptionOrderReply")) {
                    final GenOptionOrderReply reply = (GenOptionOrderReply) response.getResponseObj();
                    try {
                        // Both branches show the reply message in the same non-cancelable dialog.
                        // Pressing OK closes the activity only when the outer reply code was 1,
                        // whatever the inner reply says.
                        if (reply.getnReply().intValue() == 1) {
                            new AlertDialog.Builder(parent).setTitle(title).setMessage(FXOrderCloseGenOption.this.t(reply.getsMessage())).setCancelable(false)
                                    .setPositiveButton(FXOrderCloseGenOption.this.t("OK-Close"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                if (bSuccess) {
                                                    finish();
                                                }
                                            }
                                        }
                                    }).show();
                        } else {
                            new AlertDialog.Builder(parent).setTitle(title).setMessage(FXOrderCloseGenOption.this.t(reply.getsMessage())).setCancelable(false)
                                    .setPositiveButton(FXOrderCloseGenOption.this.t("OK-Close"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                if (bSuccess) {
                                                    finish();
                                                }
                                            }
                                        }
                                    }).show();
                        }
                    } catch (Exception e) {
                        // If reading the reply throws, a generic message is shown instead, and
                        // pressing OK still closes the activity only on outer success.
                        new AlertDialog.Builder(parent).setTitle(title).setMessage(FXOrderCloseGenOption.this.t("Error when submit order")).setCancelable(false)
                                .setPositiveButton(FXOrderCloseGenOption.this.t("OK-Close"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            if (bSuccess) {
                                                finish();
                                            }
                                        }
                                    }
                                }).show();
                    }
                }
            }
        }
    }
}
