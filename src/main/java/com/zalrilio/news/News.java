/*
 * Shows a list of news headlines for one selected news language and opens a story when a headline
 * is tapped. onCreate builds one radio button per server language code. Checking a button calls
 * refreshNews, which clears the list and subscribes through the shared MarketControlManager in a
 * background task. The manager answers through the listener methods, which post onto the UI-thread
 * handler, so updateNewsHeadlines and the story launch touch views only on that thread. A tapped
 * headline is kept in clickedNewsTitle until onNewsStory fills in its text and starts NewsStory
 * inside the parent tab group.
 */
package com.zalrilio.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.market.common.ChartData;
import com.zalrilio.market.common.NewsItem;
import com.zalrilio.market.common.NewsStoryItem;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.GESRadioButton;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.MarketControlManager;
import com.zalrilio.ui.util.MarketControlManagerListener;
import com.zalrilio.ui.util.Preferences;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class News extends BaseListActivity implements MarketControlManagerListener {
	public static final String tag = "News";

	@InjectView(R.id.rgrpLang)
	private RadioGroup rgrpLang;
	@InjectView(R.id.empty_center)
	private TextView tvEmpty;
	/**
	 * The adapter wraps this same list, so changing it and calling notifyDataSetChanged updates
	 * the rows, and mAdapter.clear empties it.
	 */
	private final ArrayList<NewsTitle> mList = new ArrayList<NewsTitle>();
	private NewsAdapter mAdapter;
	private MarketControlManager mcMgr;
	/**
	 * Set only through setRequestID; it stays -1 until then.
	 */
	private int nRequestId = -1;
	/**
	 * Read when the story arrives, so a second tap before that replaces it.
	 */
	private NewsTitle clickedNewsTitle;
	/**
	 * Sent with every story request and returned by getNewsLangCode.
	 */
	private String sNewsLangCode;

	private AppContext ac;
	/**
	 * True from refreshNews until the next headline update, which hides the progress bar.
	 */
	private boolean isLoading;
	/**
	 * Gates the failure text in showMsgOrNot; a delayed post in onResume sets it and onDestroy
	 * clears it.
	 */
	private boolean isActivityRunning = false;
	/**
	 * Created with the activity on the main thread, so the runnables posted to it run on the UI
	 * thread.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news);
		injectViews();
		localizeViews();
		parent = (TabGroupActivity) getParent();
		ac = getApp();
		mcMgr = ac.getMarketControlManager();
		if (savedInstanceState == null) {
			sNewsLangCode = null;
		} else {
			sNewsLangCode = savedInstanceState.getString("com.zalrilio."
					+ "sNewsLangCode");
		}
		// A restored code wins. Otherwise the manager's UI language is mapped to a news language,
		// which is null when the map has no entry.
		if (sNewsLangCode == null) {
			sNewsLangCode = mcMgr.getLangToNewsLangMap().get(
					mcMgr.getLanguageCode());
		}
		mAdapter = new NewsAdapter(this, R.layout.news_item, mList);
		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				News.this.onNewsTitleClicked(mList.get(position));
			}
		});
		// Add language selections
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
		splitter.setString(ServerProperties.getInstance().getNewsLangCodes());
		Map<String, String> newsLangHTMLMap = mcMgr.getNewsLangHTMLMap();
		// Fires on every check() call, including the ones below, so selecting a button is what
		// starts a subscription. A cleared group reports -1, which is ignored.
		RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group != null && checkedId >= 0
						&& group.findViewById(checkedId) != null)
					refreshNews((String) group.findViewById(checkedId).getTag());
			}

		};
		rgrpLang.setOnCheckedChangeListener(radioListener);

		// add radio language
		int id = 0;
		for (String language : splitter) {
			GESRadioButton radioButton = new GESRadioButton(this);
			// Ids start at 1 and follow the server's order: three codes give buttons 1, 2 and 3,
			// each tagged with its code.
			radioButton.setId(++id);
			radioButton.setTag(language);
			radioButton.setText(Html.fromHtml(newsLangHTMLMap.get(language)));
			radioButton.setTextSize(12);
			// A width of 0 with weight 1 splits the row evenly among the buttons.
			rgrpLang.addView(radioButton, new RadioGroup.LayoutParams(0,
					RadioGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// Registered before any button is checked, so replies to the subscription started by
		// check() reach this activity.
		mcMgr.addNewsListener(this);
		// On restore, the saved headlines are shown at once and the saved button is checked again,
		// which also subscribes again. The default is the first button.
		if (savedInstanceState != null) {
			ArrayList<NewsTitle> list = savedInstanceState
					.getParcelableArrayList("com.zalrilio." + "NewsList");
			if (list != null) {
				mList.clear();
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
			rgrpLang.check(savedInstanceState.getInt("com.zalrilio."
					+ "NewsLangButtonId", rgrpLang.getChildAt(0).getId()));
		} else {
			String sLangCode = Preferences.getInstance().get("sLangCode", "en");
			// This local, not the field, only chooses which button to check. The field is set when
			// the check reaches refreshNews.
			String sNewsLangCode = mcMgr.getLangToNewsLangMap().get(sLangCode);
			try {
				// findViewWithTag returns null when no button carries the code, so the
				// NullPointerException falls back to the first button.
				id = rgrpLang.findViewWithTag(sNewsLangCode).getId();
			} catch (NullPointerException e) {
				Log.e(this.getClass().getSimpleName(),
						"sLangCode in Preferences not match with News Language Codes");
				id = rgrpLang.getChildAt(0).getId();
			}
			rgrpLang.check(id); // select the news language matching the preferred language
		}
		// Nothing is checked, for example after restoring a saved id of -1. In that case it
		// subscribes directly with the news language of the resource bundle's language.
		if (rgrpLang.getCheckedRadioButtonId() == -1)
			refreshNews(mcMgr.getLangToNewsLangMap().get(
					ac.getResourceBundle().getLangCode()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getListView().invalidateViews();
		// Mark the activity as running after a short delay
		this.handler.postDelayed(new Runnable() {
			public void run() {
				News.this.isActivityRunning = true;
			}
		}, 1000);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityRunning = false;
		// unsubscribeNews blocks until the background unsubscribe ends, so it finishes before the
		// listener is removed.
		if (mcMgr != null) {
			unsubscribeNews();
			mcMgr.removeNewsListener(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys match the ones onCreate reads back. NewsTitle is Parcelable, so the whole list
		// fits in the Bundle.
		outState.putString("com.zalrilio." + "sNewsLangCode", sNewsLangCode);
		outState.putInt("com.zalrilio." + "NewsLangButtonId",
				rgrpLang.getCheckedRadioButtonId());
		outState.putParcelableArrayList("com.zalrilio." + "NewsList", mList);
	}

	/**
	 * Shows the failure text only while the manager is disconnected and the activity has been
	 * resumed for at least a second; otherwise it clears the text. Posting lets any thread call
	 * this.
	 */
	public void showMsgOrNot() {
		this.handler.post(new Runnable() {
			public void run() {
				if (!mcMgr.isConnected() && isActivityRunning) {
					tvEmpty.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.half_transparent));
					tvEmpty.setText(t("Err_Fail_To_Get_News"));
				} else {
					tvEmpty.setBackgroundColor(Color.TRANSPARENT);
					tvEmpty.setText("");
				}
			}// run()
		});
	}

	private TabGroupActivity parent;
	
	/**
	 * The story is requested in the background behind a cancellable progress dialog. The text
	 * arrives later through onNewsStory or onNewsStoryFail, not as the task's result.
	 */
	private void onNewsTitleClicked(NewsTitle title) {
		clickedNewsTitle = title;
		try {
			new ASAsyncTask() {
				Throwable t;

				@Override
				protected void onPreExecute() {

					showProgressDialog(News.this.getParent(), null, null,
							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									cancel(true);
								}
							});
				}

				@Override
				protected FXResponse doInBackground(Void... arg0) {
					// Any failure is caught and kept in t rather than thrown, so the task ends
					// normally and the error dialog below is not reached.
					try {
						mcMgr
								.requestNewsStory(News.this,
										sNewsLangCode, title.getNewsID());
						
					} catch (Throwable t1) {
						t = t1;
					}
					return null;
				}

				@Override
				protected void onCancelled() {
					hideProgressDialog();
				}

				@Override
				protected void onPostExecute(FXResponse fxResponse) {
					hideProgressDialog();					
					
				}
				
			}.execute();
		} catch (Throwable t) {
			// Reached only if creating or starting the task itself fails.
			Log.e(tag, "Error in advanced quote stop.", t);
			new AlertDialog.Builder(parent).setMessage(
					RS.T("Start News Story Fail")).setTitle(RS.T("Error"))
					.setNeutralButton(RS.T("OK"), null).show();
		}		
	}

	/**
	 * The new code is stored before subscribing, so later story requests and getNewsLangCode use
	 * it. The progress bar stays until the next update arrives in updateNewsHeadlines.
	 */
	private void refreshNews(String newsLangCode) {
		mAdapter.clear();
		sNewsLangCode = newsLangCode;
		subscribeNews();
		showProgressBar(true);
		isLoading = true;
	}

	private void subscribeNews() {
		try {
			// Runs the subscribe call in the background; only errors starting the task reach the
			// catch.
			new NewsSubscribeTask().execute();
		} catch (Throwable t) {
			Log.e(tag, "Error in news start.", t);
			new AlertDialog.Builder(parent).setMessage(
					RS.T("Start News Fail")).setTitle(
					RS.T("Error")).setNeutralButton(
					RS.T("OK"), null).show();
		}	
	}

	private void unsubscribeNews() {
		try {
			// get() makes the calling thread wait for the background unsubscribe; any exception
			// thrown while waiting lands in the catch.
			new NewsUnsubscribeTask().execute().get();
		} catch (Throwable t) {
			Log.e(tag, "Error in news stop.", t);
			new AlertDialog.Builder(parent).setMessage(
					RS.T("Stop News Fail")).setTitle(
					RS.T("Error")).setNeutralButton(
					RS.T("OK"), null).show();
		}		
	}

	/**
	 * Adds rows from a manager list. A refresh clears the list first, a snapshot goes in front and
	 * anything else is appended. For example, rows [A, B] with snapshot [C] become [C, A, B], and
	 * with a plain update they become [A, B, C].
	 */
	private void updateNewsHeadlines(boolean bRefresh, boolean isSnapShot,
			List<NewsItem> list) {
		if (isLoading) {
			isLoading = false;
			showProgressBar(false);
		}
		showMsgOrNot();
		if (bRefresh) {
			mList.clear();
		}
		List<NewsTitle> newList = new ArrayList<NewsTitle>(list.size());
		// Locks the incoming list while copying, so code synchronizing on the same list can't
		// change it mid-copy.
		synchronized (list) {
			for (NewsItem item : list) {
				newList.add(new NewsTitle(item));
			}
		}
		if (isSnapShot) {
			mList.addAll(0, newList);
		} else {
			mList.addAll(newList);
		}
		mAdapter.notifyDataSetChanged();
	}

	public String getNewsLangCode() {
		return sNewsLangCode;
	}

	public int getRequestID() {
		return nRequestId;
	}

	public void onConnectionFailed() {
		showMsgOrNot();
	}

	public void setRequestID(int requestId) {
		nRequestId = requestId;
	}

	/**
	 * Posts the update to the handler so it runs on the UI thread whatever thread calls this.
	 */
	public void onNewsHeadlines(final boolean refresh,
			final boolean isSnapShot, final List list) {
		handler.post(new Runnable() {
			public void run() {
				updateNewsHeadlines(refresh, isSnapShot, list);
			}
		});
	}

	public void onNewsStory(final NewsStoryItem story) {
		handler.post(new Runnable() {
			public void run() {
				// Puts the story text into the tapped title and opens NewsStory as a child of the
				// tab group, passing the title as a parcel.
				clickedNewsTitle.setStory(story.getStory());
				Intent newsStoryIntent = new Intent(parent, NewsStory.class);
				newsStoryIntent.putExtra("com.zalrilio." + "NewsTitle",
						clickedNewsTitle);
				parent.startChildActivity(newsStoryIntent.getComponent()
						.getClassName(), newsStoryIntent);
			}
		});
	}

	public void onNewsStoryFail(final String sStoryId) {
		handler.post(new Runnable() {
			public void run() {
				// The toast text is the failed story id.
				Toast.makeText(parent, sStoryId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The chart callbacks and getters of the listener interface have empty bodies or return zero
	 * here.
	 */
	public void onChartDataPublication(boolean applChartStopped,
			ChartData chartData) {
	}

	public void onNewsRequest(List newsItems) {
		// A full request answer replaces the list, since refresh and snapshot are both true.
		onNewsHeadlines(true, true, newsItems);
	}

	public void onUnsubscribeChartAck() {
	}

	public void onSubscribeChartFail() {
	}

	public void onSubscribeFail() {
	}

	public void onNewsUnsubscribeAck() {
	}

	public void onNewsRequestFailed() {
	}

	public int getInterval() {
		return 0;
	}

	public long getLastChartTime() {
		return 0L;
	}

	public int getMarketCode() {
		return 0;
	}

	public int getPoint() {
		return 0;
	}

	private class NewsAdapter extends ArrayAdapter<NewsTitle> {

		private static final String NEWS_DATEFORMAT = "MM-dd kk:mm";

		private Context mContext;
		private int mResource;
		/**
		 * Read once when the adapter is built and added to every millisecond timestamp in getView.
		 */
		private long serverGMT;
		private int rowColor, altRowColor;

		public NewsAdapter(Context context, int layoutResourceId,
				List<NewsTitle> items) {
			// The resource is -1 because getView inflates mResource itself.
			super(context, -1, items);
			this.mContext = context;
			this.mResource = layoutResourceId;
			this.serverGMT = News.this.ac.getUser_2().getServerGMT();
			this.rowColor = getResources().getColor(R.color.row);
			this.altRowColor = getResources().getColor(R.color.altRow);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder = null;
			// A new row gets a ViewHolder stored in its tag; a recycled row reuses it and skips
			// the view lookups.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(mResource, parent, false);
				holder = new ViewHolder();
				UIHelper.injectViews(holder, view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			// Even positions get altRow and odd ones row, so position 0 uses altRow.
			view.setBackgroundColor(position % 2 == 0 ? altRowColor : rowColor);

			NewsTitle currentItem = getItem(position);
			// shift the update time by the server's GMT offset
			long timeGMTtoGMT7 = currentItem.getLastUpdate() + serverGMT;
			// For example, on a device set to UTC, an update at 09:30 on 5 March plus a serverGMT
			// of 3,600,000 shows as 03-05 10:30.
			holder.tvDate.setText(DateFormat.format(NEWS_DATEFORMAT,
					timeGMTtoGMT7));
			holder.tvHeadLine.setText(currentItem.getHeadline());
			return view;
		}

		private class ViewHolder {
			@InjectView(R.id.tvDate)
			TextView tvDate;
			@InjectView(R.id.tvHeadline)
			TextView tvHeadLine;
		}
	}

	/**
	 * Runs mcMgr.subscribeNews off the UI thread behind a progress dialog on the tab group.
	 * Cancelling the dialog cancels the task, and either ending hides the dialog.
	 */
	private class NewsSubscribeTask extends ASAsyncTask {

		@Override
		protected void onPreExecute() {

			showProgressDialog(getParent(), null, null,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
		}

		@Override
		protected FXResponse doInBackground(Void... arg0) {
			mcMgr.subscribeNews(News.this);
			return null;
		}

		@Override
		protected void onCancelled() {
			hideProgressDialog();
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
		}
	}

	/**
	 * Follows the same pattern for mcMgr.unsubscribeNews; onDestroy waits on this task.
	 */
	private class NewsUnsubscribeTask extends ASAsyncTask {

		@Override
		protected void onPreExecute() {

			showProgressDialog(getParent(), null, null,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
		}

		@Override
		protected FXResponse doInBackground(Void... arg0) {
			mcMgr.unsubscribeNews(News.this);
			return null;
		}

		@Override
		protected void onCancelled() {
			hideProgressDialog();
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
		}
	}
}
