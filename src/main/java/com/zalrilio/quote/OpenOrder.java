/*
 * Builds and submits an order ticket for one product: an FX market, limit, stop or OCO order, or
 * one of the general option orders the product allows, for the user or, for an agent, a chosen
 * client. onCreate reads either a quote or a PRI position to renew, loads the product and order
 * parameters once for the first client, builds the FX and option panels and then the trade type
 * spinner, whose choice swaps the panels and, for options, loads plans and then return rates in
 * background tasks. Submitting checks the inputs, asks for confirmation and runs an order task
 * whose reply closes the ticket on success. Live quotes arrive on another thread and reach the
 * views through mHandler. Tasks that finish late compare their type or plan with nTradeType and
 * selectedPlan and drop their results if the user has moved on.
 */
package com.zalrilio.quote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.chart.Chart;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXGenOptionPRIPlanReturnRate;
import com.zalrilio.model.FXGenOptionPRIStructure;
import com.zalrilio.model.FXGenOptionPlan;
import com.zalrilio.model.FXGenOptionPricing;
import com.zalrilio.model.FXGenOptionSTBPlanReturnRate;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.ModelConst;
import com.zalrilio.position.PendingPosition;
import com.zalrilio.quote.OrderParam.PriceField;
import com.zalrilio.trade.DNTOptionOrderReply;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.GenOptionOrderReply;
import com.zalrilio.trade.LimitOrderReply;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.trade.PriceType;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.ExtendedSpinnerAdapter;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.NumberSpinner;
import com.zalrilio.ui.util.OpenOrderCountDownDialog;
import com.zalrilio.ui.util.OrderHelper;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Order ticket for one product: FX market, limit, stop and OCO orders, the general options the
 * product supports, and the way to the classic option screen. Opened from a quote row, from
 * Chart's "Open", or from a PRI position's "Renew", which trades that PRI plan only.
 */
public class OpenOrder extends BaseActivity implements AdvancedQuote.AdvancedQuoteListener {
	/**
	 * Log tag shared by each Log.e call in the activity and its tasks.
	 */
	public static final String tag = "OpenOrder";

	/**
	 * Seconds the user has to accept a freshly priced vanilla premium.
	 */
	private static final int VANILLA_CONFIRM_SECONDS = 10;
	/**
	 * The FX ticket's trade type is ModelConst.ORDER_TYPE_FOREX, the code PendingPosition uses for
	 * FX orders. The general options use their plan IDs.
	 */
	private static final int[] OPTION_TYPES = { ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA, ModelConst.OPTION_ORDER_TYPE_GEN_BINARY,
			ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY, ModelConst.OPTION_ORDER_TYPE_GEN_PRI };
	/**
	 * Parallel to OPTION_TYPES: entry i names OPTION_TYPES[i], found through indexOfOptionType, so
	 * both arrays must keep the same length and order.
	 */
	private static final String[] OPTION_TYPE_NAMES = { "Vanilla", "Long Binary", "Short Binary", "PRI" };
	// Positions in the order type spinner
	private static final int ORDER_MARKET = 0;
	/**
	 * Limit, stop and OCO exist only when the product has validities; otherwise the spinner holds
	 * Market alone at position 0.
	 */
	private static final int ORDER_LIMIT = 1;
	private static final int ORDER_STOP = 2;
	private static final int ORDER_OCO = 3;

	// Views
	@InjectView(R.id.tvProduct) private TextView tvProduct;
	/**
	 * Bid and ask text and colour come from updateQuote.
	 */
	@InjectView(R.id.tvBid) private TextView tvBid;
	@InjectView(R.id.tvAsk) private TextView tvAsk;
	@InjectView(R.id.btnChart) private Button btnChart;
	@InjectView(R.id.btnOptionOrder) private Button btnOptionOrder;
	@InjectView(R.id.btnSubmit) private Button btnSubmit;
	/**
	 * The FrameLayouts are empty holders; the spinners built in code are added to them.
	 */
	@InjectView(R.id.lytSpnClient) private FrameLayout lytSpnClient;
	@InjectView(R.id.lytSpnTradeType) private FrameLayout lytSpnTradeType;
	// FX order
	@InjectView(R.id.lytFXOrder) private LinearLayout lytFXOrder;
	@InjectView(R.id.rgrpSide) private RadioGroup rgrpSide;
	/**
	 * Step, decimals, range and starting value come from the product parameters in initFXOrder.
	 */
	@InjectView(R.id.spnLotSize) private NumberSpinner spnLotSize;
	@InjectView(R.id.lytSpnOrderType) private FrameLayout lytSpnOrderType;
	@InjectView(R.id.trValidity) private TableRow trValidity;
	@InjectView(R.id.lytSpnValidity) private FrameLayout lytSpnValidity;
	@InjectView(R.id.trLimitPrice) private TableRow trLimitPrice;
	@InjectView(R.id.etLimitPrice) private EditText etLimitPrice;
	/**
	 * Each price button's tag holds the bound from updateSuggestedPrices (or null), which the
	 * button copies into its field and submit checks the typed price against.
	 */
	@InjectView(R.id.btnLimitPrice) private Button btnLimitPrice;
	@InjectView(R.id.trStopPrice) private TableRow trStopPrice;
	@InjectView(R.id.etStopPrice) private EditText etStopPrice;
	@InjectView(R.id.btnStopPrice) private Button btnStopPrice;
	@InjectView(R.id.trStopLoss) private TableRow trStopLoss;
	@InjectView(R.id.etStopLoss) private EditText etStopLoss;
	@InjectView(R.id.btnStopLoss) private Button btnStopLoss;
	@InjectView(R.id.trTakeProfit) private TableRow trTakeProfit;
	@InjectView(R.id.etTakeProfit) private EditText etTakeProfit;
	@InjectView(R.id.btnTakeProfit) private Button btnTakeProfit;
	@InjectView(R.id.trMaxDeviation) private TableRow trMaxDeviation;
	@InjectView(R.id.lytSpnMaxDeviation) private FrameLayout lytSpnMaxDeviation;
	// General option order
	@InjectView(R.id.lytOptionOrder) private LinearLayout lytOptionOrder;
	@InjectView(R.id.rgrpOptionSide) private RadioGroup rgrpOptionSide;
	@InjectView(R.id.lytSpnPlan) private FrameLayout lytSpnPlan;
	@InjectView(R.id.trReturnRate) private TableRow trReturnRate;
	@InjectView(R.id.lytSpnReturnRate) private FrameLayout lytSpnReturnRate;
	/**
	 * Reads "Size" for vanilla and "Invest Amount" for the other options, set in
	 * onTradeTypeSelected.
	 */
	@InjectView(R.id.tvOptionAmountTitle) private TextView tvOptionAmountTitle;
	@InjectView(R.id.etOptionAmount) private EditText etOptionAmount;
	/**
	 * Shows the vanilla premium or the long binary payout rate once priced; cleared when the type
	 * or plan changes.
	 */
	@InjectView(R.id.tvOptionPremium) private TextView tvOptionPremium;

	/**
	 * Built for every user because submit reads the client from it, but shown only to agents.
	 */
	private Spinner spnClient;
	private Spinner spnTradeType;
	private Spinner spnOrderType;
	private Spinner spnValidity;
	private Spinner spnMaxDeviation;
	private Spinner spnPlan;
	private Spinner spnReturnRate;
	/**
	 * Labels only; position i of either adapter matches entry i of planList or returnRateList.
	 */
	private ExtendedSpinnerAdapter<String> planAdapter;
	private ExtendedSpinnerAdapter<String> returnRateAdapter;

	private AppContext ac;
	private TabGroupActivity parent;
	private FEControlManager feControlMgr;
	private AdvancedQuote advQuote;

	// Data
	private ProductQuote quote;
	/**
	 * Non-null when a PRI position is renewed: then PRI is the only trade type, the client is the
	 * position's, the classic option button stays hidden, the plan list starts on the position's
	 * structure, and the order carries the position's id.
	 */
	private FXOrderConsolidate renewOrder;
	/**
	 * Plans and PRI structures of other markets are skipped when plan lists load.
	 */
	private int nMarketCode;
	/**
	 * Key into the full quote map in getActiveQuote, name given to AdvancedQuote and to Chart, and
	 * the label at the top of the ticket.
	 */
	private String sProduct;
	private FXClientProductParam productParam;
	/**
	 * Gives the suggested prices, the validities and the max deviation choices for the FX order.
	 */
	private OrderParam orderParam;
	/**
	 * Position i of spnTradeType stands for tradeTypes.get(i).
	 */
	private final List<Integer> tradeTypes = new ArrayList<Integer>();
	/**
	 * The trade type whose panel is shown; option tasks compare their own type with it to drop
	 * late answers.
	 */
	private int nTradeType;
	// Plans of the selected option type (FXGenOptionPlan, or FXGenOptionPRIStructure for PRI) and
	// the return rates of the selected plan, in the order their spinners show them.
	private final List<Object> planList = new ArrayList<Object>();
	private final List<Object> returnRateList = new ArrayList<Object>();
	/**
	 * Compared by identity, so a repeated selection of the same plan object does nothing and
	 * return rates loaded for an older plan are dropped.
	 */
	private Object selectedPlan;

	/**
	 * Quote callbacks arrive on the quote thread; views change only here, on the main thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries a QuoteStatus ordinal set by onQuoteChange or onQuoteServerLost;
			// other statuses are ignored.
			switch (QuoteStatus.values()[msg.what]) {
			case UPDATE_CHANGE:
				updateQuote((ProductQuote) msg.obj);
				break;
			case STATUS_CHANGE:
				Toast.makeText(parent, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_order);
		// Must follow setContentView, since the views are looked up in the layout just set, and
		// precede any use of the view fields.
		injectViews();
		localizeViews(R.id.btnChart, R.id.btnOptionOrder, R.id.rbBuy, R.id.rbSell, R.id.tvLotSizeTitle,
				R.id.tvOrderTypeTitle, R.id.tvValidityTitle, R.id.tvLimitPriceTitle, R.id.tvStopPriceTitle,
				R.id.tvStopLossTitle, R.id.tvTakeProfitTitle, R.id.tvMaxDeviationTitle, R.id.rbCall, R.id.rbPut,
				R.id.tvPlanTitle, R.id.tvReturnRateTitle, R.id.tvOptionPremiumTitle, R.id.btnSubmit);

		ac = getApp();
		// The ticket runs inside a TabGroupActivity; dialogs, spinners and child screens use it as
		// their context.
		parent = (TabGroupActivity) getParent();
		feControlMgr = ac.getFEControlMgr();

		// Intent Data
		List<String> clientList;
		// A PRI position's "Renew" passes the position itself instead of a quote.
		renewOrder = (FXOrderConsolidate) getIntent().getSerializableExtra("com.zalrilio.FXOrderConsolidate");
		if (renewOrder != null) {
			// A renew trades for the position's own client.
			nMarketCode = renewOrder.getnMarketCode();
			clientList = Arrays.asList(renewOrder.getsClientCode());
		} else {
			// Without a renew the quote extra is required, because its market code selects the
			// product.
			quote = (ProductQuote) getIntent().getParcelableExtra("com.zalrilio.ProductQuote");
			nMarketCode = quote.getMarketCode();
			clientList = getClientList();
		}
		// An empty client list falls back to the user's own code for loading the product
		// parameters.
		String sClientCode = clientList.isEmpty() ? ac.getUser_2().getUserCode() : clientList.get(0);
		// Loaded once for this first client; choosing another client in the spinner later does not
		// reload them.
		productParam = feControlMgr.getProductParam(sClientCode, nMarketCode);
		orderParam = new OrderParam(ac, sClientCode, nMarketCode);
		sProduct = productParam.getQSDescription();
		tvProduct.setText(sProduct);
		// The ticket is the listener for the product's live quote, which runs between onResume and
		// onPause.
		advQuote = new AdvancedQuote(sProduct, this);

		// Chart opened this ticket itself, so it offers no way back to a second chart.
		if (getIntent().getBooleanExtra("com.zalrilio.isFromChart", false)) {
			btnChart.setVisibility(View.GONE);
		}

		// Only agents choose the client, but the spinner is always made, because submit reads it.
		spnClient = UIHelper.initSpinner(parent, clientList);
		if (ac.getUser_2().getIsAgent()) {
			lytSpnClient.addView(spnClient);
		}

		// Order matters: initTradeTypes selects the first type at once, and that needs the FX
		// spinners and the option adapters already built.
		initFXOrder();
		initOptionOrder();
		initTradeTypes();

		// A quote from the intent is shown at once; in a renew the current quote is fetched
		// instead, and the bid and ask fill in with the first callback.
		if (quote != null) {
			updateQuote(quote);
		} else {
			quote = advQuote.getProductQuote(this);
		}
	}

	/**
	 * An agent chooses among the activated clients; anyone else trades for their own code only.
	 */
	private List<String> getClientList() {
		if (ac.getUser_2().getIsAgent()) {
			return ac.getTradeMgr().getActivatedClientList();
		} else {
			return Arrays.asList(ac.getUser_2().getUserCode());
		}
	}

	/**
	 * FX where the product supports it, then each general option type it supports; a renew offers
	 * PRI only. Classic options are a separate screen reached by their own button.
	 */
	private void initTradeTypes() {
		// The renewed position is a PRI, so no other type is offered.
		if (renewOrder != null) {
			tradeTypes.add(ModelConst.OPTION_ORDER_TYPE_GEN_PRI);
		} else {
			if (feControlMgr.isProductSupportFX(productParam)) {
				tradeTypes.add(ModelConst.ORDER_TYPE_FOREX);
			}
			// The spinner lists FX first, then the option types in OPTION_TYPES order, each only
			// when the product supports it.
			for (int type : OPTION_TYPES) {
				if (feControlMgr.isProductSupportOption(productParam, type)) {
					tradeTypes.add(type);
				}
			}
		}
		List<String> names = new ArrayList<String>(tradeTypes.size());
		for (int type : tradeTypes) {
			// Every non-FX entry comes from OPTION_TYPES, so the name lookup finds an index.
			names.add(type == ModelConst.ORDER_TYPE_FOREX ? t("FX") : t(OPTION_TYPE_NAMES[indexOfOptionType(type)]));
		}
		spnTradeType = UIHelper.initSpinner(parent, names);
		spnTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
				// The spinner position is mapped back to the trade type code through tradeTypes.
				onTradeTypeSelected(tradeTypes.get(pos));
			}

			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		lytSpnTradeType.addView(spnTradeType);

		// Classic options are traded where the option mode is on and the product's option type is
		// one that OptionOrder knows.
		Integer nOptionType = productParam.getOptionType();
		// In a renew the classic option screen is never offered, whatever the product's option
		// type.
		boolean isClassicOption = renewOrder == null && AppContext.getServerProperties().isOptionMode()
				&& nOptionType != null && (nOptionType == FEConst.OPTION_TYPE_NO_TOUCH || nOptionType == FEConst.OPTION_TYPE_ONE_TOUCH
						|| nOptionType == FEConst.OPTION_TYPE_BINARY_OPTION);
		btnOptionOrder.setVisibility(isClassicOption ? View.VISIBLE : View.GONE);

		// With nothing to trade the submit button is hidden and neither panel is switched on.
		if (tradeTypes.isEmpty()) {
			btnSubmit.setVisibility(View.GONE);
		} else {
			// The first type is selected directly; when the spinner's own first selection event
			// follows, the equality check in onTradeTypeSelected makes it a no-op.
			onTradeTypeSelected(tradeTypes.get(0));
		}
	}

	/**
	 * Position of a type in OPTION_TYPES, or -1 when it is not one of them.
	 */
	private static int indexOfOptionType(int type) {
		for (int i = 0; i < OPTION_TYPES.length; i++) {
			if (OPTION_TYPES[i] == type) {
				return i;
			}
		}
		return -1;
	}

	private void onTradeTypeSelected(int type) {
		// A repeated selection of the same type keeps the loaded plans and entered values.
		if (type == nTradeType) {
			return;
		}
		nTradeType = type;
		lytFXOrder.setVisibility(type == ModelConst.ORDER_TYPE_FOREX ? View.VISIBLE : View.GONE);
		lytOptionOrder.setVisibility(type == ModelConst.ORDER_TYPE_FOREX ? View.GONE : View.VISIBLE);
		if (type != ModelConst.ORDER_TYPE_FOREX) {
			// Vanilla is traded in lots, the other options by the amount invested.
			tvOptionAmountTitle.setText(t(type == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA ? "Size" : "Invest Amount"));
			// Only short-term binary and PRI plans have return rates to choose.
			trReturnRate.setVisibility(type == ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY || type == ModelConst.OPTION_ORDER_TYPE_GEN_PRI ? View.VISIBLE : View.GONE);
			// A PRI pays when the price stays inside its barriers, so it has no side.
			rgrpOptionSide.setVisibility(type == ModelConst.OPTION_ORDER_TYPE_GEN_PRI ? View.GONE : View.VISIBLE);
			// Premium, plan and return rates of the old type are cleared before loading, so submit
			// cannot pair a new type with an old plan.
			tvOptionPremium.setText(null);
			selectedPlan = null;
			planList.clear();
			planAdapter.refreshItemList(new ArrayList<String>());
			returnRateList.clear();
			returnRateAdapter.refreshItemList(new ArrayList<String>());
			// The plans arrive in GetOptionPlanTask, which ignores them if the type has changed
			// meanwhile.
			new GetOptionPlanTask(type).execute();
		}
	}

	/*********************************************************************************
	 * FX order
	 **********************************************************************************/

	private void initFXOrder() {
		// Switching between buy and sell flips which side of the market each bound lies on.
		rgrpSide.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateSuggestedPrices();
			}
		});

		spnLotSize.setStep(productParam.getMinTradeMultiple());
		spnLotSize.setDecimalPlaces(productParam.getDecimalTrade());
		spnLotSize.setRange(productParam.getMinTrade(), productParam.getMaxTrade());
		// The lot size starts at the product's minimum trade.
		spnLotSize.setValue(productParam.getMinTrade());

		// Validities the product allows for pending orders; an empty list removes the pending
		// order types below.
		List<String> validity = orderParam.getLimitOrderType(true);
		spnValidity = UIHelper.initSpinner(parent, validity);
		lytSpnValidity.addView(spnValidity);

		// Limit, stop and OCO orders need a validity that the product allows.
		List<String> orderTypes = new ArrayList<String>();
		orderTypes.add(t("Market"));
		if (!validity.isEmpty()) {
			orderTypes.add(t("Limit"));
			orderTypes.add(t("Stop"));
			orderTypes.add(t("OCO"));
		}
		spnOrderType = UIHelper.initSpinner(parent, orderTypes);
		spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
				updateOrderTypeViews();
			}

			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		lytSpnOrderType.addView(spnOrderType);

		// The stop-loss and take-profit rows are shown only when SL/TP is on, and submit reads
		// those fields only in that case.
		trStopLoss.setVisibility(feControlMgr.isSLTP() ? View.VISIBLE : View.GONE);
		trTakeProfit.setVisibility(feControlMgr.isSLTP() ? View.VISIBLE : View.GONE);

		// Max deviation choices; the row is shown only for market orders when the server
		// properties allow it.
		spnMaxDeviation = UIHelper.initSpinner(parent, orderParam.getMaxDeviations());
		lytSpnMaxDeviation.addView(spnMaxDeviation);

		// The OCO stop and the SL/TP suggestions follow the typed limit or stop price.
		TextWatcher priceWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				updateSuggestedPrices();
			}
		};
		etLimitPrice.addTextChangedListener(priceWatcher);
		etStopPrice.addTextChangedListener(priceWatcher);

		// Sets the rows' first visibility for the Market entry at position 0.
		updateOrderTypeViews();
	}

	private boolean isMaxDeviationShown() {
		// Both server properties must agree: the deviation must be set to show and not set to
		// hide.
		return AppContext.getServerProperties().isMaxDeviationShow() && !AppContext.getServerProperties().isHideMaxDeviation();
	}

	private OrderSide getSide() {
		// Anything other than Sell, including no checked button, counts as a buy.
		return rgrpSide.getCheckedRadioButtonId() == R.id.rbSell ? OrderSide.SELL : OrderSide.BUY;
	}

	private void updateOrderTypeViews() {
		int nOrderType = spnOrderType.getSelectedItemPosition();
		// Market (position 0) needs no validity; limit, stop and OCO do.
		trValidity.setVisibility(nOrderType > ORDER_MARKET ? View.VISIBLE : View.GONE);
		trLimitPrice.setVisibility(nOrderType == ORDER_LIMIT || nOrderType == ORDER_OCO ? View.VISIBLE : View.GONE);
		trStopPrice.setVisibility(nOrderType == ORDER_STOP || nOrderType == ORDER_OCO ? View.VISIBLE : View.GONE);
		// Max deviation applies to market orders only.
		trMaxDeviation.setVisibility(nOrderType <= ORDER_MARKET && isMaxDeviationShown() ? View.VISIBLE : View.GONE);
		updateSuggestedPrices();
	}

	/**
	 * Each price button shows the bound its field must keep to and holds it as its tag; pressing
	 * it copies the bound into the field. A buy limit and a sell stop sit below the market, the
	 * others above it; stop-loss and take-profit are set off the price the position opens at.
	 */
	private void updateSuggestedPrices() {
		// Until a quote arrives there is no market to set bounds from, and the buttons keep their
		// old text.
		if (quote == null) {
			return;
		}
		int nOrderType = spnOrderType.getSelectedItemPosition();
		boolean isOCO = nOrderType == ORDER_OCO;
		boolean isSell = getSide() == OrderSide.SELL;
		int nSide = getSide().getType();
		// OrderParam prices a stop off the side opposite to the one it is given.
		int nOppositeSide = isSell ? OrderSide.BUY.getType() : OrderSide.SELL.getType();

		// Parsed without an error message, so a partly typed price raises no alert while the user
		// types.
		BigDecimal numLimit = OrderParam.parseBigDecimal(this, etLimitPrice.getText(), null);
		BigDecimal numStop = OrderParam.parseBigDecimal(this, etStopPrice.getText(), null);
		// The limit bound is taken from the quote alone; a buy limit must lie at or below it, a
		// sell limit at or above.
		setPriceButton(btnLimitPrice, orderParam.getSuggestedPrice(PriceField.LIMIT_PRICE, isOCO, true, nSide, quote, null),
				isSell ? ">=" : "<=");
		// The stop bound is given the typed limit, which matters for OCO where the stop is placed
		// relative to the limit.
		setPriceButton(btnStopPrice, orderParam.getSuggestedPrice(PriceField.STOP_PRICE, isOCO, false, nOppositeSide, quote, numLimit),
				isSell ? "<=" : ">=");

		BigDecimal numOpenPrice;
		// The position would open at the typed limit for limit and OCO, at the typed stop for a
		// stop, and at the market otherwise.
		if (nOrderType == ORDER_LIMIT || nOrderType == ORDER_OCO) {
			numOpenPrice = numLimit;
		} else if (nOrderType == ORDER_STOP) {
			numOpenPrice = numStop;
		} else {
			// A market buy opens at the ask and a sell at the bid: with bid 1.1000 and ask 1.1002,
			// a buy's stop-loss and take-profit are set off 1.1002.
			String sPrice = isSell ? quote.getBid() : quote.getAsk();
			numOpenPrice = sPrice == null ? null : new BigDecimal(sPrice);
		}
		BigDecimal numTakeProfit = null;
		BigDecimal numStopLoss = null;
		// With no open price, or one of zero or below, stop-loss and take-profit have no bound and
		// show N/A.
		if (numOpenPrice != null && numOpenPrice.signum() > 0) {
			numTakeProfit = orderParam.getSuggestedPrice(PriceField.TAKE_PROFIT, false, true, nSide, quote, numOpenPrice);
			numStopLoss = orderParam.getSuggestedPrice(PriceField.STOP_LOSS, false, true, nSide, quote, numOpenPrice);
		}
		// A buy takes profit above the open price and stops its loss below it; a sell the other
		// way round.
		setPriceButton(btnTakeProfit, numTakeProfit, isSell ? "<=" : ">=");
		setPriceButton(btnStopLoss, numStopLoss, isSell ? ">=" : "<=");
	}

	private void setPriceButton(Button btn, BigDecimal price, String sOperator) {
		// A null tag means there is no bound for that field.
		btn.setTag(price);
		// toPlainString keeps small prices out of exponent form, so 0.00001 is not shown as 1E-5.
		btn.setText(price == null ? t("N/A") : sOperator + " " + price.toPlainString());
	}

	/**
	 * Each price button copies its own tagged bound into the field beside it.
	 */
	public void btnPrice_onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLimitPrice:
			OrderParam.setPriceFromTag(etLimitPrice, v);
			break;
		case R.id.btnStopPrice:
			OrderParam.setPriceFromTag(etStopPrice, v);
			break;
		case R.id.btnStopLoss:
			OrderParam.setPriceFromTag(etStopLoss, v);
			break;
		case R.id.btnTakeProfit:
			OrderParam.setPriceFromTag(etTakeProfit, v);
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its alert and stops the submit; only after
	 * all pass is the order confirmed.
	 */
	private void submitFXOrder(final String sClientCode) {
		final String sPreCheckedTitle = t("Error");

		final BigDecimal numSize = spnLotSize.getValue();
		// A lot size of zero or below is refused before anything else.
		if (numSize.compareTo(BigDecimal.ZERO) <= 0) {
			showAlertMsg(parent, sPreCheckedTitle, t("Val_Invalid_Size"), false);
			return;
		}
		final OrderSide side = getSide();
		final int nOrderType = spnOrderType.getSelectedItemPosition();

		// Zero (or -1 for an empty field) goes out as no price.
		BigDecimal numLimit = BigDecimal.ZERO;
		BigDecimal numStop = BigDecimal.ZERO;
		// Market orders go out as daily; only pending orders read the validity spinner.
		LimitType limitType = LimitType.DAILY;
		if (nOrderType > ORDER_MARKET) {
			limitType = OrderParam.getLimitType(ac, spnValidity);
			if (limitType == null) {
				showAlertMsg(parent, sPreCheckedTitle, t("Val_Select_Limit_Type"), false);
				return;
			}
			// A stop order never reads the limit field and a limit order never reads the stop
			// field; OCO reads both.
			if (nOrderType != ORDER_STOP) {
				numLimit = OrderParam.parseBigDecimal(this, etLimitPrice.getText(), t("Val_Invalid_Price"));
				if (numLimit == null) {
					return;
				}
			}
			if (nOrderType != ORDER_LIMIT) {
				numStop = OrderParam.parseBigDecimal(this, etStopPrice.getText(), t("Val_Invalid_Stop_Price"));
				if (numStop == null) {
					return;
				}
			}
			// OCO needs both prices above zero; limit or stop needs at least one.
			if (nOrderType == ORDER_OCO && (numLimit.signum() <= 0 || numStop.signum() <= 0)) {
				showAlertMsg(parent, sPreCheckedTitle, t("Val_Enter_Limit_N_Stop_OCO"), false);
				return;
			}
			if (numLimit.signum() <= 0 && numStop.signum() <= 0) {
				showAlertMsg(parent, sPreCheckedTitle, t("Val_Enter_Limit_Or_Stop"), false);
				return;
			}
			// The messages tell the distance from the market that the bound keeps.
			String sLimitVariation = String.valueOf(productParam.getPriceLimitVariationLimit());
			String sStopVariation = String.valueOf(productParam.getPriceStopVariationLimit());
			// checkPriceRestriction tests the price against the bound held in the button's tag and
			// shows the above or below message when it is on the wrong side.
			if (numLimit.signum() > 0 && !OrderParam.checkPriceRestriction(this, numLimit, btnLimitPrice,
					t("Err_Limit_Must_Above_Market", sLimitVariation), t("Err_Limit_Must_Below_Market", sLimitVariation))) {
				return;
			}
			if (numStop.signum() > 0 && !OrderParam.checkPriceRestriction(this, numStop, btnStopPrice,
					t("Err_Stop_Must_Above_Market", sStopVariation), t("Err_Stop_Must_Below_Market", sStopVariation))) {
				return;
			}
		}

		BigDecimal numStopLoss = BigDecimal.ZERO;
		BigDecimal numTakeProfit = BigDecimal.ZERO;
		// Stop-loss and take-profit are checked against their bounds only when they are above
		// zero, so leaving them empty or zero sends no SL/TP.
		if (feControlMgr.isSLTP()) {
			numStopLoss = OrderParam.parseBigDecimal(this, etStopLoss.getText(), t("Val_Stop_Loss_Invalid_Price"));
			numTakeProfit = OrderParam.parseBigDecimal(this, etTakeProfit.getText(), t("Val_Take_Profit_Invalid_Price"));
			if (numStopLoss == null || numTakeProfit == null) {
				return;
			}
			String sVariation = String.valueOf(productParam.getSLTPVariationLimit());
			if (numStopLoss.signum() > 0 && !OrderParam.checkPriceRestriction(this, numStopLoss, btnStopLoss,
					t("Err_Stop_Loss_Must_Above_Open_Price", sVariation), t("Err_Stop_Loss_Must_Below_Open_Price", sVariation))) {
				return;
			}
			if (numTakeProfit.signum() > 0 && !OrderParam.checkPriceRestriction(this, numTakeProfit, btnTakeProfit,
					t("Err_Take_Profit_Must_Above_Open_Price", sVariation), t("Err_Take_Profit_Must_Below_Open_Price", sVariation))) {
				return;
			}
		}
		// -1 leaves the deviation out when the spinner is not shown.
		final int nMaxDeviation = nOrderType == ORDER_MARKET && isMaxDeviationShown() ? orderParam.getPriceDeviation(spnMaxDeviation) : -1;

		// Final copies for the confirmation listener, which runs after this method returns.
		final LimitType fLimitType = limitType;
		final BigDecimal fLimit = numLimit;
		final BigDecimal fStop = numStop;
		final BigDecimal fStopLoss = numStopLoss;
		final BigDecimal fTakeProfit = numTakeProfit;
		new AlertDialog.Builder(parent).setTitle(t("Val_Confirm_Order")).setMessage(t("Confirm?"))
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The quote is read again when the user confirms, so a market that closed
						// in between stops the order here.
						QuotePriceUpdate marketPrice = getActiveQuote();
						if (marketPrice == null) {
							return;
						}
						if (nOrderType == ORDER_MARKET) {
							// A buy opens at the ask and a sell at the bid.
							BigDecimal numPrice = new BigDecimal(side == OrderSide.SELL ? marketPrice.getBid() : marketPrice.getAsk());
							// A market order carries the current price and the max deviation; a
							// pending order carries the validity and its limit and stop prices.
							new OpenMarketOrderTask(parent, sClientCode, numSize, side, fStopLoss, fTakeProfit, numPrice, nMaxDeviation).execute();
						} else {
							new SetLimitOpenTask(parent, sClientCode, numSize, side, fLimitType, fLimit, fStop, fTakeProfit, fStopLoss).execute();
						}
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	/*********************************************************************************
	 * General option order
	 **********************************************************************************/

	private void initOptionOrder() {
		// Both adapters start empty and are refilled by the plan and return rate tasks.
		planAdapter = new ExtendedSpinnerAdapter<String>(parent, android.R.layout.simple_spinner_item, new ArrayList<String>());
		planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Inflated without a parent; the holder layout becomes its parent when the spinner is
		// added.
		spnPlan = (Spinner) LayoutInflater.from(parent).inflate(R.layout.drop_down_spinner, null);
		spnPlan.setAdapter(planAdapter);
		spnPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
				onPlanSelected(pos);
			}

			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		lytSpnPlan.addView(spnPlan);

		returnRateAdapter = new ExtendedSpinnerAdapter<String>(parent, android.R.layout.simple_spinner_item, new ArrayList<String>());
		returnRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnReturnRate = (Spinner) LayoutInflater.from(parent).inflate(R.layout.drop_down_spinner, null);
		spnReturnRate.setAdapter(returnRateAdapter);
		// The return rate has no listener; submit reads its position when the order is placed.
		lytSpnReturnRate.addView(spnReturnRate);
	}

	/**
	 * Short-term binary and PRI plans have their own return rates, loaded when a plan is chosen.
	 */
	private void onPlanSelected(int pos) {
		// Out-of-range positions and a repeat of the current plan are ignored; the repeat happens
		// when the spinner fires after GetOptionPlanTask has already selected the plan.
		if (pos < 0 || pos >= planList.size() || planList.get(pos) == selectedPlan) {
			return;
		}
		selectedPlan = planList.get(pos);
		// The old premium and return rates belong to the previous plan and are cleared first.
		tvOptionPremium.setText(null);
		returnRateList.clear();
		returnRateAdapter.refreshItemList(new ArrayList<String>());
		// For vanilla and long binary the plan alone is enough to price the order.
		if (nTradeType == ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY || nTradeType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI) {
			new GetReturnRateTask(nTradeType, selectedPlan).execute();
		}
	}

	/**
	 * The expiry of a plan; plans without one carry the earliest possible date.
	 */
	private static Timestamp getPlanExpiry(Object plan) {
		Date dtExpiry = plan instanceof FXGenOptionPRIStructure ? ((FXGenOptionPRIStructure) plan).getDtExpiryTrade()
				: ((FXGenOptionPlan) plan).getDtOptionExpiryTrade();
		// A missing date or one at Long.MIN_VALUE gives a null expiry.
		return dtExpiry == null || dtExpiry.getTime() == Long.MIN_VALUE ? null : new Timestamp(dtExpiry.getTime());
	}

	private void submitOptionOrder(final String sClientCode) {
		final String sPreCheckedTitle = t("Error");
		final int nType = nTradeType;
		final Object plan = selectedPlan;
		// A position outside the loaded list, such as -1 while return rates are still loading,
		// counts as no return rate.
		final Object returnRate = spnReturnRate.getSelectedItemPosition() < 0
				|| spnReturnRate.getSelectedItemPosition() >= returnRateList.size() ? null
				: returnRateList.get(spnReturnRate.getSelectedItemPosition());
		// A short-term binary or PRI order is refused until a return rate has loaded and been
		// chosen.
		if (plan == null || ((nType == ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY || nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI) && returnRate == null)) {
			showAlertMsg(parent, sPreCheckedTitle, t("Val_Select_Order_Type"), false);
			return;
		}
		final BigDecimal numAmount = OrderParam.parseBigDecimal(this, etOptionAmount.getText(), t("Invalid Investment Amount"));
		if (numAmount == null) {
			return;
		}
		// Zero or below is refused; the message speaks of size for vanilla and of the investment
		// amount otherwise.
		if (numAmount.signum() <= 0) {
			showAlertMsg(parent, sPreCheckedTitle, t(nType == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA ? "Val_Invalid_Size" : "Invalid Investment Amount"), false);
			return;
		}
		// Put when Put is checked, Call otherwise; for PRI the side group is hidden and
		// openDNTOrder takes no side.
		final int nOptionSide = rgrpOptionSide.getCheckedRadioButtonId() == R.id.rbPut ? ModelConst.OPTION_STRATEGY_PUT : ModelConst.OPTION_STRATEGY_CALL;

		// Vanilla and long binary orders are priced first; the price is then confirmed.
		if (nType == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA || nType == ModelConst.OPTION_ORDER_TYPE_GEN_BINARY) {
			QuotePriceUpdate marketPrice = getActiveQuote();
			if (marketPrice == null) {
				return;
			}
			// A call takes the ask and a put the bid: with bid 1.1000 and ask 1.1002 a call is
			// priced at 1.1002.
			BigDecimal numSpot = new BigDecimal(nOptionSide == ModelConst.OPTION_STRATEGY_CALL ? marketPrice.getAsk() : marketPrice.getBid());
			new OptionPricingTask(sClientCode, nType, (FXGenOptionPlan) plan, nOptionSide, numAmount, numSpot).execute();
			return;
		}

		// Short-term binary and PRI use the chosen return rate, so they go straight to
		// confirmation.
		new AlertDialog.Builder(parent).setTitle(t("Val_Confirm_Order")).setMessage(t("Confirm?"))
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						QuotePriceUpdate marketPrice = getActiveQuote();
						if (marketPrice == null) {
							return;
						}
						// The spot is read when the user confirms, not when the ticket was
						// submitted.
						BigDecimal numSpot = new BigDecimal(nOptionSide == ModelConst.OPTION_STRATEGY_CALL ? marketPrice.getAsk() : marketPrice.getBid());
						new OpenGenOptionOrderTask(sClientCode, nType, plan, returnRate, nOptionSide, numAmount, numSpot, null).execute();
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	/**
	 * The long binary's payout rate is shown and confirmed; the vanilla premium must be accepted
	 * within the countdown.
	 */
	private void confirmPricedOption(final String sClientCode, final int nType, final FXGenOptionPlan plan, final int nOptionSide,
			final BigDecimal numAmount, final BigDecimal numSpot, final FXGenOptionPricing pricing) {
		// The vanilla premium is shown on the ticket, and the order task is handed to the
		// countdown dialog, which runs it when accepted in time.
		if (nType == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA) {
			tvOptionPremium.setText(UIHelper.convertBigDecimalToCurrency(pricing.getNumOptPremium()));
			new OpenOrderCountDownDialog(parent, ac, VANILLA_CONFIRM_SECONDS,
					new OpenVanillaOrderTask(sClientCode, plan, nOptionSide, numAmount, numSpot, pricing.getNumOptPremium())).showCountDown();
			return;
		}
		// The payout rate is shown with the plan's return rate decimals, or N/A when the pricing
		// has none.
		String sPayout = pricing.getNumPayoutRate() == null ? t("N/A")
				: DecimalHelper.toPercentageFormat(pricing.getNumPayoutRate(), plan.getnReturnRateDecimal(), true);
		tvOptionPremium.setText(sPayout);
		new AlertDialog.Builder(parent).setTitle(t("Val_Confirm_Order")).setMessage(t("Return Rate") + ": " + sPayout)
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The market must still be active when confirming, but the order keeps the
						// spot it was priced at.
						if (getActiveQuote() == null) {
							return;
						}
						// The pricing goes with the order so that its payout rate is sent as the
						// minimum return; there is no return rate object.
						new OpenGenOptionOrderTask(sClientCode, nType, plan, null, nOptionSide, numAmount, numSpot, pricing).execute();
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	/*********************************************************************************
	 * Button Events
	 **********************************************************************************/

	public void btnSubmit_onClick(View v) {
		// The client comes from the spinner even for non-agents, who see it hidden with their own
		// code only; with no entry selected nothing is sent.
		String sClientCode = (String) spnClient.getSelectedItem();
		if (sClientCode == null) {
			return;
		}
		// The trade type decides which panel's inputs are read.
		if (nTradeType == ModelConst.ORDER_TYPE_FOREX) {
			submitFXOrder(sClientCode);
		} else {
			submitOptionOrder(sClientCode);
		}
	}

	/**
	 * Opened as a child of the same tab group, so back returns to this ticket.
	 */
	public void btnChart_onClick(View v) {
		// Chart shows this product alone and offers no "Open" in that mode.
		Intent intent = new Intent(this, Chart.class);
		intent.putExtra("com.zalrilio.sProduct", sProduct);
		intent.putExtra("com.zalrilio.nMarketCode", nMarketCode);
		parent.startChildActivity(Chart.class.getName(), intent);
	}

	/**
	 * The classic option screen gets the same product parameters and quote this ticket uses.
	 */
	public void btnOptionOrder_onClick(View v) {
		Intent intent = new Intent(this, OptionOrder.class);
		intent.putExtra("com.zalrilio.ProductParam", productParam);
		intent.putExtra("com.zalrilio.ProductQuote", quote);
		parent.startChildActivity(OptionOrder.class.getName(), intent);
	}

	/**
	 * The latest quote of the product, or null after telling the user that its market is inactive.
	 */
	private QuotePriceUpdate getActiveQuote() {
		// The map is keyed by the product description that the ticket shows.
		QuotePriceUpdate marketPrice = (QuotePriceUpdate) feControlMgr.getQSManager().getFullQuotePriceUpdateMap().get(sProduct);
		if (marketPrice == null || marketPrice.getIndicator().equals("I")) {
			showAlertMsg(parent, t("Error"), t("Err_Market_Inactive_Fail"), false);
			return null;
		}
		return marketPrice;
	}

	/**
	 * Shows the reply with "OK-Close". An accepted order closes the ticket on OK; a manual one
	 * also opens the pending orders of its kind in this tab group.
	 */
	private void showOrderReply(String title, String msg, final boolean bSuccess, final boolean bManual, final int nOrderType) {
		// The dialog cannot be cancelled, so only OK dismisses it; after a failure the ticket
		// stays open with its inputs for another try.
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(t("OK-Close"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (bSuccess) {
					// The success flag is put on this activity's own intent before it finishes.
					getIntent().putExtra("com.zalrilio.isSuccess", true);
					finish();
					if (bManual) {
						// A manual order opens the pending list on the tab of the order's type.
						Intent intent = new Intent(parent, PendingPosition.class);
						intent.putExtra("nDefaultOrderType", nOrderType);
						parent.startChildActivity(PendingPosition.class.getName(), intent);
					}
				}
			}
		});
		builder.show();
	}

	/**
	 * Vanilla, binary and short-term binary orders answer with a GenOptionOrderReply, PRI orders
	 * with a DNTOptionOrderReply; while a password change is pending the answer is a plain text.
	 */
	private void showOptionOrderReply(FXResponse response, int nType) {
		// The dialog title depends on the trade type.
		String title = t(nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI ? "Add PRI Reply" : nType == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA ? "Add General Option Reply" : "Add Binary Option Reply");
		Integer nReply;
		String sMessage;
		// The reply class is told by the object type name the response carries.
		if ("DNTOptionOrderReply".equals(response.getObjType())) {
			DNTOptionOrderReply reply = (DNTOptionOrderReply) response.getResponseObj();
			nReply = reply.getnReply();
			sMessage = reply.getsMessage();
		} else if ("GenOptionOrderReply".equals(response.getObjType())) {
			GenOptionOrderReply reply = (GenOptionOrderReply) response.getResponseObj();
			nReply = reply.getnReply();
			sMessage = reply.getsMessage();
		} else {
			// Any other answer is shown translated and as a failure.
			showOrderReply(title, t(response.getMessage()), false, false, nType);
			return;
		}
		// A missing reply code becomes -1, which is never a success.
		int nCode = nReply != null ? nReply : -1;
		String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle(), nCode, sMessage, null, nCode, 0);
		// Only reply code 1 counts as success and closes the ticket.
		showOrderReply(title, msg, nCode == 1, false, nType);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The ticket has no menu of its own.
		menu.clear();
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The latest quote is kept for the bounds and for the classic option screen; colours change
	 * only when the quote has one.
	 */
	private void updateQuote(ProductQuote q) {
		quote = q;
		tvBid.setText(q.getBid());
		tvAsk.setText(q.getAsk());
		if (q.getBidColor() != null) {
			tvBid.setTextColor(q.getBidColor().color());
		}
		if (q.getAskColor() != null) {
			tvAsk.setTextColor(q.getAskColor().color());
		}
		// Bounds are FX-only, so option tickets skip the recalculation.
		if (nTradeType == ModelConst.ORDER_TYPE_FOREX) {
			updateSuggestedPrices();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The quote streams only while the ticket is in front, started on resume and stopped on
		// pause.
		switchQuote(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		switchQuote(false);
	}

	/** Starts or stops the live quote in the background, as in the other order screens. */
	private void switchQuote(final boolean start) {
		// Cancelling the progress dialog cancels the task; failures inside the task are only
		// logged, while a failure to launch it is logged and shown in a dialog.
		try {
			new ASAsyncTask() {
				@Override
				protected void onPreExecute() {
					showProgressDialog(OpenOrder.this.getParent(), null, null, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
				}

				@Override
				protected FXResponse doInBackground(Void... params) {
					try {
						if (start)
							advQuote.startQuote();
						else
							advQuote.stopQuote();
					} catch (Throwable e) {
						Log.e(tag, "Error in advanced quote " + (start ? "start." : "stop."), e);
					}
					return null;
				}

				@Override
				protected void onCancelled() {
					hideProgressDialog();
				}

				@Override
				protected void onPostExecute(FXResponse result) {
					hideProgressDialog();
				}
			}.execute();
		} catch (Throwable e) {
			Log.e(tag, "Error in advanced quote " + (start ? "start." : "stop."), e);
			new AlertDialog.Builder(parent).setMessage(RS.T(start ? "Start Quote Fail" : "Stop Quote Fail")).setTitle(RS.T("Error"))
					.setNeutralButton(RS.T("OK"), null).show();
		}
	}

	@Override
	public void onQuoteChange(ProductQuote q) {
		// Hands the quote to the main thread; this callback runs on the quote thread, where views
		// must not be touched.
		mHandler.obtainMessage(QuoteStatus.UPDATE_CHANGE.ordinal(), q).sendToTarget();
	}

	@Override
	public void onQuoteServerLost() {
		// Shown as a short toast on the main thread; onQuoteServerResumed does nothing, and the
		// next quote update refreshes the views.
		mHandler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(),
				t("Quote-Quote Data is not available now, Retrying...")).sendToTarget();
	}

	@Override
	public void onQuoteServerResumed() {
	}

	/*********************************************************************************
	 * Async Task
	 **********************************************************************************/

	private class OpenMarketOrderTask extends ASAsyncTask {
		private final Context context;
		private final String sClientCode;
		private final BigDecimal numSize;
		private final OrderSide side;
		private final BigDecimal numStopLoss;
		private final BigDecimal numTakeProfit;
		private final BigDecimal numPrice;
		private final int nMaxDeviation;
		/**
		 * Holds an exception from doInBackground so onPostExecute can report it on the main
		 * thread.
		 */
		private Throwable t;

		public OpenMarketOrderTask(Context context, String sClientCode, BigDecimal numSize, OrderSide side,
				BigDecimal numStopLoss, BigDecimal numTakeProfit, BigDecimal numPrice, int nMaxDeviation) {
			this.context = context;
			this.sClientCode = sClientCode;
			this.numSize = numSize;
			this.side = side;
			this.numStopLoss = numStopLoss;
			this.numTakeProfit = numTakeProfit;
			this.numPrice = numPrice;
			this.nMaxDeviation = nMaxDeviation;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				TradeManager tradeMgr = ac.getTradeMgr();
				// RequestManager reads these positions as product, size, side, client, reference,
				// then stop-loss, take-profit and order price.
				if (nMaxDeviation < 0) {
					return tradeMgr.openMarketOrder(productParam.getDescription(), numSize, side, sClientCode, null,
							numStopLoss, numTakeProfit, numPrice, 0, PriceType.MARKET, LimitType.DAILY);
				}
				// Only the batch form carries a max deviation; its one reply is the first.
				FXResponse response = tradeMgr.openMarketOrders(productParam.getDescription(), new BigDecimal[] { numSize }, side,
						new String[] { sClientCode }, null, nMaxDeviation, numStopLoss, numTakeProfit, numPrice, 0,
						PriceType.MARKET, LimitType.DAILY);
				// The batch reply's object is an array of responses, one per size and client pair;
				// one was sent.
				return ((FXResponse[]) response.getResponseObj())[0];
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, OpenOrder.this.t("Market Order Open"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
			// After an exception the response is null, so only the error dialog is shown.
			if (t != null) {
				Log.e(tag, "Error in OpenMarketOrderTask", t);
				showErrorInDialog(t, context);
			}
			if (fxResponse == null) return;

			MarketOrderReply mor = (MarketOrderReply) fxResponse.getResponseObj();
			Integer nReturn = mor.getResult();
			Integer nReply = mor.getReply();
			// A missing manual flag counts as not manual.
			boolean bManual = Boolean.TRUE.equals(mor.getManual());
			// A manual order waits for the dealer, so it only shows as pending.
			String msg = bManual ? OpenOrder.this.t("Pending") : StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle(),
					nReturn != null ? nReturn : -1, mor.getMessage(), null, nReply != null ? nReply : -1, 0);
			// A result code of 1 is a success; a manual order then also opens the pending FX
			// orders.
			showOrderReply(OpenOrder.this.t("Market Order Reply"), msg, nReturn != null && nReturn == 1, bManual, ModelConst.ORDER_TYPE_FOREX);
		}
	}

	private class SetLimitOpenTask extends ASAsyncTask {
		private final Context context;
		private final String sClientCode;
		private final BigDecimal numSize;
		private final OrderSide side;
		private final LimitType limitType;
		private final BigDecimal numLimit;
		private final BigDecimal numStop;
		private final BigDecimal numTakeProfit;
		private final BigDecimal numStopLoss;
		private Throwable t;

		public SetLimitOpenTask(Context context, String sClientCode, BigDecimal numSize, OrderSide side, LimitType limitType,
				BigDecimal numLimit, BigDecimal numStop, BigDecimal numTakeProfit, BigDecimal numStopLoss) {
			this.context = context;
			this.sClientCode = sClientCode;
			this.numSize = numSize;
			this.side = side;
			this.limitType = limitType;
			this.numLimit = numLimit;
			this.numStop = numStop;
			this.numTakeProfit = numTakeProfit;
			this.numStopLoss = numStopLoss;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				// RequestManager sends the argument after the limit price as the stop loss, the
				// next as the take profit and the last in the stop price slot.
				return ac.getTradeMgr().setLimitOpen(sClientCode, productParam.getDescription(), side, numSize, limitType,
						numLimit, numStopLoss, numTakeProfit, numStop);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, OpenOrder.this.t("Add Open Order"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in SetLimitOpenTask", t);
				showErrorInDialog(t, context);
			}
			if (fxResponse == null) return;

			// A limit, stop or OCO reply carries the same result, reply and message fields as a
			// market reply.
			LimitOrderReply lor = (LimitOrderReply) fxResponse.getResponseObj();
			Integer nReturn = lor.getResult();
			Integer nReply = lor.getReply();
			String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle(),
					nReturn != null ? nReturn : -1, lor.getMessage(), null, nReply != null ? nReply : -1, 2);
			// Pending orders are never manual here, so success just closes the ticket.
			showOrderReply(OpenOrder.this.t("Add Limit Open Reply"), msg, nReturn != null && nReturn == 1, false, ModelConst.ORDER_TYPE_FOREX);
		}
	}

	/**
	 * Loads the plans of one general option type for this product: the PRI structures for PRI,
	 * otherwise the option plans.
	 */
	private class GetOptionPlanTask extends ASAsyncTask {
		private final int nType;
		private Throwable t;

		public GetOptionPlanTask(int nType) {
			this.nType = nType;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				if (nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI) {
					// PRI structures are listed per branch; other types by plan type.
					return ac.getTradeMgr().getOptionDNTPlanList(ac.getTradeMgr().getControlManager().getBranchCode());
				}
				// No structure (0) asks for every plan of this type.
				return ac.getTradeMgr().getOptionPlanList(0, nType);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The progress title names the type being loaded.
			showProgressDialog(parent, OpenOrder.this.t(nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI ? "PRI Init" : nType == ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY ? "Short Binary Init" : "Option Order Init"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse response) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in GetOptionPlanTask", t);
				showErrorInDialog(t, parent);
			}
			// The answer is dropped if the user has picked another type meanwhile.
			if (response == null || nType != nTradeType) return;

			planList.clear();
			selectedPlan = null;
			List<String> labels = new ArrayList<String>();
			// Defaults to the first entry, unless a renew finds the position's structure.
			int nSelection = 0;
			for (Object o : (List<?>) response.getResponseObj()) {
				if (nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI) {
					FXGenOptionPRIStructure structure = (FXGenOptionPRIStructure) o;
					// Only structures and plans of this product's market are offered.
					if (structure.getnMarketCode() != nMarketCode) continue;
					// A renew starts on the position's own structure.
					if (renewOrder != null && structure.getnStructID() == renewOrder.getnStructID()) {
						nSelection = planList.size();
					}
					planList.add(structure);
					labels.add(structure.toString());
				} else {
					FXGenOptionPlan plan = (FXGenOptionPlan) o;
					if (plan.getnMarketCode() != nMarketCode) continue;
					// The display name is built from the plan's period fields before the label is
					// taken.
					plan.sDisplayName = OrderHelper.getOptionExpiryPeriodDesc(nType, plan.getnPeriod(), plan.getnPeriodDuration(),
							plan.getsDurationType(), false);
					planList.add(plan);
					labels.add(plan.toString());
				}
			}
			planAdapter.refreshItemList(labels);
			if (!planList.isEmpty()) {
				// setSelection alone does not run onPlanSelected now, since the spinner's listener
				// runs later, if at all; the direct call loads return rates at once, and the later
				// listener call finds the same plan and returns.
				spnPlan.setSelection(nSelection);
				onPlanSelected(nSelection);
			}
		}
	}

	/**
	 * Loads the return rates of the chosen short-term binary plan (by time span) or PRI structure
	 * (by barrier distance).
	 */
	private class GetReturnRateTask extends ASAsyncTask {
		/**
		 * Both fields are fixed when the task starts, so a late answer can be matched against the
		 * current plan.
		 */
		private final int nType;
		private final Object plan;
		private Throwable t;

		public GetReturnRateTask(int nType, Object plan) {
			this.nType = nType;
			this.plan = plan;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				if (nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI) {
					// PRI return rates are listed by structure id.
					return ac.getTradeMgr().getOptionDNTPlanReturnRateList(((FXGenOptionPRIStructure) plan).getnStructID());
				}
				// Every time span of the plan, from none up.
				FXGenOptionPlan stbPlan = (FXGenOptionPlan) plan;
				return ac.getTradeMgr().getOptionPlanReturnByTimeSpan(stbPlan.getnPlanID(), stbPlan.getnStructID(), 0,
						Integer.MAX_VALUE, stbPlan.getnPeriodDuration());
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(parent, OpenOrder.this.t(nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI ? "PRI Return Rate Loading" : "Short Binary Init"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse response) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in GetReturnRateTask", t);
				showErrorInDialog(t, parent);
			}
			// Rates loaded for a plan the user has since left are dropped.
			if (response == null || plan != selectedPlan) return;

			returnRateList.clear();
			List<String> labels = new ArrayList<String>();
			for (Object o : (List<?>) response.getResponseObj()) {
				if (nType == ModelConst.OPTION_ORDER_TYPE_GEN_PRI) {
					FXGenOptionPRIPlanReturnRate rate = (FXGenOptionPRIPlanReturnRate) o;
					// e.g. "+0.0050 / -0.0050  1.50%"
					labels.add(String.format("+%s / -%s  %s", rate.getNumUBDelta().toPlainString(), rate.getNumLBDelta().toPlainString(),
							DecimalHelper.toPercentageFormat(rate.getNumReturnRate(), rate.getnDecimal(), true)));
				} else {
					FXGenOptionSTBPlanReturnRate rate = (FXGenOptionSTBPlanReturnRate) o;
					// e.g. "00:05:00  80.00%"
					labels.add(String.format("%02d:%02d:%02d  %s", rate.getnHour(), rate.getnMinute(), rate.getnSecond(),
							DecimalHelper.toPercentageFormat(rate.getNumReturnRate(), rate.getnReturnRateDecimal(), true)));
				}
				// Kept in the same order as the labels, so a spinner position picks the matching
				// rate object.
				returnRateList.add(o);
			}
			returnRateAdapter.refreshItemList(labels);
			if (!returnRateList.isEmpty()) {
				// The first rate is preselected, so submit has a rate once the list loads.
				spnReturnRate.setSelection(0);
			}
		}
	}

	/**
	 * Prices a vanilla or long binary order at the spot, with the strike at the spot.
	 */
	private class OptionPricingTask extends ASAsyncTask {
		/**
		 * The inputs are kept so the confirmation after pricing places the order exactly as
		 * priced.
		 */
		private final String sClientCode;
		private final int nType;
		private final FXGenOptionPlan plan;
		private final int nOptionSide;
		private final BigDecimal numAmount;
		private final BigDecimal numSpot;
		private Throwable t;

		public OptionPricingTask(String sClientCode, int nType, FXGenOptionPlan plan, int nOptionSide, BigDecimal numAmount, BigDecimal numSpot) {
			this.sClientCode = sClientCode;
			this.nType = nType;
			this.plan = plan;
			this.nOptionSide = nOptionSide;
			this.numAmount = numAmount;
			this.numSpot = numSpot;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				// RequestManager reads these positions as structure, plan, time span, date-pick
				// interval, spot-average days, value date, spot, fixing spot and strike; the side
				// goes where TradeManager takes the direction, the date-pick interval, and the lots
				// where it takes the amount, the upper bound's current price. The other bounds,
				// fixing status, spot levels, waterfall rate and FX-spot match stay unset.
				return ac.getTradeMgr().getOptionPricing(plan.getnStructID(), nType, 0, nOptionSide, 0, new Date(), numSpot, numSpot, numSpot,
						null, numAmount, null, null, 0, null, 0, false);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(parent, OpenOrder.this.t("Option Order Init"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse response) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in OptionPricingTask", t);
				showErrorInDialog(t, parent);
			}
			if (response == null) return;

			// A response without a pricing object is treated as a failed submit.
			FXGenOptionPricing pricing = (FXGenOptionPricing) response.getResponseObj();
			if (pricing == null) {
				showAlertMsg(parent, OpenOrder.this.t("Error"), OpenOrder.this.t("Error when submit order"), false);
				return;
			}
			// Confirmation happens on the main thread, once the price is known.
			confirmPricedOption(sClientCode, nType, plan, nOptionSide, numAmount, numSpot, pricing);
		}
	}

	/**
	 * Places a vanilla option order; OpenOrderCountDownDialog runs it when the user accepts the
	 * premium in time.
	 */
	public class OpenVanillaOrderTask extends ASAsyncTask {
		private final String sClientCode;
		private final FXGenOptionPlan plan;
		private final int nOptionSide;
		private final BigDecimal numLotSize;
		private final BigDecimal numSpot;
		/**
		 * The premium quoted by OptionPricingTask, sent as the purchase value.
		 */
		private final BigDecimal numPremium;
		private Throwable t;

		public OpenVanillaOrderTask(String sClientCode, FXGenOptionPlan plan, int nOptionSide, BigDecimal numLotSize,
				BigDecimal numSpot, BigDecimal numPremium) {
			this.sClientCode = sClientCode;
			this.plan = plan;
			this.nOptionSide = nOptionSide;
			this.numLotSize = numLotSize;
			this.numSpot = numSpot;
			this.numPremium = numPremium;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				// RequestManager reads these positions as branch, client, for-client flag,
				// structure, plan sequence, strike, expiry, buy/sell flag, initial spot, amount
				// in account currency and purchase value (the premium). The call/put goes where
				// openBinOrder takes the direction, the plan sequence; the ticket buys (0).
				return ac.getTradeMgr().openVanillaOrder(ac.getTradeMgr().getControlManager().getBranchCode(), sClientCode,
						ac.getUser_2().getIsAgent(), plan.getnStructID(), nOptionSide, numSpot, numLotSize, 0, null, 0, 0, numSpot,
						null, null, numPremium, null, null, getPlanExpiry(plan), 0, null, null, null, null, null, null,
						null, -1L, 0);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(parent, OpenOrder.this.t("Option Order"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse response) {
			// Errors are reported like the other order tasks, then the reply dialog shows the
			// result.
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in OpenVanillaOrderTask", t);
				showErrorInDialog(t, parent);
			}
			if (response == null) return;
			showOptionOrderReply(response, 2);
		}
	}

	/**
	 * Places a long binary, short-term binary or PRI order. A PRI renew sends the renewed
	 * position's id in the order id position.
	 */
	private class OpenGenOptionOrderTask extends ASAsyncTask {
		private final String sClientCode;
		private final int nType;
		private final Object plan;
		private final Object returnRate;
		private final int nOptionSide;
		private final BigDecimal numAmount;
		private final BigDecimal numSpot;
		private final FXGenOptionPricing pricing;
		private Throwable t;

		public OpenGenOptionOrderTask(String sClientCode, int nType, Object plan, Object returnRate, int nOptionSide,
				BigDecimal numAmount, BigDecimal numSpot, FXGenOptionPricing pricing) {
			this.sClientCode = sClientCode;
			this.nType = nType;
			this.plan = plan;
			this.returnRate = returnRate;
			this.nOptionSide = nOptionSide;
			this.numAmount = numAmount;
			this.numSpot = numSpot;
			this.pricing = pricing;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				TradeManager tradeMgr = ac.getTradeMgr();
				int nBranchCode = tradeMgr.getControlManager().getBranchCode();
				boolean bAgent = ac.getUser_2().getIsAgent();
				// The plan's expiry is sent for long binary and PRI; short-term binary works out
				// its own below.
				Timestamp dtExpiry = getPlanExpiry(plan);
				switch (nType) {
				case ModelConst.OPTION_ORDER_TYPE_GEN_BINARY:
					// Positions as for vanilla; the payout rate goes to the minimum return.
					return tradeMgr.openBinaryOrder(nBranchCode, sClientCode, bAgent, ((FXGenOptionPlan) plan).getnStructID(), nOptionSide,
							numSpot, numAmount, 0, null, 0, numSpot, null, null, null, null, null, dtExpiry, 0,
							pricing.getNumPayoutRate(), null, null, null, null, null, null, null);
				case ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY: {
					// The expiry is now plus the chosen time span; the spot goes to the initial
					// spot, the amount to the instrument amount in account currency, the
					// return rate to the minimum return and the up/down to the direction.
					FXGenOptionSTBPlanReturnRate rate = (FXGenOptionSTBPlanReturnRate) returnRate;
					// The expiry is the server's current time plus the rate's total seconds, e.g.
					// a 300-second span gives server time plus 300,000 ms.
					Timestamp dtSTBExpiry = new Timestamp(feControlMgr.getCurrentServerTime().getTimeInMillis() + rate.getnTotalSeconds() * 1000L);
					return tradeMgr.openBinOrder(nBranchCode, sClientCode, bAgent, ((FXGenOptionPlan) plan).getnStructID(), nOptionSide,
							numSpot, 0, numSpot, 0, rate.getNumReturnRate(), null, 0, 0, numAmount, dtSTBExpiry);
				}
				default: {
					// PRI: the lower barrier goes to the lowest spot level, the amount to the
					// instrument amount and the amount in account currency, the return rate to the
					// minimum return.
					FXGenOptionPRIPlanReturnRate rate = (FXGenOptionPRIPlanReturnRate) returnRate;
					// A null id places a new PRI order; the renewed position's id links the order
					// to it.
					Long nRenewID = renewOrder != null ? renewOrder.getnID() : null;
					return tradeMgr.openDNTOrder(nRenewID, nBranchCode, sClientCode, bAgent,
							((FXGenOptionPRIStructure) plan).getnStructID(), numSpot, numSpot.subtract(rate.getNumLBDelta()), numAmount,
							numAmount, null, 0, 0, rate.getNumReturnRate(), 0, 0, null, dtExpiry, 0);
				}
				}
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(parent, OpenOrder.this.t("Option Order"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse response) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in OpenGenOptionOrderTask", t);
				showErrorInDialog(t, parent);
			}
			if (response == null) return;
			// The reply dialog is chosen by this task's trade type.
			showOptionOrderReply(response, nType);
		}
	}
}
