/*
 * Shows the option payout rates of one product next to its live bid and ask, and opens the order
 * screen for a chosen rate. onCreate reads the product settings and a starting quote from the
 * intent, then starts GetPayoutRateTask. That task fetches rates for the current side, groups them
 * by expiry type in expiry-type order, and fills the list for the selected expiry group.
 * AdvancedQuote is started in onResume and stopped in onPause. Its callbacks post to the handler,
 * which sets the bid and ask and redraws the rows, since each row's strike price is the strike
 * level plus the current spot.
 */
package com.zalrilio.quote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.AccountWorker;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Runs as a child of a TabGroupActivity: dialogs, progress dialogs and the next screen all use the
 * parent activity.
 */
public class OptionOrder extends BaseActivity implements AdvancedQuote.AdvancedQuoteListener {
	private final static String tag = "OptionOrder";

	private AppContext ac;
	private FXClientProductParam productParam;
	private ProductQuote quote;
	private TabGroupActivity parent;
	private AdvancedQuote advQuote;

	/**
	 * Backing list of the payout adapter; the adapter holds this same list, so clearing or
	 * refilling it and then calling notifyDataSetChanged changes the rows shown.
	 */
	private ArrayList currentPayoutRateList = new ArrayList();
	private PayoutRateAdapter payoutRateAdapter;
	/**
	 * Maps an expiry type, as a string, to the list of row maps for that type; rebuilt on each
	 * rate fetch.
	 */
	private Map<String, Object> payoutRateMap;
	/**
	 * Maps a translated expiry description to its expiry type; iteration order is ascending expiry
	 * type once sortByComparator has run.
	 */
	private Map<String, Object> expiryDescTypeMap;
	private String[] sSides;
	/**
	 * Position of the chosen entry in the expiry dialog; kept across fetches, so after a side
	 * change the same position is selected again.
	 */
	private int nSelectedExpiryDescType = 0;
	private static final int DIALOG_EXPIRY_ID = 0;
	/**
	 * 0 or 1; picks the label from sSides, the spot used for strike prices (ask for 0, bid for 1)
	 * and the side sent to the rate query.
	 */
	private int nSide = 0;

	@InjectView(R.id.tvProduct)
	private TextView tvProduct;
	@InjectView(R.id.tvBid)
	private TextView tvBid;
	@InjectView(R.id.tvAsk)
	private TextView tvAsk;
	@InjectView(R.id.btnSide)
	private Button btnSide;
	@InjectView(R.id.btnExpiryDesc)
	private Button btnExpiryDesc;
	@InjectView(R.id.lvPayoutRate)
	private ListView lvPayoutRate;

	// applies quote updates and status messages on the UI thread
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries a QuoteStatus ordinal, so values() maps it back; the handler is
			// created with the activity on the main thread, so views can be touched here.
			switch (QuoteStatus.values()[msg.what]) {
			case UPDATE_CHANGE:
				updateQuote((ProductQuote) msg.obj);
				updatePayoutRate();
				break;
			case STATUS_CHANGE:
				Toast.makeText(OptionOrder.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_order);
		injectViews();
		localizeViews(new int[] { R.id.btnSide, R.id.btnExpiryDesc});
		
		ac = getApp();
		parent = (TabGroupActivity) getParent();

		// Both extras must be present: productParam is dereferenced just below, and quote is read
		// when rows are drawn.
		productParam = (FXClientProductParam) getIntent().getSerializableExtra("com.zalrilio.ProductParam");
		quote = (ProductQuote) getIntent().getParcelableExtra("com.zalrilio.ProductQuote");

		initListeners();
		// Must run before any fetch, because btnSide and the click handler index into sSides.
		init_side(productParam.getOptionType());
		tvProduct.setText(productParam.getPayoutName());
		
		advQuote = new AdvancedQuote(productParam.getPayoutName(), this);

		// The first fetch uses side 0 and expiry position 0.
		GetPayoutRateTask getPayoutRateTask = new GetPayoutRateTask();
		getPayoutRateTask.execute();
	}

	private void initListeners() {
		AdapterView.OnItemClickListener pStartListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view, int pos, long arg3) {
				onPayoutRateClicked(pos);
			}
		};
		lvPayoutRate.setOnItemClickListener(pStartListener);
	}

	private void onPayoutRateClicked(int pos) {
		// pos matches the adapter row, since the adapter shows currentPayoutRateList in order.
		HashMap<String, Object> rate = (HashMap<String, Object>) this.currentPayoutRateList.get(pos);
		Intent intent = new Intent(this, OpenOptionOrder.class);
		intent.putExtra("productParam", productParam);
		intent.putExtra("PayoutRateMap", rate);
		intent.putExtra("nSide", nSide);
		intent.putExtra("sSideName", sSides[nSide]);
		intent.putExtra("com.zalrilio.nMarketCode", productParam.getMarketCode());
		parent.startChildActivity(OpenOptionOrder.class.getName(), intent);
	}

	/**
	 * Option type 0 gives the no-touch labels, 1 the touch labels, and 10 call and put; index 0 is
	 * the first label of each pair.
	 */
	private void init_side(int nOptionType) {

		switch (nOptionType) {
		case 0:
			sSides = new String[] { RS.T("No Up-Touch"), RS.T("No Down-Touch") };
			break;
		case 1:
			sSides = new String[] { RS.T("Up-Touch"), RS.T("Down-Touch") };
			break;
		case 10:
			sSides = new String[] { RS.T("Call Option"), RS.T("Put Option") };
			break;

		default:
			break;
		}
		btnSide.setText(sSides[nSide]);
	}

	@Override
	public void onQuoteChange(ProductQuote quote) {
		// Called off the UI thread by AdvancedQuote, so the quote is handed to the handler instead
		// of applied here.
		handler.obtainMessage(QuoteStatus.UPDATE_CHANGE.ordinal(), quote).sendToTarget();
	}

	@Override
	public void onQuoteServerLost() {
		String msg = RS.T("Quote-Quote Data is not available now, Retrying...");
		handler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(), msg).sendToTarget();
	}

	@Override
	public void onQuoteServerResumed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// startQuote runs off the UI thread behind a cancelable progress dialog. Errors from
			// startQuote are caught inside the task, so the outer catch only sees failures in
			// creating or launching the task.
			new ASAsyncTask() {
				Throwable error;

				@Override
				protected void onPreExecute() {
					showProgressDialog(OptionOrder.this.getParent(), null, null, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
				}

				@Override
				protected FXResponse doInBackground(Void... arg0) {
					try {
						advQuote.startQuote();
					} catch (Throwable t) {
						error = t;
					}
					return null;
				}

				@Override
				protected void onCancelled() {
					hideProgressDialog();
				}

				@Override
				protected void onPostExecute(FXResponse response) {
					hideProgressDialog();
				}
			}.execute();
		} catch (Throwable t) {
			Log.e(tag, "Error in advanced quote start.", t);

			new AlertDialog.Builder(parent).setMessage(RS.T("Start Quote Fail")).setTitle(RS.T("Error"))
					.setNeutralButton(RS.T("OK"), null).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Mirrors onResume: the quote feed is stopped whenever the screen leaves the
			// foreground.
			new ASAsyncTask() {
				Throwable error;

				@Override
				protected void onPreExecute() {
					showProgressDialog(OptionOrder.this.getParent(), null, null, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
				}

				@Override
				protected FXResponse doInBackground(Void... arg0) {
					try {
						advQuote.stopQuote();
					} catch (Throwable t) {
						error = t;
					}
					return null;
				}

				@Override
				protected void onCancelled() {
					hideProgressDialog();
				}

				@Override
				protected void onPostExecute(FXResponse response) {
					hideProgressDialog();
				}
			}.execute();
		} catch (Throwable t) {
			Log.e(tag, "Error in advanced quote stop.", t);

			new AlertDialog.Builder(parent).setMessage(RS.T("Stop Quote Fail"))
					.setTitle(RS.T("Error")).setNeutralButton(RS.T("OK"), null).show();
		}
	}

	/**
	 * Keeps the newest quote so that getView computes strike prices from it.
	 */
	private void updateQuote(ProductQuote quote) {
		this.quote = quote;
		tvBid.setText(quote.getBid());
		tvAsk.setText(quote.getAsk());

		tvBid.setTextColor(quote.getBidColor().color());
		tvAsk.setTextColor(quote.getAskColor().color());
	}

	/**
	 * No-op until the first fetch has created the adapter.
	 */
	private void updatePayoutRate() {
		if(payoutRateAdapter != null) {
			payoutRateAdapter.notifyDataSetChanged();
		}
	}
	

	public void btnExpiryDesc_onClick(View v) {
		showDialog(DIALOG_EXPIRY_ID);
	}

	public void btnSide_onClick(View v) {
		// Toggles 0 and 1, then refetches rates for the new side; the expiry position is kept.
		nSide = (nSide + 1) % 2;

		GetPayoutRateTask getPayoutRateTask = new GetPayoutRateTask();
		getPayoutRateTask.execute();
		btnSide.setText(sSides[nSide]);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		switch (id) {
		case DIALOG_EXPIRY_ID:
			// Option labels follow the map's iteration order, which is ascending expiry type, so
			// the index `which` lines up with idx in GetPayoutRateTask.onPostExecute.
			final String[] sKey = new String[expiryDescTypeMap.size()];
			int idx = 0;
			Iterator it = expiryDescTypeMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				sKey[idx] = pairs.getKey().toString();
				idx++;
			}

			builder.setSingleChoiceItems(sKey, nSelectedExpiryDescType, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					nSelectedExpiryDescType = which;
					String sExpiryDesc = sKey[which];
					// The map value is the Integer expiry type; its string form is the key used in
					// payoutRateMap.
					String sPayoutRateKey = expiryDescTypeMap.get(sExpiryDesc).toString();
					btnExpiryDesc.setText(sExpiryDesc);
					currentPayoutRateList.clear();
					// Replaces the rows with the chosen group's list; the adapter shares this
					// list, so the notify below redraws it.
					currentPayoutRateList.addAll((ArrayList) payoutRateMap.get(sPayoutRateKey));
					payoutRateAdapter.notifyDataSetChanged();
					
					dismissDialog(DIALOG_EXPIRY_ID);
				}

			});
			return builder.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Draws one payout rate map per row; getView builds the row from the map, so the resource
	 * given to super is not used for layout.
	 */
	private class PayoutRateAdapter extends ArrayAdapter<HashMap<String, Object>> {
		private int mResource;
		private Context mContext;
		private ArrayList<HashMap<String, Object>> payoutRateList;

		public PayoutRateAdapter(Context context, int resId, ArrayList<HashMap<String, Object>> objects) {
			super(context, -1, objects);
			mContext = context;
			mResource = resId;
			payoutRateList = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(mResource, parent, false);
				holder = new ViewHolder();
				UIHelper.injectViews(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Example: side 0, ask 1.2345, strike level 0.0050 gives a strike price of 1.2395,
			// which is then set to the product's decimal count.
			final String spot = nSide == 0 ? quote.getAsk() : quote.getBid();
			BigDecimal bdQuote = new BigDecimal(spot);
			HashMap<String, Object> data = payoutRateList.get(position);
			BigDecimal numStrike = (BigDecimal) data.get("numStrikeLevel");
			BigDecimal numStrikePrice = numStrike.add(bdQuote);
			BigDecimal numPayout = (BigDecimal) data.get("numPayoutRate");
			String sExpiryDesc = (String) data.get("sExpiryDesc");
			int nDecimal = (Integer) data.get("nDecimal");

			// combine each row with its holder
			holder.tvStrikeLevel.setText(numStrike.toString());
			holder.tvExpiryDesc.setText(RS.T(sExpiryDesc));

			// setScale without a rounding mode only pads or keeps digits and throws
			// ArithmeticException if digits would be dropped; the same holds for the payout rate
			// below.
			numStrikePrice = numStrikePrice.setScale(productParam.getDecimal().intValue());
			holder.tvStrikePrice.setText(numStrikePrice.toString());
			holder.tvPayoutRate.setText(numPayout.setScale(nDecimal).toString());

			return convertView;

		}

		/**
		 * Fields are bound once per inflated row by UIHelper.injectViews, then reused through the
		 * view tag.
		 */
		private class ViewHolder {
			@InjectView(R.id.tvStrikeLevel)
			TextView tvStrikeLevel;
			@InjectView(R.id.tvStrikePrice)
			TextView tvStrikePrice;
			@InjectView(R.id.tvExpiryDesc)
			TextView tvExpiryDesc;
			@InjectView(R.id.tvPayoutRate)
			TextView tvPayoutRate;
		}
	}

	private class GetPayoutRateTask extends ASAsyncTask {

		public GetPayoutRateTask() {

		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			NResultSet rs;
			try {
				// Fetches the rates for the product's option ID and the current side; any failure
				// is logged and yields null.
				rs = AccountWorker.getOptionRate(ac.getTradeMgr().getControlManager(),productParam.getOptionID() ,null, nSide);
				FXResponse response = new FXResponse();
				response.setResponseObject(rs);
				return response;

			} catch (Exception e) {
				Log.i(tag, "GetPayoutRateTask - doInBackground: ", e);
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(parent, "Option Order", "Waiting", null);
		}

		@Override
		protected void onPostExecute(FXResponse result) {
			hideProgressDialog();
			// On a failed fetch the previous rows, groups and dialog stay as they were.
			if (result == null)
				return;

			ArrayList<HashMap<String, Object>> payoutList = new ArrayList<HashMap<String, Object>>();
			// Keys are translated descriptions; when two records share one, the first record's
			// expiry type is kept.
			expiryDescTypeMap = new HashMap<String, Object>();
			NResultSet rs = (NResultSet) result.getResponseObj();
			try {
				for (int i = 0; i < rs.size(); i++) {
					NRecord rec = (NRecord) rs.getRecord(i);

					BigDecimal numStrikeLevel = (BigDecimal) rec.getDecimalValueByTag("numStrikeLevel");
					String sExpiryDesc = (String) rec.getStringValueByTag("sExpiryDesc");

					BigDecimal numPayoutRate = (BigDecimal) rec.getDecimalValueByTag("numPayoutRate");
					// Every record is copied into a plain map so that rows and the order screen
					// read values by the same tag names.
					int nOptionExpiryType = (int) rec.getIntValueByTag("nOptionExpiryType");
					int nDecimal = (int) rec.getIntValueByTag("nDecimal");
					Date dtLastUpdate = (Date) rec.getDateValueByTag("dtLastUpdate");
					Date dtCut = (Date) rec.getDateValueByTag("dtCut");
					int nCutTime = (int) rec.getIntValueByTag("nCutTime");

					Map<String, Object> rec_data = new HashMap<String, Object>();
					rec_data.put("numStrikeLevel", numStrikeLevel);
					rec_data.put("sExpiryDesc", sExpiryDesc);
					rec_data.put("numPayoutRate", numPayoutRate);

					rec_data.put("nOptionExpiryType", nOptionExpiryType);
					rec_data.put("nDecimal", nDecimal);
					rec_data.put("dtLastUpdate", dtLastUpdate);
					rec_data.put("dtCut", dtCut);
					rec_data.put("nCutTime", nCutTime);

					payoutList.add((HashMap) rec_data);

					if (!expiryDescTypeMap.containsKey(RS.T(sExpiryDesc))) {
						expiryDescTypeMap.put(RS.T(sExpiryDesc), nOptionExpiryType);
					}
				}

				// sort expiry descriptions by their expiry type
				expiryDescTypeMap = sortByComparator(expiryDescTypeMap);
				// The expiry dialog is built again from the new descriptions when next shown.
				removeDialog(DIALOG_EXPIRY_ID);

				// group payout rates by expiry type
				Iterator it = expiryDescTypeMap.entrySet().iterator();
				// Each group gets its own copies of the matching row maps; a record whose expiry
				// type is not a value of the map belongs to no group.
				payoutRateMap = new HashMap<String, Object>();
				currentPayoutRateList.clear();
				int idx = 0;
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry) it.next();
					String sExpiryDesc = pairs.getKey().toString();
					Integer nExpiryType = (Integer) pairs.getValue();
					ArrayList<Map<String, Object>> filterList = new ArrayList<Map<String, Object>>();
					for (int j = 0; j < payoutList.size(); j++) {
						HashMap<String, Object> payout = payoutList.get(j);
						Map<String, Object> filterData = new HashMap<String,Object>();
						// Expiry types are compared as ints; the Integer is unboxed before the
						// comparison.
						if (nExpiryType == Integer.parseInt(payout.get("nOptionExpiryType").toString())) {
							filterData.put("numStrikeLevel", payout.get("numStrikeLevel"));
							filterData.put("sExpiryDesc", payout.get("sExpiryDesc"));
							filterData.put("numPayoutRate", payout.get("numPayoutRate"));

							filterData.put("nOptionExpiryType", payout.get("nOptionExpiryType"));
							filterData.put("nDecimal", payout.get("nDecimal"));
							filterData.put("dtLastUpdate", payout.get("dtLastUpdate"));
							filterData.put("dtCut", payout.get("dtCut"));
							filterData.put("nCutTime", payout.get("nCutTime"));
							filterList.add(filterData);
						}
					}

					payoutRateMap.put(nExpiryType.toString(), (Object) filterList);
					// Only the group at the remembered position fills the list; if the new fetch
					// has fewer groups, the list stays empty and the button keeps its old text.
					if (nSelectedExpiryDescType == idx) {
						btnExpiryDesc.setText(sExpiryDesc);
						currentPayoutRateList.addAll(filterList);
					}
					idx++;
				}

				final String spot = nSide == 0 ? quote.getAsk() : quote.getBid();

				// A new adapter is bound on each fetch, wrapping the same currentPayoutRateList.
				payoutRateAdapter = new PayoutRateAdapter(parent, R.layout.option_order_itemrow, currentPayoutRateList);
				lvPayoutRate.setAdapter(payoutRateAdapter);
				updatePayoutRate();

			} catch (Exception e) {
				Log.i(tag, "GetPayoutRateTask - onPostExecute: ", e);
			}
		}
	}

	/**
	 * Returns a LinkedHashMap whose order is the entries sorted by value. Example: {"B"=2, "A"=1}
	 * comes back iterating A then B. Values must be mutually Comparable; Collections.sort is
	 * stable, so equal values keep their input order.
	 */
	private Map sortByComparator(Map unsortMap) {
		List list = new LinkedList(unsortMap.entrySet());

		// sort list based on comparator
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo(((Map.Entry) (o2)).getValue());
			}
		});

		// put sorted list into map again
		// LinkedHashMap make sure order in which keys were inserted
		Map sortedMap = new LinkedHashMap();
		// Reinserting into a LinkedHashMap keeps the sorted order for later iteration.
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}
}
