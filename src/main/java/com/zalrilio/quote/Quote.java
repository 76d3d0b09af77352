/*
 * Shows a live list of product quotes and lets the user pick which products appear. Quote
 * callbacks are posted to mHandler, and handleQuoteDataChange then builds or updates four shared
 * structures: mOriginalList (every known product), mList (the shown subset, backing the adapter),
 * mProductIndex (market code to mOriginalList position) and mShowHideMap (market code to user
 * selection). Listeners are added in onResume and removed in onPause. Selections are saved per
 * user code in onStop and read back when items are created. The config dialog rewrites
 * mShowHideMap and mList, and tapping a row opens an order screen or a summary dialog.
 */
package com.zalrilio.quote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.trade.listener.QuoteListener;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Quote extends BaseListActivity implements QuoteListener {
	public static final String tag = "Quote";
	public static final long QUOTE_TIMEOUT = 5000;
	/**
	 * Managed dialog id used by onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_QUOTE_CONFIG_ID = 1;

	/**
	 * Every product created so far, in creation order; positions here are the values stored in
	 * mProductIndex.
	 */
	private final List<ProductQuote> mOriginalList = new ArrayList<ProductQuote>();
	/**
	 * Products both visible for the user and selected; the list adapter reads this list directly,
	 * so callers notify the adapter after changing it.
	 */
	private final List<ProductQuote> mList = new ArrayList<ProductQuote>();
	/**
	 * Market code to index in mOriginalList; lookups use -1 as the absent value, and every
	 * creation path skips codes already present, so a market code never appears twice.
	 */
	private final SparseIntArray mProductIndex = new SparseIntArray();
	/**
	 * Market code to checked state; written for every created product, edited by the config
	 * dialog, and saved under the decimal market code as key.
	 */
	private final Map<Integer, Boolean> mShowHideMap = new LinkedHashMap<Integer, Boolean>();

	@InjectView(R.id.empty)
	private TextView tvEmpty;
	@InjectView(R.id.tvHighLowBid)
	private TextView tvHighLowBid;

	private ArrayAdapter<ProductQuote> adapter;

	private TradeManager mTradeMgr;
	private FEControlManager mFEControlMgr;
	private String[] mProducts;
	private String mUserCode;
	private boolean mAgent;
	private String mPrefsName;
	/**
	 * append mutates this builder, so the single call in onCreate makes e.g. user code "U1" give
	 * "QuoteConfig_U1"; a second call would append again.
	 */
	private final StringBuilder PREFS_NAME = new StringBuilder("QuoteConfig_");
	/**
	 * Stays false for the first second after onCreate, during which showMsgOrNot keeps the "not
	 * available" message hidden.
	 */
	private boolean isActivityStarted = false;

	/**
	 * Product param list last used to build items; onResume compares it by reference to decide
	 * whether to rebuild.
	 */
	private List<FXClientProductParam> mLastProductParamList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote);
		injectViews();
		localizeViews(R.id.tvProduct, R.id.tvBid, R.id.tvAsk);
		tvHighLowBid.setVisibility(View.INVISIBLE);

		AppContext ctx = getApp();
		mTradeMgr = ctx.getTradeMgr();
		mUserCode = ctx.getUser_2().getUserCode();
		mAgent = ctx.getUser_2().getIsAgent();
		mFEControlMgr = ctx.getFEControlMgr();

		mPrefsName = PREFS_NAME.append(mUserCode).toString();

		// On failure mProducts stays null and createQuoteItems skips its ordered pass, relying
		// only on the product param list.
		try {
			initQuoteParameter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initQuoteAdapter();
		initListeners();

		// Delayed so that early status messages do not flash the unavailable banner while data is
		// still arriving.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				isActivityStarted = true;
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mTradeMgr != null) {
			mTradeMgr.removeQuoteListener(this);
		}
		if (mFEControlMgr != null) {
			mFEControlMgr.getClientProductParamListenerManager().remove(mClientProductParamListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTradeMgr.addQuoteListener(this);
		mFEControlMgr.getClientProductParamListenerManager().add(mClientProductParamListener);

		// Reference comparison: a rebuild happens only when the manager returns a different list
		// object. The field is assigned before recreateQuoteItems because createQuoteItems
		// iterates it.
		if (mLastProductParamList == null || mLastProductParamList != mFEControlMgr.getProductParamList()) {
			mLastProductParamList = mFEControlMgr.getProductParamList();
			recreateQuoteItems(mTradeMgr.getLastestQuoteMap());
		}

		// Refreshes the banner state on every resume.
		mHandler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(), t("onResume")).sendToTarget();
	}

	private void initQuoteParameter() throws Exception {
		ServerProperties serverProps = ServerProperties.getInstance();
		// Comma-separated order of products; for example "A,B" gives ["A","B"], and an empty
		// string gives [""], which createQuoteItems treats as no order.
		mProducts = serverProps.getTradableOrderList().split(",");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keys are decimal market codes, read back with default true by createQuoteItems and
		// createNewQuoteItems.
		SharedPreferences.Editor editor = getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
		for (Entry<Integer, Boolean> entry : mShowHideMap.entrySet()) {
			editor.putBoolean(entry.getKey().toString(), entry.getValue());
		}
		editor.commit();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_QUOTE_CONFIG_ID:
			return new QuoteConfig(getParent()); // set context to parent
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * A managed dialog is created once and then reused; refreshing here makes each showing reflect
	 * the current lists and selections.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_QUOTE_CONFIG_ID:
			QuoteConfig quoteConfig = (QuoteConfig) dialog;
			quoteConfig.updateData();
			break;
		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared first because the menu is prepared on every opening and the item would otherwise
		// be added again.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		menu.add(0, R.id.miQuoteConfig, 0, t("Quote Config"));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.miQuoteConfig:
			showDialog(DIALOG_QUOTE_CONFIG_ID);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears the banner when the quote server is reported resumed or during the startup second;
	 * otherwise shows the retrying message.
	 */
	public void showMsgOrNot() {
		boolean status = mFEControlMgr.getControlMgr().bQuoteServerResume();
		if (status || !isActivityStarted) {
			tvEmpty.setBackgroundColor(0);
			tvEmpty.setText("");
		} else {
			tvEmpty.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.half_transparent));
			tvEmpty.setText(t("Quote-Quote Data is not available now, Retrying..."));
		}
	}

	/**
	 * Handles QuoteStatus messages whose what is the enum ordinal; the message object is not read.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (QuoteStatus.values()[msg.what]) {
			case EMPTY:
				if (getListView() != null) {
					// An empty shown list means either no data yet (mOriginalList empty) or the
					// user deselected everything, which gets the config hint.
					if (mList.isEmpty()) {
						tvEmpty.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.half_transparent));
						tvEmpty.setText(mOriginalList.isEmpty() ? t("Quote-Quote Data is not available now, Retrying...") : t("Please update Quote Config"));
					} else {
						showMsgOrNot();
					}
				}
				break;
			case STATUS_CHANGE:
				showMsgOrNot();
				break;
			}
		}
	};

	/**
	 * Lists the visible products of mOriginalList as checkable rows seeded from mShowHideMap; OK
	 * writes the checks back and rebuilds mList.
	 */
	private class QuoteConfig extends Dialog {
		@InjectView(R.id.lvQuoteConfig)
		private ListView lvQuoteConfig;
		@InjectView(R.id.btnOK)
		private Button btnOK;
		@InjectView(R.id.btnClearAll)
		private Button btnClearAll;
		@InjectView(R.id.btnSelectAll)
		private Button btnSelectAll;

		private List<ProductQuote> list = new ArrayList<ProductQuote>();

		public QuoteConfig(Context context) {
			super(context);

			setContentView(R.layout.quote_config_dialog);
			setTitle(t("Quote Config"));

			UIHelper.injectViews(this, this.getWindow().getDecorView());
			UIHelper.localizeViews(this.getWindow().getDecorView(), R.id.btnOK, R.id.btnSelectAll, R.id.btnClearAll);

			ArrayAdapter<ProductQuote> configAdapter = new ArrayAdapter<ProductQuote>(context, android.R.layout.select_dialog_multichoice, list) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView tv = (TextView) super.getView(position, convertView, parent);
					// Odd positions use ROW, even positions ALT_ROW, matching the main list's
					// striping.
					tv.setBackgroundColor(position % 2 != 0 ? QuoteColor.ROW.color() : QuoteColor.ALT_ROW.color());
					tv.setTextColor(getResources().getColor(R.color.labelColor));
					return tv;
				}
			};
			lvQuoteConfig.setAdapter(configAdapter);
			lvQuoteConfig.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			View.OnClickListener onClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					int id = v.getId();
					switch (id) {
					case R.id.btnSelectAll:
						selectAll(true);
						break;
					case R.id.btnClearAll:
						selectAll(false);
						break;
					case R.id.btnOK:
						applyConfig();
						dismiss();
						break;
					}
				}
			};

			btnSelectAll.setOnClickListener(onClickListener);
			btnClearAll.setOnClickListener(onClickListener);
			btnOK.setOnClickListener(onClickListener);
		}

		/**
		 * Without a user code no product visibility can be looked up, so the list is left as it
		 * was.
		 */
		public void updateData() {
			if (mUserCode == null) {
				return;
			}

			list.clear();
			for (ProductQuote pQuote : mOriginalList) {
				FXClientProductParam ph = mFEControlMgr.getProductParam(mUserCode, pQuote.getMarketCode());
				if (isVisible(ph)) {
					list.add(pQuote);
				}
			}
			((ArrayAdapter<ProductQuote>) lvQuoteConfig.getAdapter()).notifyDataSetChanged();

			int count = 0;
			boolean checked;
			for (ProductQuote pQuote : list) {
				// Each product in mOriginalList got a mShowHideMap entry when it was created, so
				// this unboxing finds a value; row count matches list order because items were
				// added in that order.
				checked = mShowHideMap.get(pQuote.getMarketCode());
				lvQuoteConfig.setItemChecked(count++, checked);
			}
		}

		private void selectAll(boolean select) {
			for (int i = 0; i < lvQuoteConfig.getCount(); i++) {
				lvQuoteConfig.setItemChecked(i, select);
			}
		}

		/**
		 * Rebuilds mList in dialog order, which follows mOriginalList order; products hidden by
		 * visibility are not in the dialog and keep their previous map entries.
		 */
		private void applyConfig() {
			mList.clear();
			int marketCode;
			boolean isChecked;
			for (int i = 0; i < lvQuoteConfig.getCount(); i++) {
				marketCode = ((ProductQuote) lvQuoteConfig.getItemAtPosition(i)).getMarketCode();
				isChecked = lvQuoteConfig.isItemChecked(i);
				mShowHideMap.put(marketCode, isChecked);
				if (isChecked) {
					// mProductIndex keeps market codes unique, so at most one product matches.
					for (ProductQuote pQuote : mOriginalList) {
						if (pQuote.getMarketCode() == marketCode) {
							mList.add(pQuote);
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void initQuoteAdapter() {
		// The resource id is unused because getView inflates its own row layout.
		adapter = new ArrayAdapter<ProductQuote>(this, -1, mList) {

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Recycled rows reuse the holder stored in the view tag instead of injecting views
				// again.
				if (convertView == null) {
					LayoutInflater inflater = getLayoutInflater();
					convertView = inflater.inflate(R.layout.quote_itemrow, parent, false);
					holder = new ViewHolder();
					UIHelper.injectViews(holder, convertView);
					// The high/low block is hidden on every row.
					holder.lytHighLowBid.setVisibility(View.INVISIBLE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				convertView.setBackgroundColor(position % 2 != 0 ? QuoteColor.ROW.color() : QuoteColor.ALT_ROW.color());

				ProductQuote pq = getItem(position);
				holder.tvProduct.setText(pq.getQSDescription());
				holder.ptBid.setPrice(pq.getBid(), pq.getPipette(), 2);
				holder.ptAsk.setPrice(pq.getAsk(), pq.getPipette(), 2);

				if (mUserCode != null) {
					FXClientProductParam productParam = mFEControlMgr.getProductParam(mUserCode, pq.getMarketCode());
					// The trade arrow needs both an "A" indicator and a tradable param; without a
					// user code its visibility is left as inflated or recycled.
					boolean tradable = isTradable(productParam) && "A".equals(pq.getIndicator());
					holder.ivTradeArrow.setVisibility(tradable ? View.VISIBLE : View.INVISIBLE);
				}

				// Only "A" quotes use their own bid/ask colors; any other indicator greys the
				// whole row.
				if ("A".equals(pq.getIndicator())) {
					holder.tvProduct.setTextColor(QuoteColor.TEXT.color());
					holder.ptBid.setPriceColor(pq.getBidColor());
					holder.ptAsk.setPriceColor(pq.getAskColor());
				} else {
					holder.tvProduct.setTextColor(QuoteColor.INACTIVE.color());
					holder.ptBid.setPriceColor(QuoteColor.INACTIVE);
					holder.ptAsk.setPriceColor(QuoteColor.INACTIVE);
				}

				return convertView;
			}

			class ViewHolder {
				@InjectView(R.id.tvProduct)
				TextView tvProduct;
				@InjectView(R.id.ptBid)
				PriceText ptBid;
				@InjectView(R.id.ptAsk)
				PriceText ptAsk;
				@InjectView(R.id.ivTradeArrow)
				ImageView ivTradeArrow;
				@InjectView(R.id.lytHighLowBid)
				TableLayout lytHighLowBid;
			}
		};

		setListAdapter(adapter);
	}

	private void initListeners() {
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				onQuoteProductClicked(pos);
			}
		};
		this.getListView().setOnItemClickListener(itemClickListener);
	}

	/**
	 * Agents get the trade manager's activated clients; other users get a one-element list holding
	 * their own user code.
	 */
	private List<String> getClientList() {
		AppContext ctx = (AppContext) getApplicationContext();
		if (ctx.getUser_2().getIsAgent()) {
			return ctx.getTradeMgr().getActivatedClientList();
		} else {
			// Full Client
			return Arrays.asList(ctx.getUser_2().getUserCode());
		}
	}

	/**
	 * Opens OpenOrder for tradable "A" products the user can access, otherwise shows a price
	 * summary; nothing happens when mUserCode is null.
	 */
	private void onQuoteProductClicked(int pos) {
		TabGroupActivity parent = (TabGroupActivity) getParent();
		ProductQuote pq = adapter.getItem(pos);

		boolean accessible = true;
		if (mUserCode != null) {
			FXClientProductParam productParam = mFEControlMgr.getProductParam(mUserCode, pq.getMarketCode());

			boolean productSupportFX = mFEControlMgr.isProductSupportFX(productParam);
			boolean productSupportOption1 = mFEControlMgr.isProductSupportOption(productParam, 8);
			boolean productSupportOption2 = mFEControlMgr.isProductSupportOption(productParam, 2);

			// For agents, a product counts as accessible only if the FX check or one of the two
			// option checks passes.
			if (mAgent && !productSupportFX && !productSupportOption1 && !productSupportOption2) {
				// client does not support FX
				accessible = false;
			}

			if ("A".equals(pq.getIndicator()) && isTradable(productParam) && accessible) {
				List<String> activeClientList = getClientList();
				// An empty client list blocks the order screen and shows an alert instead.
				if (activeClientList.size() > 0) {
					Intent intent = new Intent(this, OpenOrder.class);
					intent.putExtra("com.zalrilio.ProductQuote", pq);
					parent.startChildActivity(OpenOrder.class.getName(), intent);
				} else { // No active client
					new AlertDialog.Builder(parent).setMessage("No Active Client.").setPositiveButton(t("OK"), null).show();
				}
			} else {
				showQuoteSummary(pq);
			}
		}
	}

	private void showQuoteSummary(ProductQuote pq) {
		String bid = pq.getBid();
		String ask = pq.getAsk();
		// A literal "null" string is treated the same as a missing price.
		bid = (bid == null || "null".equalsIgnoreCase(bid)) ? t("N/A") : bid;
		ask = (ask == null || "null".equalsIgnoreCase(ask)) ? t("N/A") : ask;

		StringBuilder msg = new StringBuilder();
		msg.append(t("Quote-Bid")).append(": ").append(bid).append('\n');
		msg.append(t("Quote-Ask")).append(": ").append(ask).append('\n');
		msg.append(t("Quote-Prev Close")).append(": ").append(pq.getPrevClose()).append('\n');
		msg.append(t("Quote-Pips Change")).append(": ").append(pq.getPipsChange()).append('\n');
		msg.append(t("Quote-High Bid")).append(": ").append(pq.getHighBid()).append('\n');
		msg.append(t("Quote-Low Bid")).append(": ").append(pq.getLowBid());

		String title = pq.getQSDescription();

		new AlertDialog.Builder(getParent()).setTitle(title).setMessage(msg).setPositiveButton(t("OK"), null).show();
	}

	/**
	 * True only for tradability 1 or 3; false for a null param, a read-only server or a null
	 * tradability.
	 */
	private static boolean isTradable(FXClientProductParam productParam) {
		if (productParam == null) {
			return false;
		}
		final ServerProperties ps = ServerProperties.getInstance();
		if (ps.isReadOnly()) {
			return false;
		}
		final Integer tradability = productParam.getTradability();
		if (tradability == null) {
			return false;
		}
		// Integer compared with int literals unboxes, so this is a value comparison.
		return tradability == 1 || tradability == 3;
	}

	/**
	 * True only for visibility 1 or 3; a null param or null visibility hides the product.
	 */
	private boolean isVisible(FXClientProductParam productParam) {
		if (productParam == null) {
			return false;
		}
		final Integer visibility = productParam.getVisibility();
		if (visibility == null) {
			return false;
		}
		return visibility == 1 || visibility == 3;
	}

	// ----------------------------------- QuoteListener -----------------------------------/

	@SuppressWarnings("unchecked")
	private void handleQuoteDataChange(Map fullQuoteMap, ArrayList updatedQuoteList, ArrayList newQuoteList) {
		// full-quote list
		if (mOriginalList.isEmpty()) {
			// The first batch builds everything from the full map; later batches only add new
			// products and refresh prices.
			createQuoteItems(fullQuoteMap);
		}
		// updated + new quote list
		else {
			// New products are indexed before updates run, so an update in the same batch for a
			// just-added product finds its index.
			if (newQuoteList != null && !newQuoteList.isEmpty()) {
				createNewQuoteItems(newQuoteList);
				updateQuoteItems(updatedQuoteList);
			} else {
				updateQuoteItems(updatedQuoteList);
			}
		}

		// Picks which banner logic the handler runs after the change.
		if (mList.isEmpty()) {
			mHandler.obtainMessage(QuoteStatus.EMPTY.ordinal(), t("handleQuoteDataChange")).sendToTarget();
		} else {
			mHandler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(), t("handleQuoteDataChange")).sendToTarget();
		}
	}

	/**
	 * Collects the map's keys in its iteration order, for prefix matching.
	 */
	private ArrayList<String> getProductList(Map<String, QuotePriceUpdate> fullQuoteMap) {
		ArrayList<String> keysList = new ArrayList<String>();

		for (Iterator<Entry<String, QuotePriceUpdate>> itr = fullQuoteMap.entrySet().iterator(); itr.hasNext();) {
			Entry<String, QuotePriceUpdate> entry = itr.next();
			keysList.add(entry.getKey());
		}
		return keysList;
	}

	/**
	 * Keeps names starting with s; for example s "EUR" over ["EURUSD","GBPUSD"] gives ["EURUSD"].
	 */
	private ArrayList<String> getStartWithProducts(String s, ArrayList<String> productList) {
		ArrayList<String> addList = new ArrayList<String>();
		for (int count = 0; count < productList.size(); count++) {
			if (productList.get(count).startsWith(s)) {
				addList.add(productList.get(count));
			}
		}
		return addList;
	}

	/**
	 * Runs a pass in mProducts order, then a pass adding any product from mLastProductParamList
	 * not yet indexed. itemIndex starts at 0, so it equals mOriginalList positions only when the
	 * lists are empty on entry, as both callers ensure.
	 */
	private void createQuoteItems(Map<String, QuotePriceUpdate> fullQuoteMap) {
		SharedPreferences prefs = getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);

		int itemIndex = 0;
		ProductQuote productQuote;

		// The map's monitor is held for the whole read so it is not iterated while another holder
		// of the same lock changes it.
		synchronized (fullQuoteMap) {
			// Tradable Product List (use serverProperties)
			if (mProducts != null && mProducts.length > 0 && mProducts[0].length() > 0) {
				ArrayList<String> keysList = getProductList(fullQuoteMap);

				for (int i = 0; i < mProducts.length; i++) {
					QuotePriceUpdate pQuotePrice = fullQuoteMap.get(mProducts[i]);
					ArrayList<String> al = new ArrayList<String>();
					int position = 0;
					// With no exact key, every key starting with the configured name is used
					// instead, first one loaded here.
					if (pQuotePrice == null) {
						al = getStartWithProducts(mProducts[i], keysList);
						if (al.size() > 0) {
							pQuotePrice = fullQuoteMap.get(al.get(position));
							position++;
						}
					}
					// Example: "EUR" matches keys ["EURUSD","EURJPY"]; both get added, then
					// pQuotePrice stays on EURJPY, the next pass finds it already indexed, and
					// with position 2 not below 2 the loop ends. An exact match (empty al) ends
					// the same way after one add.
					while (pQuotePrice != null) {
						int pMarketCode = pQuotePrice.getMarketCode();
						if (mProductIndex.get(pMarketCode, -1) != -1) {
							// already added this product
							if (position < al.size()) {
								pQuotePrice = fullQuoteMap.get(al.get(position));
								position++;
								continue;
							} else {
								pQuotePrice = null;
								continue;
							}
						}

						productQuote = new ProductQuote(pQuotePrice);

						// Products never configured default to shown.
						boolean selected = prefs.getBoolean(String.valueOf(pMarketCode), true);

						// add to original list
						mOriginalList.add(productQuote);
						mProductIndex.put(pQuotePrice.getMarketCode(), itemIndex++);

						// check visibility
						mShowHideMap.put(pMarketCode, selected);
						boolean isInList = false;
						if (mUserCode != null) {
							FXClientProductParam clientProductParam = mFEControlMgr.getProductParam(mUserCode, pMarketCode);
							isInList = isVisible(clientProductParam);
						}
						// Shown only when visible for this user and selected; hidden products stay
						// in mOriginalList so the dialog and later updates can reach them.
						if (isInList && selected) {
							mList.add(productQuote);
						}

						if (position < al.size()) {
							pQuotePrice = fullQuoteMap.get(al.get(position));
							position++;
						}
					}
				}
			}

			// check all other tradable prodcuts
			for (FXClientProductParam pp : mLastProductParamList) {
				// Looked up by description; the price may be null here, so the item is built from
				// the param as well.
				String dest = pp.getQSDescription();
				QuotePriceUpdate pQuotePrice = fullQuoteMap.get(dest);

				int marketCode = pp.getMarketCode();
				if (mProductIndex.get(marketCode, -1) != -1) {
					continue;
				}

				productQuote = new ProductQuote(pQuotePrice, pp);

				boolean selected = prefs.getBoolean(String.valueOf(marketCode), true);

				// add to original list
				mOriginalList.add(productQuote);
				mProductIndex.put(marketCode, itemIndex++);

				mShowHideMap.put(marketCode, selected);

				boolean isInList = false;
				if (mUserCode != null) {
					FXClientProductParam clientProductParam = mFEControlMgr.getProductParam(mUserCode, marketCode);
					isInList = isVisible(clientProductParam);
				}

				if (isInList && selected) {
					mList.add(productQuote);
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * A null or empty map leaves the current lists untouched. mShowHideMap is not cleared, so
	 * selections survive the rebuild.
	 */
	private void recreateQuoteItems(Map<String, QuotePriceUpdate> fullQuoteMap) {
		if (fullQuoteMap == null || fullQuoteMap.isEmpty()) {
			return;
		}
		mOriginalList.clear();
		mList.clear();
		mProductIndex.clear();

		createQuoteItems(fullQuoteMap);
	}

	/**
	 * Updates for unknown market codes are skipped; the bounds check guards against an index
	 * beyond mOriginalList.
	 */
	private void updateQuoteItems(Iterable<QuotePriceUpdate> updatedList) {
		for (QuotePriceUpdate qsQuoteUpdate : updatedList) {
			int marketCode = qsQuoteUpdate.getMarketCode();
			int index = mProductIndex.get(marketCode, -1);
			if (index == -1) {
				continue;
			}
			if (index < mOriginalList.size()) {
				mOriginalList.get(index).setProductQuote(qsQuoteUpdate);
			}

		}

		adapter.notifyDataSetChanged();
	}

	/*
	 * if any of the products are not in original list, add them, no matter they are visible or not
	 */
	private void createNewQuoteItems(Iterable<QuotePriceUpdate> newQuoteList) {
		SharedPreferences sp = getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
		// Continues indexing from the current size, keeping mProductIndex values equal to
		// mOriginalList positions.
		int pIndex = mOriginalList.size(); // index of the next product in the original list

		for (QuotePriceUpdate pQuotePrice : newQuoteList) {
			int pMarketCode = pQuotePrice.getMarketCode();
			if (mProductIndex.get(pMarketCode, -1) != -1) {
				// alread added this product
				continue;
			}
			ProductQuote pQuote = new ProductQuote(pQuotePrice);
			boolean bShowFlag = sp.getBoolean(String.valueOf(pMarketCode), true);

			// add to original list
			mOriginalList.add(pQuote);
			mProductIndex.put(pQuotePrice.getMarketCode(), pIndex++);

			// check visibility
			mShowHideMap.put(pMarketCode, bShowFlag);
			boolean isInList = false;
			if (mUserCode != null) {
				FXClientProductParam clientProductParam = mFEControlMgr.getProductParam(mUserCode, pMarketCode);
				isInList = isVisible(clientProductParam);
			}

			if (isInList && bShowFlag) {
				mList.add(pQuote);
			}

		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onQuoteChange(final Map fullQuoteMap, final ArrayList updatedQuoteList, final ArrayList newQuoteList) {
		mHandler.post(new Runnable() {
			public void run() {
				handleQuoteDataChange(fullQuoteMap, updatedQuoteList, newQuoteList);
			}
		});
	}

	@Override
	public void onQuoteServerLost() {
		// Both server events only refresh the banner through showMsgOrNot.
		mHandler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(), t("onQuoteServerLost")).sendToTarget();
	}

	@Override
	public void onQuoteServerResumed() {
		mHandler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(), t("onQuoteServerResumed")).sendToTarget();
	}

	/**
	 * A new param list replaces the stored one and triggers a full rebuild on the handler's
	 * thread.
	 */
	private FEControlManager.ClientProductParamListener mClientProductParamListener = new FEControlManager.ClientProductParamListener() {
		@Override
		public void onClientProductParamChange(List<FXClientProductParam> paramList) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mTradeMgr == null) {
						return;
					}
					// Must be assigned before recreateQuoteItems, since createQuoteItems iterates
					// this list.
					mLastProductParamList = paramList;
					recreateQuoteItems(mTradeMgr.getLastestQuoteMap());
				}
			});
		}
	};
}
