/*
 * Shows one client's account summary for a chosen account date as a field/value list, with footer
 * links to position screens and, when allowed, to transfer, deposit and withdrawal screens or
 * sites. onCreate decides which rows are visible, builds the footers and sets every date to the
 * server trade date. For agents it first loads a client list into a spinner; for other users it
 * uses their own code. getAccountBalance starts AccountBalanceTask, which fetches the balance for
 * sClientCode and calAccount off the UI thread and passes the result to setAccountValues.
 * setAccountValues fills the rows through updateListItem and, on the current trade date, lets
 * updateMargin overwrite the margin rows from live data.
 */
package com.zalrilio.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXClientAccount;
import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXClientInfo;
import com.zalrilio.position.ClosePosition;
import com.zalrilio.position.OpenPosition;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.LocalizedDatePicker;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Runs nested inside a TabGroupActivity. The parent is used to start child screens and as the
 * context for the dialogs and for the fetch task.
 */
public class ClientAccount extends BaseListActivity {

	/**
	 * The same pattern formats the date sent with every balance request and the date passed to the
	 * position screens, so both use month/day/year order.
	 */
	public static final String GET_ACCOUNT_BALANCE_FORMAT = "MM/dd/yyyy";

	/**
	 * Id passed to showDialog; onCreateDialog and onPrepareDialog both switch on it.
	 */
	private static final int DIALOG_SELECT_DATE_ID = 0;

	private static final String tag = "ClientAccount";
	/**
	 * Read once, when the class loads, and shared by every instance.
	 */
	private static final ServerProperties serverProperties = AppContext.getServerProperties();

	private TabGroupActivity parent;

	private SimpleAdapter adapter;

	private AppContext ac;
	private FEControlManager feControlMgr;

	// Map key for the field name
	private static final String FIELD = "field";

	// Map key for the field value
	private static final String VALUE = "value";

	/**
	 * The order of these names fixes the row indexes hard-coded in setAccountValues: 0 is Account
	 * Name and 25 is Margin Settlement, so inserting or moving a name shifts every index there.
	 * Each name is translated with RS.T, and the translated text becomes both the showMap key and
	 * the match key in updateListItem.
	 */
	private static final String[] FIELDS = { "Account Name", "Trading Date", "CurrencyBase", "Credit",
			"Previous Balance", "Margin Deposit", "Margin Withdrawal", "Profit/Loss", "Commission",
			"Service Commission", "Interest", "Dividend", "Performance Fees", "BOE", "Adjustment", "Balance",
			"Lock Amount", "Floating P/L", "Floating Lock Amount", "Effective Margin", "Necessary Margin",
			"Variation Margin", "Margin Percentage", "Projected Margin (%)", "Settlement Limit", "Margin Settlement" };

	//
	// Initialize List Map
	//

	public ClientAccount() {
		// Builds one small map per field that holds only the translated name. Its VALUE entry is
		// filled later by updateListItem.
		for (String fieldName : FIELDS) {
			Map<String, String> map = new HashMap<String, String>(2);
			map.put(FIELD, RS.T(fieldName));
			this.originalList.add(map);
		}

		// The new list holds the same map objects as originalList, so a VALUE written through
		// either list is seen in both.
		this.list = new ArrayList<Map<String, String>>(this.originalList);

		// Every field starts out visible; onCreate then hides rows according to the server and
		// branch settings.
		showMap = new HashMap<String, Boolean>(FIELDS.length + 1);
		for (String fieldName : FIELDS) {
			showMap.put(RS.T(fieldName), true);
		}

		// The calendars stay null until onCreate runs, and isCurrentTradeDate dereferences them,
		// so the lifecycle callbacks that use it must come after onCreate.
		this.CALENDAR_TODAY = null;
		this.calAccount = null;
		this.nResumeSuccessful = 0;
	}

	/**
	 * Retry state for failed fetches. 0 allows one automatic retry, a negative value means that
	 * retry has been used, and 1 marks a successful response. onResume resets it to 0 before
	 * fetching.
	 */
	private int nResumeSuccessful;

	private enum DATE_RANGE_STATUS {
		OK, EXCEEDS_TODAY
	}

	/**
	 * A copy of the control manager's list, so removing Forex here leaves the source list
	 * untouched.
	 */
	private ArrayList<String> accountTypeList;

	@InjectView(R.id.btnAccountDate)
	private Button btnAccountDate;

	/**
	 * Server trade date, fixed after onCreate. It is the upper bound in validateDateRange and the
	 * "today" used for the Interest rule.
	 */
	private Calendar CALENDAR_TODAY;
	/**
	 * Date whose balance is shown. The date picker changes it, and every request and footer click
	 * reads it.
	 */
	private Calendar calAccount;

	/**
	 * Server trade date in the server time zone, used by isCurrentTradeDate.
	 */
	private Calendar tradeDate;

	// used to save index
	private int nMarginSettlementIndex;
	/**
	 * Row indexes recorded by setAccountValues and read by updateMargin. They stay 0 until
	 * setAccountValues has run, which is why updateMargin is called only from there.
	 */
	private int nFPLIndex;
	private int nFLAIndex;
	private int nEMIndex;
	private int nNMIndex;
	private int nVMIndex;
	private int nNMPctIndex;
	private int nPNMIndex;

	/**
	 * Every row in FIELDS order, hidden or not; updateListItem addresses it by position.
	 */
	private final ArrayList<Map<String, String>> originalList = new ArrayList<Map<String, String>>(FIELDS.length);
	/**
	 * Visible rows only, bound to the adapter in the order they were appended.
	 */
	private final ArrayList<Map<String, String>> list;
	/**
	 * Keyed by translated field name. updateListItem unboxes the value for every row, so every
	 * field needs an entry, and the constructor provides one.
	 */
	private final HashMap<String, Boolean> showMap;
	private String sClientCode;

	/**
	 * Compares day, month and year as java.util.Date reports them, which is in the device's
	 * default time zone; the time of day is ignored.
	 */
	private boolean isCurrentTradeDate() {
		Date d1 = calAccount.getTime();
		Date d2 = tradeDate.getTime();
		return d1.getDate() == d2.getDate() && d1.getMonth() == d2.getMonth() && d1.getYear() == d2.getYear();
	}

	/**
	 * Get Account Balance based on account date
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_account);

		// inject views
		injectViews();

		// init
		this.sClientCode = "";
		this.parent = (TabGroupActivity) getParent();
		this.ac = getApp();
		this.feControlMgr = this.ac.getFEControlMgr();
		// The control manager's account types are copied so the list can be edited here without
		// changing the original.
		this.accountTypeList = new ArrayList<String>(getApp().getTradeMgr().getControlManager().getAccountTypeList());
		HashMap h = ac.getTradeMgr().getControlManager().getBranchSetting().getBranchParameters();
		// Removes the entry equal to "Forex", if present.
		if (serverProperties.isForexBranchHide()) {
			this.accountTypeList.remove("Forex");
		}
		// if nPerformanceFeeShow is 1, show "Performance Fees",
		// otherwise hide it.
		Object p = h.get("nPerformanceFeeShow");
		// The row is shown only when the parameter's string form is exactly "1"; a missing
		// parameter or any other value hides it.
		if (p != null && p.toString().equals("1"))
			showMap.put(t("Performance Fees"), true);
		else
			showMap.put(t("Performance Fees"), false);

		// if nBOEShow is 1, show "BOE",
		// otherwise hide it.
		Object boe = h.get("nBOEShow");
		if (boe != null && boe.toString().equals("1"))
			showMap.put(t("BOE"), true);
		else
			showMap.put(t("BOE"), false);

		if (!serverProperties.isShowDividend())
			showMap.put(t("Dividend"), false);

		// Without detailed commission, exactly one of Commission and Service Commission stays
		// visible, chosen by bServiceCommission. setAccountValues writes the same total into both
		// rows.
		if (!serverProperties.isDetailedCommission()) {
			if (serverProperties.bServiceCommission())
				showMap.put(t("Commission"), false);
			else
				showMap.put(t("Service Commission"), false);
		}

		if (!serverProperties.getIsPRIMode()) {
			showMap.put(t("Lock Amount"), false);
		}
		if (!serverProperties.getIsGenOptionMode()) {
			showMap.put(t("Floating Lock Amount"), false);
		}

		if (!serverProperties.getIsShowProjectedMargin())
			showMap.put(t("Projected Margin (%)"), false);

		// Credit branches hide the margin ratio rows and keep Credit and Settlement Limit; all
		// other branches do the reverse.
		if (this.serverProperties.getIsCreditBranch()) {
			showMap.put(t("Necessary Margin"), false);
			showMap.put(t("Variation Margin"), false);
			showMap.put(t("Margin Percentage"), false);
			showMap.put(t("Projected Margin (%)"), false);
		} else {
			showMap.put(t("Credit"), false);
			showMap.put(t("Settlement Limit"), false);
		}

		// Applied last, so it overrides the choices above. For example, a non-credit branch still
		// shows Necessary Margin up to here, and this block hides it. Effective Margin and Margin
		// Settlement are always set to opposite states.
		if (serverProperties.isOptionOnlyWithPrematurePenalty()) {
			showMap.put(t("Floating P/L"), false);
			showMap.put(t("Floating Lock Amount"), false);
			showMap.put(t("Necessary Margin"), false);
			showMap.put(t("Variation Margin"), false);
			showMap.put(t("Margin Percentage"), false);
			showMap.put(t("Projected Margin (%)"), false);
			showMap.put(t("Effective Margin"), false);
			showMap.put(t("Margin Settlement"), true);
		} else {
			showMap.put(t("Effective Margin"), true);
			showMap.put(t("Margin Settlement"), false);
		}

		// show list
		this.adapter = new SimpleAdapter(this, this.list, R.layout.field_value_itemrow,

				// keys
				new String[] { FIELD, VALUE },
				// fields
				new int[] { R.id.tvField, R.id.tvValue }) {
			@Override
			public void setViewText(TextView tv, String text) {
				// For a value cell, text starting with '-' gets the negative colour and any other
				// non-empty text gets the label colour. Empty text leaves the colour unchanged.
				super.setViewText(tv, text);
				tv.setTextSize(14);
				if (tv.getId() == R.id.tvValue && text.length() > 0) {
					if (text.charAt(0) == '-')

						tv.setTextColor(getResources().getColor(R.color.negativeCurrencyColor));
					else
						tv.setTextColor(getResources().getColor(R.color.labelColor));
				}
			}
		};

		// Transparent spacer between the data rows and the footer links.
		View sep = getLayoutInflater().inflate(android.R.layout.preference_category, null);
		sep.setBackgroundColor(Color.TRANSPARENT);

		View vOpenPosition = null;
		View vClosePosition = null;
		View vSeparator = null;
		View vTransfer = null;
		View vDeposit = null;
		View vWithdraw = null;

		// These footers pass the account date to the position screens under the given extra names.
		vOpenPosition = getFooterView(t("Open Positions"), OpenPosition.class, "com.zalrilio.openPositionDate");
		vClosePosition = getFooterView(t("Closed Positions"), ClosePosition.class, "com.zalrilio.closePositionDate");

		getListView().addFooterView(sep);
		getListView().addFooterView(vOpenPosition, null, true);
		getListView().addFooterView(vClosePosition, null, true);

		// The margin links appear only when margin control is enabled and the logged-in user is
		// not an agent.
		if (AppContext.getServerProperties().isShowMarginControl() && !ac.getUser_2().getIsAgent()) {
			vSeparator = getLayoutInflater().inflate(android.R.layout.preference_category, null);
			vSeparator.setBackgroundColor(Color.TRANSPARENT);

			// separator for margin deposit/withdraw
			sep = getLayoutInflater().inflate(android.R.layout.preference_category, null);
			sep.setBackgroundColor(Color.TRANSPARENT);

			// add footer views based on client config
			boolean bAllowDeposit = serverProperties.isPaymentEnable();
			String sSiteIn = serverProperties.getsMarginInSite();
			String sSiteOut = serverProperties.getsMarginOutSite();

			// A transfer needs more than one account type and is not offered in read-only mode.
			if (!ServerProperties.getInstance().isReadOnly() && this.accountTypeList.size() > 1) {
				vTransfer = getFooterView(t("Internal Transfer"), InternalTransfer.class, "");
			}
			// If a deposit site template is set, its placeholders are replaced with the branch
			// code, the logged-in user's code, the session id and the language code. For example,
			// "...%sClientCode%..." with user code C01 becomes "...C01...". Otherwise the payment
			// site is used with the branch and client codes appended as query parameters.
			if (bAllowDeposit || sSiteIn != null) {
				Intent i;
				if (sSiteIn != null)
					i = new Intent(Intent.ACTION_VIEW, Uri.parse(sSiteIn
							.replace("%nBranchCode%",
									String.valueOf(getApp().getTradeMgr().getControlManager().getBranchCode()))
							.replace("%sClientCode%", getApp().getUser_2().getUserCode())
							.replace("%sSessionID%", getApp().getTradeMgr().getControlManager().getSessionID())
							.replace("%sLang%", getApp().getResourceBundle().getLangCode())));
				else
					i = new Intent(Intent.ACTION_VIEW, Uri.parse(serverProperties.getPaymentSite()
							+ "?nBranchCode="
							+ getApp().getTradeMgr().getControlManager().getBranchCode()
							+ "&sClientCode=" + getApp().getUser_2().getUserCode()));
				vDeposit = getFooterView(t("Margin Deposit"), i);
			}

			// Withdrawal opens an external site when one is configured and the in-app
			// WithdrawMargin screen otherwise. It is not offered in read-only mode.
			if (!ServerProperties.getInstance().isReadOnly()) {
				if (sSiteOut != null) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(sSiteOut
							.replace("%nBranchCode%",
									String.valueOf(getApp().getTradeMgr().getControlManager().getBranchCode()))
							.replace("%sClientCode%", getApp().getUser_2().getUserCode())
							.replace("%sSessionID%", getApp().getTradeMgr().getControlManager().getSessionID())
							.replace("%sLang%", getApp().getResourceBundle().getLangCode())));

					vWithdraw = getFooterView(t("Margin Withdrawal"), i);
				} else {
					vWithdraw = getFooterView(t("Margin Withdrawal"), WithdrawMargin.class, "");
				}
			}

			// The outer separator is added only when at least one link exists. The inner separator
			// goes in only between Transfer and a following Deposit or Withdrawal.
			if (vTransfer != null || vDeposit != null || vWithdraw != null) {
				getListView().addFooterView(vSeparator);
			}
			if (vTransfer != null) {
				getListView().addFooterView(vTransfer);

				// separator for margin deposit/withdraw
				if (vDeposit != null || vWithdraw != null) {
					getListView().addFooterView(sep);
				}
			}
			if (vDeposit != null) {
				getListView().addFooterView(vDeposit);
			}
			// The withdrawal view is built, but it is attached only when the margin-out multiplier
			// is positive and transfers are not the only option.
			if (vWithdraw != null && serverProperties.getMarginOutMultiply() > 0
					&& !serverProperties.isInternalTransferOnly()) {
				getListView().addFooterView(vWithdraw);
			}

		}

		//
		// init trade date and account date
		//
		TimeZone tz = TimeZone.getTimeZone(getApp().getUser_2().getServerTimeZone());
		// All three calendars start at the server trade date in the server time zone; only
		// calAccount changes afterwards.
		this.tradeDate = Calendar.getInstance(tz);
		this.tradeDate.setTime(this.ac.getUser_2().getServerTradeDate());
		this.CALENDAR_TODAY = Calendar.getInstance(tz);
		this.CALENDAR_TODAY.setTimeInMillis(this.tradeDate.getTimeInMillis());
		this.calAccount = Calendar.getInstance(tz);
		this.calAccount.setTimeInMillis(this.tradeDate.getTimeInMillis());
		btnAccountDate.setText(UIHelper.formatDateForDisplay(this.tradeDate));

		// For agents the adapter is attached only after the client list arrives. The spinner
		// header is added to the list before setListAdapter is called.
		if (this.ac.getUser_2().getIsAgent()) {

			new AllClientInfoListTask(this.parent, this.ac) {
				@Override
				protected void onPostExecute(FXResponse fxResponse) {
					super.onPostExecute(fxResponse);

					// A null response returns early, so the list never gets an adapter or a client
					// spinner.
					if (fxResponse == null) { // something went wrong
						return;
					}

					@SuppressWarnings("unchecked")
					List<FXClientInfo> clients = (List<FXClientInfo>) fxResponse.getResponseObj();

					// initClientSpinner also sets sClientCode to the first client and installs the
					// listener that triggers fetches when a client is selected.
					Spinner spnClients = ClientAccount.this.initClientSpinner(clients);
					spnClients.setPrompt(ClientAccount.this.t("Val_Select_Client"));

					// add header view
					getListView().addHeaderView(spnClients);

					// set list adapter
					setListAdapter(adapter);
				}
			}.execute();
		} else {
			// set list adapter
			setListAdapter(adapter);
			// The code is set before getAccountBalance because the task reads sClientCode when it
			// runs. onResume, which follows onCreate, also fetches once the code is non-empty.
			this.sClientCode = this.ac.getUser_2().getUserCode();
			// Get Account Balance
			getAccountBalance();
		}
	}

	/**
	 * Call stop Calc PL
	 * 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the live P/L refresh under the same condition that onResume uses to start it.
		if (isCurrentTradeDate()) {
			feControlMgr.stopRefreshPLCalc();
		}
	}

	/**
	 * Start calc PL and refresh
	 * 
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isCurrentTradeDate()) {
			feControlMgr.startRefreshPLCalc();
		}
		// An agent whose client list has not loaded still has an empty code, so no fetch happens.
		// The reset allows one automatic retry again.
		if (!this.sClientCode.equals("")) {
			this.nResumeSuccessful = 0;
			getAccountBalance();
		}
	}

	/**
	 * Initializes client spinner.
	 */
	private Spinner initClientSpinner(List<FXClientInfo> clients) {
		// Inflated with the parent's inflater because the spinner becomes a list header in this
		// screen.
		final Spinner spnClients = (Spinner) this.parent.getLayoutInflater().inflate(R.layout.drop_down_spinner, null);

		// With no client list the spinner stays empty and sClientCode keeps its previous value.
		if (clients == null) {
			return spnClients;
		}

		String[] clientCodeArr = new String[clients.size()];

		// Each index i receives the code of client i, so the spinner keeps the server's order even
		// though the loop runs backwards.
		for (int i = clientCodeArr.length - 1; i >= 0; i--) {
			clientCodeArr[i] = clients.get(i).getClientCode();
		}

		UIHelper.initSpinner(this, Arrays.asList(clientCodeArr), spnClients);

		// Selecting a client switches sClientCode and fetches that client's balance. When nothing
		// is selected the code is cleared, which also stops onResume from fetching.
		spnClients.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ClientAccount.this.sClientCode = (String) parent.getSelectedItem();
				getAccountBalance();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				ClientAccount.this.sClientCode = "";
			}
		});

		// Preselects the first client's code, so any fetch before a user choice targets that
		// client.
		if (clientCodeArr.length > 0) {
			this.sClientCode = clientCodeArr[0];
		}

		return spnClients;
	}

	/**
	 * Helper function that returns a footer view for the list.
	 * 
	 * @param text
	 *            Text to show in list view.
	 * @param activityClass
	 *            Class of the activity to start when the view is clicked.
	 * @param extraData
	 *            Name of the extra that carries the account date.
	 * @return Footer View
	 */
	private View getFooterView(final CharSequence text, final Class<? extends Activity> activityClass,
			final String extraData) {
		// Reuses the field/value row layout and puts an arrow drawable in the value cell to mark
		// the row as a link.
		final View v = getLayoutInflater().inflate(R.layout.field_value_itemrow, null);
		final TextView tvKey = (TextView) v.findViewById(R.id.tvField);
		tvKey.setText(text);

		TextView tvVal = (TextView) v.findViewById(R.id.tvValue);
		tvVal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow01, 0);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is built on the parent context, so its component class name can serve
				// as the child id in the tab group. The date is formatted at click time, so it
				// reflects the current calAccount. Callers that pass "" put the date under an
				// empty extra name.
				Intent i = new Intent(parent, activityClass);
				i.putExtra("com.zalrilio.sClientCode", ClientAccount.this.sClientCode);
				String tradeDate = DateFormat.format(GET_ACCOUNT_BALANCE_FORMAT, ClientAccount.this.calAccount)
						.toString();
				i.putExtra(extraData, tradeDate);
				parent.startChildActivity(i.getComponent().getClassName(), i);
			}
		});
		return v;
	}

	/**
	 * Variant for prebuilt intents, such as the external deposit and withdrawal sites. It starts
	 * them with startActivity rather than through the tab group.
	 */
	private View getFooterView(final CharSequence text, final Intent intent) {
		final View v = getLayoutInflater().inflate(R.layout.field_value_itemrow, null);

		final TextView tvKey = (TextView) v.findViewById(R.id.tvField);
		tvKey.setText(text);

		TextView tvVal = (TextView) v.findViewById(R.id.tvValue);
		tvVal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow01, 0);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		return v;
	}

	//
	// Get Account Balance from server
	// Update user interface with account information
	//
	private void getAccountBalance() {
		// Each call starts a new task bound to the parent activity, and nothing here stops two
		// tasks from running at once.
		new AccountBalanceTask(this.parent).execute();
	}

	/**
	 * Helper method to display account data on screen.
	 */
	private void setAccountValues(final FXClientAccountBackDate ar) {
		// If AccountDate is today, show Interest only when it is non-zero
		if ((this.calAccount.get(Calendar.YEAR) == this.CALENDAR_TODAY.get(Calendar.YEAR))
				&& (this.calAccount.get(Calendar.DAY_OF_YEAR) == this.CALENDAR_TODAY.get(Calendar.DAY_OF_YEAR))) {
			// On the trade date itself, Interest is shown only when it is non-zero; on any other
			// date it is always shown. compareTo ignores scale, so 0.00 counts as zero: 0.00 today
			// hides the row, while the same 0.00 on an earlier date shows it.
			if (ar.getInterest() != null && (BigDecimal.ZERO.compareTo(ar.getInterest()) != 0))
				showMap.put(t("Interest"), true);
			else
				showMap.put(t("Interest"), false);
		} else {
			showMap.put(t("Interest"), true);
		}

		// Option-only mode hides Interest whatever the date.
		if (serverProperties.isOptionOnlyWithPrematurePenalty())
			showMap.put(t("Interest"), false);

		// Update Information
		this.list.clear();

		// The list was just cleared, so updateListItem appends the visible rows again in call
		// order, which follows FIELDS order.
		list.ensureCapacity(this.originalList.size());

		updateListItem(0, ar.getFirstName() + " " + ar.getLastName());
		// Uses the button's display text rather than the request format.
		updateListItem(1, this.btnAccountDate.getText());
		updateListItem(2, ar.getBranchCurrency());
		updateListItem(3, formatPrice(ar.getCredit()));
		updateListItem(4, formatPrice(ar.getPreviousBalance()));
		updateListItem(5, formatPrice(ar.getMarginDeposit()));
		updateListItem(6, formatPrice(ar.getMarginWithdrawal()));
		updateListItem(7, formatPrice(ar.getPL()));
		// Detailed mode splits the total: with commission 10 and agent commission 3, Commission
		// shows 7 and Service Commission shows 3.
		if (serverProperties.isDetailedCommission()) {
			BigDecimal tradingCommision = ar.getCommission().subtract(ar.getAgentCommission());
			updateListItem(8, formatPrice(tradingCommision));
			updateListItem(9, formatPrice(ar.getAgentCommission()));
		} else {
			updateListItem(8, formatPrice(ar.getCommission()));
			updateListItem(9, formatPrice(ar.getCommission()));
		}
		updateListItem(10, formatPrice(ar.getInterest()));
		updateListItem(11, formatPrice(ar.getDividend()));
		updateListItem(12, formatPrice(ar.getPerformanceFees()));
		updateListItem(13, formatPrice(ar.getBOE()));
		updateListItem(14, formatPrice(ar.getStorageAdjustment()));
		updateListItem(15, formatPrice(ar.getBalance()));
		updateListItem(16, formatPrice(ar.getLockAmount()));
		// Each index is recorded just before its row is written, so updateMargin can overwrite the
		// same rows.
		nFPLIndex = 17;
		updateListItem(nFPLIndex, formatPrice(ar.getFloatingPL()));
		nFLAIndex = 18;
		updateListItem(nFLAIndex, formatPrice(ar.getFloatingLockAmount()));
		nEMIndex = 19;
		// EM = balance + FPL − lock + optionPL, where optionPL is the long option floating P/L
		// plus the short binary payout floating P/L. For example, balance 1000, FPL 50, lock 200
		// and optionPL 30 give 1000 + 50 − 200 + 30 = 880.
		BigDecimal optionPL = ar.getLongOptionFloatingPL().add(ar.getShortBinaryPayoutFloatingPL());
		BigDecimal effectiveMargin = ar.getBalance().add(
				ar.getFloatingPL().subtract(ar.getLockAmount().subtract(optionPL)));
		updateListItem(nEMIndex, formatPrice(effectiveMargin));
		nNMIndex = 20;
		updateListItem(nNMIndex, formatPrice(ar.getNecessaryMargin()));
		nVMIndex = 21;
		updateListItem(nVMIndex, formatPrice(getVariationMargin(ar, effectiveMargin)));
		nNMPctIndex = 22;
		// Both the ratio and the projected margin use the back-dated record's premium; see the two
		// helpers below.
		updateListItem(nNMPctIndex, getCurrentMarginRate(ar, effectiveMargin));
		nPNMIndex = 23;
		updateListItem(nPNMIndex, this.getProjectedMargin(ar, effectiveMargin));
		updateListItem(24, formatPrice(ar.getSettlementLimit()));
		nMarginSettlementIndex = 25;
		updateListItem(nMarginSettlementIndex, formatPrice(ar.getMarginSettlement()));

		// on the current trade date, refresh margin fields from live data
		if (isCurrentTradeDate()) {
			// On the trade date, the back-dated margin rows just written are replaced with values
			// computed from the live account.
			updateMargin(ar);
		}

		// notify adapter for data change
		this.adapter.notifyDataSetChanged();
	}

	// Recalculates the margin fields from the live client account data
	public void updateMargin(FXClientAccountBackDate ar) {

		String clientCode = this.sClientCode;

		if (clientCode != null) {
			// With no live account the method returns, and the back-dated values from
			// setAccountValues remain on screen.
			FXClientAccount ca = this.feControlMgr.getClientAccount(clientCode);
			this.feControlMgr.getBranchCurrency();
			if (ca == null)
				return;

			BigDecimal lockAmount = ca.getLockAmount();

			BigDecimal fpl = this.feControlMgr.getClientTotalFPL(this.sClientCode);
			// Missing live totals count as zero, both here and for premium and floating lock
			// amount below.
			fpl = fpl == null ? new BigDecimal("0") : fpl;
			updateListItem(nFPLIndex, formatPrice(fpl));

			BigDecimal premium = this.feControlMgr.getOutstandingPremium(this.sClientCode);
			premium = premium == null ? new BigDecimal("0") : premium;

			// NM: use the original necessary margin
			BigDecimal nm = ar.getNecessaryMargin();

			// Balance comes from the live account, while NM comes from the back-dated record.
			BigDecimal balance = ca.getBalance() == null ? BigDecimal.ZERO : ca.getBalance();

			BigDecimal ffla = feControlMgr.getClientTotalFloatingLockAmount(this.sClientCode);
			ffla = (ffla == null) ? BigDecimal.ZERO : ffla;
			updateListItem(nFLAIndex, formatPrice(ffla));

			// Live EM = balance + FPL − lock − floating lock amount. For example, 1000 + 50 − 200
			// − 20 = 830.
			BigDecimal ef = balance.add(fpl).subtract(lockAmount).subtract(ffla);

			if (ef == null) {
				System.out.println("EM is null");
			}
			updateListItem(nEMIndex, formatPrice(ef));

			// VM is EM − NM: 830 − 430 gives 400.
			BigDecimal vm = ef.subtract(nm);
			updateListItem(nVMIndex, formatPrice(vm));

			BigDecimal rate = null;
			// Computed only for non-credit branches with non-zero NM, as (EM − premium) / (NM −
			// premium) × 100 in double arithmetic before rounding. For example, EM 830, premium 30
			// and NM 430 give 800 / 400 × 100 = 200.
			if (!this.serverProperties.getIsCreditBranch()) {
				if (nm.compareTo(BigDecimal.ZERO) != 0)
					rate = DecimalHelper.roundDecimal(
							new BigDecimal(ef.subtract(premium).doubleValue()
									/ nm.subtract(premium).doubleValue() * 100), 0, 1);
			}

			// When no rate was computed, the row shows the translated N/A.
			updateListItem(nNMPctIndex, rate != null ? DecimalHelper.toPercentageFormat(rate, 0, true) : RS
					.T("N/A"));

			String strPnm = RS.T("N/A");
			// Credit branches show a plain "0" in the projected margin row.
			if (this.serverProperties.getIsCreditBranch()) {
				strPnm = "0";
				updateListItem(nPNMIndex, strPnm);
			} else {
				// PNM is the live projected necessary margin plus the back-dated option NM. When
				// PNM − premium is non-zero, the percentage (EM − premium) / (PNM − premium) × 100
				// is appended in parentheses. For example, PNM 530, premium 30 and EM 830 give 800
				// / 500 × 100 = 160.
				BigDecimal pnm = this.feControlMgr.getProjectedNecessaryMargin(this.sClientCode);
				BigDecimal deapPrem = ar.getOptionNM();

				pnm = pnm.add(deapPrem);
				strPnm = formatPrice(pnm);

				BigDecimal ratioPNM = null;
				if (pnm.subtract(premium).compareTo(BigDecimal.ZERO) != 0)
					ratioPNM = new BigDecimal(ef.subtract(premium).doubleValue()
							/ pnm.subtract(premium).doubleValue() * 100);

				strPnm = ratioPNM != null ? strPnm + " (" + DecimalHelper.toPercentageFormat(ratioPNM, 0, true) + ")"
						: strPnm;
				updateListItem(nPNMIndex, strPnm);
			}

		}
	}

	/**
	 * Helper method to update the list view item.
	 */
	private void updateListItem(final int pos, final Object value) {
		// The value is always stored in originalList, even for a hidden row, so a later visibility
		// change still has the data.
		final Map<String, String> map = this.originalList.get(pos);
		map.put(VALUE, value.toString());

		this.originalList.set(pos, map);

		// A visible row is updated in place if a row with the same translated name is already in
		// the list; otherwise the shared map is appended. Hidden rows are never added to the list.
		if (showMap.get(map.get(FIELD)).booleanValue()) { // if this item
															// should be
															// shown

			for (int j = 0; j < this.list.size(); j++) {
				if (this.list.get(j).get(FIELD).equals(map.get(FIELD))) {
					this.list.get(j).put(VALUE, value.toString());
					return;
				}
			}

			this.list.add(this.originalList.get(pos));
		}
	}

	//
	// VM is calculated by EM-NM
	//
	private static BigDecimal getVariationMargin(final FXClientAccountBackDate ar, final BigDecimal ef) {
		// Uses the back-dated NM with the EM passed in.
		return ef.subtract(ar.getNecessaryMargin());
	}

	//
	// Current Margin is calculated by (EM - premium) / (NM - premium)
	//
	private static String getCurrentMarginRate(final FXClientAccountBackDate ar, final BigDecimal ef) {
		// The result is a ratio, not a ×100 value. It is truncated to two decimals, so 800 / 400
		// gives 2.00 and 1.999 gives 1.99. It returns N/A when NM is null or NM equals the
		// premium.
		String result = RS.T("N/A");
		BigDecimal Premium = ar.getPremium();
		if (ar.getNecessaryMargin() != null) {
			if (ar.getNecessaryMargin().subtract(Premium).compareTo(BigDecimal.ZERO) != 0)
				result = formatPercentage(ef.subtract(Premium).divide(ar.getNecessaryMargin().subtract(Premium), 2,
						RoundingMode.DOWN));
		}
		return result;
	}

	//
	// Projected Margin is calculated by EM/PNM, special handling for divide by zero
	//
	private String getProjectedMargin(final FXClientAccountBackDate ar, final BigDecimal ef) {
		// Defaults to "N/A(N/A)". The zero test uses the projected margin before the option NM is
		// added, while the division uses the sum.
		String PNM_Concat = RS.T("N/A").concat("(").concat(RS.T("N/A")).concat(")");
		if (ar.getProjectedMargin() != null) {

			if (ar.getProjectedMargin().subtract(ar.getPremium()).compareTo(BigDecimal.ZERO) != 0) {
				BigDecimal PNM = ar.getProjectedMargin();
				// add the option NM to PNM when present
				if (ar.getOptionNM() != null)
					PNM = PNM.add(ar.getOptionNM());
				// get effective margin/PNM
				BigDecimal EMDivPNM = ef.subtract(ar.getPremium()).divide(PNM.subtract(ar.getPremium()), 1);

				String pnm = formatPrice(PNM);
				String mrgPer = formatPercentage(EMDivPNM);
				PNM_Concat = pnm.concat("(").concat(mrgPer).concat(")");
			}
		}

		return PNM_Concat;
	}

	//
	// Helper method to format price
	//
	private static String formatPrice(final BigDecimal value) {
		return Helper.formatAmount(value);
	}

	//
	// Helper method to format percentage
	//
	private static String formatPercentage(final BigDecimal value) {
		// Converts to double before formatting, so very large or very precise values are
		// approximated.
		return Helper.PERCENTAGE_FORMAT.format(value.doubleValue());
	}

	//
	// Responds on button press
	//
	public void btnAccountDate_onClick(final View view) {
		// Uses the activity-managed dialogs: onCreateDialog builds the dialog once, and
		// onPrepareDialog refreshes it each time it is shown.
		showDialog(DIALOG_SELECT_DATE_ID);
	}

	//
	// Responds on Refresh Button click
	//
	public void ibtnRefresh_onClick(final View view) {
		// Get Account Balance
		getAccountBalance();
	}

	private Dialog createDatePickerDialog() {
		// Built on the parent activity's context, because this activity runs inside the tab group.
		final Dialog dlg = new Dialog(getParent());
		dlg.setContentView(R.layout.localized_date_picker_dialog);
		dlg.setTitle(t("Date"));

		UIHelper.localizeViews(dlg.getWindow().getDecorView(), R.id.btnOK, R.id.btnCancel);

		final LocalizedDatePicker datePickerFrom = (LocalizedDatePicker) dlg.findViewById(R.id.datePickerFrom);

		Button btnOK = (Button) dlg.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A valid date closes the dialog, updates calAccount and the button, and fetches
				// again. A date after the trade date only shows a toast and leaves the dialog
				// open.
				switch (validateDateRange(datePickerFrom)) {
				case OK:
					dlg.dismiss();
					// Only year, month and day are set, so calAccount keeps the time of day it
					// had.
					ClientAccount.this.calAccount.set(datePickerFrom.getYear(), datePickerFrom.getMonth(),
							datePickerFrom.getDayOfMonth());
					btnAccountDate.setText(UIHelper.formatDateForDisplay(calAccount));
					getAccountBalance();
					break;
				case EXCEEDS_TODAY:
					Toast.makeText(ClientAccount.this, t("Date exceeds today"), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		Button btnCancel = (Button) dlg.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		return dlg;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		switch (id) {
		case DIALOG_SELECT_DATE_ID:
			dlg = createDatePickerDialog();
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dlg) {
		switch (id) {
		case DIALOG_SELECT_DATE_ID:
			final LocalizedDatePicker datePickerFrom = (LocalizedDatePicker) dlg.findViewById(R.id.datePickerFrom);
			// Loads the picker with the current account date each time the dialog is shown,
			// discarding any earlier unconfirmed choice.
			datePickerFrom.updateDate(this.calAccount.get(Calendar.YEAR), this.calAccount.get(Calendar.MONTH),
					this.calAccount.get(Calendar.DAY_OF_MONTH));
			break;
		default:
			super.onPrepareDialog(id, dlg);
			break;
		}
	}

	/**
	 * Both dates are rebuilt at midnight in the default time zone, so only the day counts. The
	 * trade date itself is OK, and one day after it returns EXCEEDS_TODAY.
	 */
	private DATE_RANGE_STATUS validateDateRange(final LocalizedDatePicker datePickerFrom) {
		GregorianCalendar cAccountDate = new GregorianCalendar(datePickerFrom.getYear(), datePickerFrom.getMonth(),
				datePickerFrom.getDayOfMonth());
		GregorianCalendar cToday = new GregorianCalendar(CALENDAR_TODAY.get(Calendar.YEAR),
				CALENDAR_TODAY.get(Calendar.MONTH), CALENDAR_TODAY.get(Calendar.DAY_OF_MONTH));
		if (cAccountDate.compareTo(cToday) > 0)
			return DATE_RANGE_STATUS.EXCEEDS_TODAY;
		return DATE_RANGE_STATUS.OK;
	}

	///
	// Get Account Balance from WS
	//
	private class AccountBalanceTask extends ASAsyncTask {
		/**
		 * The parent activity that getAccountBalance passes in, used as the context for the
		 * progress and error dialogs.
		 */
		private final Context context;
		/**
		 * Set on the background thread and read in onPostExecute to choose the error path.
		 */
		private Throwable t;

		public AccountBalanceTask(final Context context) {
			this.context = context;
		}

		@Override
		protected void onCancelled() {
			// hide progress dialog
			if (!AppContext.isHorizon()) {
				// In horizon mode no progress dialog was shown, so there is none to hide.
				hideProgressDialog();
			}
		}

		@Override
		protected void onPreExecute() {
			if (!AppContext.isHorizon()) {
				// show progress dialog
				showProgressDialog(this.context, ClientAccount.this.t("Account Summary"), null,
						new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the progress dialog cancels the task; AsyncTask then calls
						// onCancelled instead of onPostExecute.
						AccountBalanceTask.this.cancel(true);
					}
				});
			}
		}

		//
		// Execute Updated Account Balance request
		//
		@Override
		protected FXResponse doInBackground(final Void... params) {
			FXResponse ar = null;
			// The date and the client code are read when the background work starts, not when
			// execute was called.
			String tradeDate = DateFormat.format(GET_ACCOUNT_BALANCE_FORMAT, ClientAccount.this.calAccount).toString();
			try {
				// Any failure is kept in t and the result stays null, so onPostExecute sees either
				// an error or a response.
				ar = ClientAccount.this.ac.getTradeMgr().getAccountBalance(ClientAccount.this.sClientCode, tradeDate);
			} catch (final Throwable t) {
				this.t = t;
			}
			return ar;
		}

		///
		// Process response from WS
		//
		@Override
		protected void onPostExecute(final FXResponse response) {
			// hide progress dialog
			if (!AppContext.isHorizon()) {
				hideProgressDialog();
			}
			if (this.t != null) {
				Log.e(tag, "Error in getAccountBalance", this.t);

				// Traced through the counter: after onResume it is 0, so the first failure starts
				// one new fetch and sets it to −1. A second failure then shows the dialog. After a
				// success sets it to 1, the next failure shows the dialog at once.
				if (nResumeSuccessful == 0) {
					getAccountBalance();
					nResumeSuccessful--;
				} else
					showErrorInDialog(this.t, this.context);
			}

			// update account information fields
			if (response != null) {
				// The back-dated record fills the rows, and the counter marks the fetch as
				// successful.
				setAccountValues((FXClientAccountBackDate) response.getResponseObj());
				nResumeSuccessful = 1;
			}
		}

		// ////////////////////////////////////////////
		// Exception handling
		// ////////////////////////////////////////////
		@Override
		public String getDisplayError(final Throwable t) {
			// Connection and session failures show Network Failure, and process failures show
			// System Busy. Any other error shows Resuming Now while the counter is below 1 and
			// Error otherwise.
			if (t instanceof FXConnectionException || t instanceof FXSessionException) {
				return RS.T("Network Failure");
			} else {
				if (t instanceof FXProcessException) {
					return RS.T("Err_System_Busy");
				}
				if (nResumeSuccessful < 1)
					return RS.T("Resuming Now");
				else
					return RS.T("Error");
			}
		}

		@Override
		public void showErrorInDialog(final String error, final Context context) {
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The title becomes Reconnect only when the message equals the translated Resuming
				// Now text. Any failure while building or showing the dialog is logged instead of
				// thrown.
				builder
						.setMessage(error)
						.setTitle(error.equals(RS.T("Resuming Now")) ? RS.T("Reconnect") : RS.T("Error"))
						.setNeutralButton(RS.T("OK"), null).show();

			} catch (final Throwable t) {
				Log.e(tag, "Failed to show error in a dialog", t);
			}
		}

	}
}
