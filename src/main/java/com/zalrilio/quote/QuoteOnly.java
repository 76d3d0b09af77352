/*
 * Shows a live list of product bid quotes. On each resume, a background task reads a properties
 * file from the quote-only URL to get the hosts, ports, branch code, product list and optional
 * pipettes. When that succeeds, a StreamConnector is started with this activity as its listener.
 * Quote batches from the connector are posted to the main-thread Handler, where
 * handleQuoteDataChange builds or updates mList and mProductIndex and then refreshes the adapter.
 * Losing and regaining the server toggles a retry message, and onPause cancels the task and closes
 * the connector.
 */
package com.zalrilio.quote;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.UIHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class QuoteOnly extends BaseListActivity implements StreamListener {
	public final static String tag = "QuoteOnly";

	@InjectView(R.id.empty)
	private TextView tvEmpty;
	@InjectView(R.id.tvAsk)
	private TextView tvAsk;

	/**
	 * Set true by onQuoteServerLost and false by onQuoteServerResumeSuccess; read only by
	 * showMsgOrNot.
	 */
	private boolean mQuoteNA = false;

	/**
	 * Filled by initQuoteParameter from comma-separated properties and passed to StreamConnector.
	 */
	private String[] mHosts;
	private int[] mFromPorts;
	private int[] mToPorts;
	private int mBranchCode;

	/**
	 * Products in display order; on the first batch this order fixes the row order, and lookups by
	 * description search this array.
	 */
	private String[] mProducts;
	/**
	 * Pipette per product at the same index as mProducts; null when the property is absent or its
	 * count differs from the product count.
	 */
	private int[] mProductPipettes;

	/**
	 * Backing list of the adapter; it is changed only inside Runnables posted to mHandler.
	 */
	private final List<ProductQuote> mList = new ArrayList<ProductQuote>();
	private ArrayAdapter<ProductQuote> adapter;
	/**
	 * Maps a market code to its row index in mList; unknown codes read as -1.
	 */
	private final SparseIntArray mProductIndex = new SparseIntArray();

	private StreamConnector mConnector;

	private AsyncTask<Void, Void, Boolean> mConnectionTask;

	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.quote);
		getActionBar().hide();

		this.injectViews();
		localizeViews(R.id.tvProduct, R.id.tvBid, R.id.tvAsk);
		tvAsk.setVisibility(View.INVISIBLE);
		initQuoteAdapter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// cancel(true) may interrupt the download; if the task had not finished, mConnector is
		// still null or left from an earlier resume.
		if (mConnectionTask != null) {
			mConnectionTask.cancel(true);
		}

		if (mConnector != null) {
			mConnector.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called from onResume on the main thread, so the task is created and executed on the main
		// thread.
		runOnUiThread(mRunTask);
	}

	private Runnable mRunTask = new Runnable() {
		@Override
		public void run() {
			mConnectionTask = new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						initQuoteParameter();
						return true;
					} catch (Exception e) {
						Log.e(tag, "initQuoteParameter", e);
						return false;
					}
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						// Runs on the main thread after doInBackground has filled the connection
						// fields it reads.
						mConnector = new StreamConnector(QuoteOnly.this, mHosts, mFromPorts, mToPorts, true, "C",
								"NOTRADESESSIONID", mBranchCode, 800L);
						mConnector.setAsyncEvent(true);
						mConnector.setBinary(true);
						mConnector.start();
					}
				}
			};
			mConnectionTask.execute();
		}
	};

	private void initQuoteParameter() throws Exception {
		URL urls = new URL(AppContext.getServerProperties().getQuoteOnlyUrl());
		InputStream iStream = urls.openStream();
		Properties property = new Properties();
		property.load(iStream);
		iStream.close();
		// quote server
		mHosts = property.getProperty("hostquoteserver").split(",");
		mFromPorts = extractPort(property.getProperty("fromportsquoteserver").split(","));
		mToPorts = extractPort(property.getProperty("toportsquoteserver").split(","));
		mBranchCode = Integer.parseInt(property.getProperty("branchcode"));
		// Splits on a literal plus sign, because an unescaped "+" is a regex quantifier: "A+B"
		// gives ["A","B"].
		mProducts = property.getProperty("productlist").split("\\+");
		if (property.getProperty("productpipette") != null) {

			// Parsed as ints by reusing extractPort. With 3 products and 2 pipettes, the lengths
			// differ and pipettes are dropped, so indexes never misalign.
			mProductPipettes = extractPort(property.getProperty("productpipette").split("\\+"));
			if (mProductPipettes.length != mProducts.length) {
				mProductPipettes = null;
			}
		}

	};

	/**
	 * Parses each string with Integer.parseInt without trimming, so " 80" throws
	 * NumberFormatException.
	 */
	private int[] extractPort(String[] ports) {
		int[] intPort = new int[ports.length];
		for (int i = 0; i < ports.length; i++) {
			intPort[i] = Integer.parseInt(ports[i]);
		}
		return intPort;
	}

	public void showMsgOrNot() {
		// Posted so the views are touched on the main thread, whatever thread reported the server
		// state.
		mHandler.post(new Runnable() {
			public void run() {
				if (mQuoteNA) {
					tvEmpty.setBackgroundColor(AppContext.getInstance().getResources()
							.getColor(R.color.half_transparent));
					tvEmpty.setText(t("Quote-Quote Data is not available now, Retrying..."));
				} else {
					tvEmpty.setBackgroundColor(Color.TRANSPARENT);
					tvEmpty.setText("");
				}
			}
		});
	}

	private void initQuoteAdapter() {
		// The resource id is never used, because getView inflates quote_itemrow itself.
		adapter = new ArrayAdapter<ProductQuote>(this, -1, mList) {
			class ViewHolder {

				@InjectView(R.id.tvProduct)
				TextView tvProduct;

				@InjectView(R.id.tvHighBid)
				TextView tvHighBid;

				@InjectView(R.id.tvHighBidVal)
				TextView tvHighBidVal;

				@InjectView(R.id.tvLowBid)
				TextView tvLowBid;

				@InjectView(R.id.tvLowBidVal)
				TextView tvLowBidVal;

				@InjectView(R.id.ptBid)
				PriceText ptBid;

			}

			@Override
			public View getView(int position, View convert, ViewGroup parent) {
				ViewHolder holder;
				// Inflates and injects the holder only for new rows; recycled rows reuse the
				// holder stored in the view tag.
				if (convert == null) {
					convert = getLayoutInflater().inflate(R.layout.quote_itemrow, parent, false);
					holder = new ViewHolder();
					UIHelper.injectViews(holder, convert);
					convert.setTag(holder);
				} else {
					holder = (ViewHolder) convert.getTag();
				}

				// Odd positions get ROW and even ones ALT_ROW, e.g. position 0 uses ALT_ROW and 1
				// uses ROW.
				convert.setBackgroundColor((position % 2 != 0 ? QuoteColor.ROW : QuoteColor.ALT_ROW).color());

				ProductQuote item = getItem(position);
				holder.tvProduct.setText(item.getQSDescription());
				holder.ptBid.setPrice(item.getBid(), item.getPipette(), 2);
				holder.tvHighBidVal.setText(item.getHighBid());
				holder.tvLowBidVal.setText(item.getLowBid());

				// Indicator "A" colours the fields with the item's bid colour; any other value,
				// including null, greys every field as INACTIVE.
				if ("A".equals(item.getIndicator())) {
					holder.tvProduct.setTextColor(QuoteColor.TEXT.color());
					holder.ptBid.setPriceColor(item.getBidColor());
					holder.tvHighBid.setTextColor(item.getBidColor().color());
					holder.tvHighBidVal.setTextColor(item.getBidColor().color());
					holder.tvLowBid.setTextColor(item.getBidColor().color());
					holder.tvLowBidVal.setTextColor(item.getBidColor().color());
				} else {
					holder.tvProduct.setTextColor(QuoteColor.INACTIVE.color());
					holder.ptBid.setPriceColor(QuoteColor.INACTIVE);
					holder.tvHighBid.setTextColor(QuoteColor.INACTIVE.color());
					holder.tvHighBidVal.setTextColor(QuoteColor.INACTIVE.color());
					holder.tvLowBid.setTextColor(QuoteColor.INACTIVE.color());
					holder.tvLowBidVal.setTextColor(QuoteColor.INACTIVE.color());
				}

				return convert;
			}
		};
		setListAdapter(adapter);
	}

	/**
	 * On the first filled batch, rows are built from the map in mProducts order. Later batches
	 * append any new products before applying updates, so updates can reach the new rows.
	 */
	private void handleQuoteDataChange(final Map priceUpdateMap, final ArrayList priceUpdateList,
			final ArrayList newQuoteList) {

		// If a map holds none of the products, mList stays empty and the next batch again takes
		// this branch.
		if (mList.isEmpty()) {
			createQuoteItems(priceUpdateMap);
		} else if (newQuoteList != null && !newQuoteList.isEmpty()) {
			createNewQuoteItems(newQuoteList);
			updateQuoteItems(priceUpdateList);
		} else {
			updateQuoteItems(priceUpdateList);
		}

	}

	/**
	 * Products missing from the map get no row. The pipette comes from the same index i as the
	 * product.
	 */
	private void createQuoteItems(Map<String, QuotePriceUpdate> priceUpdates) {
		for (int i = 0; i < mProducts.length; i++) {
			QuotePriceUpdate quote = priceUpdates.get(mProducts[i]);
			if (quote != null) {
				ProductQuote productQuote = new ProductQuote(quote);
				if (mProductPipettes != null) {
					productQuote.setPipette(mProductPipettes[i]);
				}
				mList.add(productQuote);
				// Stores the mList position as the row index.
				mProductIndex.put(quote.getMarketCode(), mList.size() - 1);
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void updateQuoteItems(ArrayList<QuotePriceUpdate> priceUpdates) {

		for (QuotePriceUpdate quote : priceUpdates) {
			// Updates for market codes without a row are skipped.
			int index = mProductIndex.get(quote.getMarketCode(), -1);
			if (index == -1) {
				continue;
			}

			ProductQuote productQuote = mList.get(index);
			// indexOf matches the description string; it gives -1 when the description is not in
			// mProducts.
			int position = Arrays.asList(mProducts).indexOf(productQuote.getQSDescription());
			productQuote.setProductQuote(quote);

			// Pipettes are looked up by the product's mProducts position, not by row index.
			if (mProductPipettes != null && position != -1) {
				productQuote.setPipette(mProductPipettes[position]);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends only products that are listed in mProducts and not yet indexed. listSize tracks the
	 * next row index: with 3 rows and two accepted quotes, they map to 3 and 4.
	 */
	private void createNewQuoteItems(ArrayList<QuotePriceUpdate> newQuoteList) {

		int listSize = mList.size();
		for (QuotePriceUpdate quote : newQuoteList) {

			boolean contains = false;
			for (String product : mProducts) {
				if (product.equals(quote.getQSDescription())) {
					contains = true;
					break;
				}
			}

			if (!contains) {
				continue;
			}

			int index = mProductIndex.get(quote.getMarketCode(), -1);
			if (index != -1) {
				continue;
			}
			mList.add(new ProductQuote(quote));

			mProductIndex.put(quote.getMarketCode(), listSize);

			listSize++;
		}

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onHeartBeat() {
	}

	@Override
	public void onInvalidChange(String sInvalidChange) {
	}

	/**
	 * Hands the batch to mHandler, so list and adapter changes run one at a time on the main
	 * thread.
	 */
	@Override
	public void onQuoteDataChange(final Map priceUpdateMap, final ArrayList priceUpdateList,
			final ArrayList newQuoteList) {
		mHandler.post(new Runnable() {
			public void run() {
				handleQuoteDataChange(priceUpdateMap, priceUpdateList, newQuoteList);
			}
		});
	}

	@Override
	public void onQuoteServerLost() {
		mQuoteNA = true;
		showMsgOrNot();
	}

	@Override
	public void onQuoteServerResumeSuccess() {
		mQuoteNA = false;
		showMsgOrNot();
	}

	@Override
	public void onStreamStartReply(boolean status) {
	}

	/**
	 * Returning false keeps any options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

}
