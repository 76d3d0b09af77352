/*
 * Shows a live chart for one product inside a tab group and lets the user pick the product, point
 * count, interval and chart type from spinners. The picks are stored per user code in Preferences
 * on pause and read back on create, except when the intent carries a product name and market code:
 * then the product spinner is locked to that single entry. Subscribing and unsubscribing go
 * through MarketControlManager in AsyncTasks whose results the caller waits on, and the manager
 * reads the wanted parameters back through the getters here. Published chart data and quote ticks
 * are each wrapped as a ChartQueueSet on m_chartQueue, and m_handler then drains the queue in
 * updateChart. There each entry builds, patches or extends the TAChartMain data. m_requestStatus
 * tells the first publication after refreshChart apart from later ones, and nFailChartDisconnect
 * delays the chart-disconnected banner.
 */
package com.zalrilio.chart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.chart.ta.DataItem;
import com.zalrilio.chart.ta.TAChartMain;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.market.common.ChartData;
import com.zalrilio.market.common.ChartDataForMS;
import com.zalrilio.market.common.NewsItem;
import com.zalrilio.market.common.NewsStoryItem;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.quote.OpenOrder;
import com.zalrilio.quote.ProductQuote;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.listener.QuoteListener;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.MarketControlManager;
import com.zalrilio.ui.util.MarketControlManagerListener;
import com.zalrilio.ui.util.Preferences;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.TabGroupActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 商品图表样式
 */
public class Chart extends BaseActivity implements MarketControlManagerListener {
	
	public final static String tag = "Chart";
	/**
	 * Each key is formatted with the user code as prefix, so a user code "U1" gives
	 * "U1ChartProduct". Several users on one device therefore keep separate settings.
	 */
	private static final String CHART_PRODUCT = "%sChartProduct";
	private static final String CHART_POINT = "%sChartPoint";
	private static final String CHART_INTERVAL = "%sChartInterval";
	private static final String CHART_TYPE_2 = "%sChartType";
	
	/**
	 * 分頁管理
	 */
	private TabGroupActivity parent;
	
	// Managers
	private AppContext m_appContext;	
	private MarketControlManager m_mcMgr;
	private TradeManager m_tradeMgr;	
	private FEControlManager m_feControlMgr;
	private FXUserInfo m_userInfo;
	
	@InjectView(R.id.empty_top)
	private TextView tvEmpty_top;
	@InjectView(R.id.empty_center)
	private TextView tvEmpty_center;
	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;
	
	/**
	 * 圖表主類
	 */
	private TAChartMain m_chartMain;
	private TAStudyManager m_studyManager;
	/**
	 * Static, so it is shared by every Chart instance. onCreate post-increments it, which gives
	 * each TAStudyManager its own id: 0, then 1, and so on.
	 */
	private static int m_chartId = 0;
	
	/**
	 * 螢幕旋轉的區塊
	 */
	@InjectView(R.id.chart_spinners)
	private LinearLayout chart_spinners;
	/**
	 * 產品Spinner
	 */
	@InjectView(R.id.chart_spinner_products)
	private Spinner spinnerProducts;
	/**
	 * 點數Spinner
	 */
	@InjectView(R.id.chart_spinner_points)
	private Spinner spinnerPoints;
	/**
	 * 間隔時間Spinner
	 */
	@InjectView(R.id.chart_spinner_intervals)
	private Spinner spinnerIntervals;
	/**
	 * 圖表型態Spinner
	 */
	@InjectView(R.id.chart_spinner_types)
	private Spinner spinnerTypes;
	
	/**
	 * 重新整理
	 */
	@InjectView(R.id.chart_refresh)
	private ImageButton refreshButton;
	
	/**
	 * The full data set behind the drawn chart. Only a NEW queue entry replaces it. REPAIR and
	 * UPDATE entries are matched against its sQSCurr and nInterval, and the quote listener ignores
	 * ticks while it is still null.
	 */
	private ChartDataSet m_chartDataSet;
	/**
	 * Assigned by the market manager through setRequestID and handed back through getRequestID.
	 */
	private int m_requestId;
	/**
	 * These four subscription fields are what the manager reads through getMarketCode, getPoint
	 * and getInterval when subscribeChart runs. They are also what onPause saves.
	 */
	private int m_subscribeMarketCode;
	private int m_subscribePoint;
	private int m_subscribeInterval;
	private TAChartMain.CHART_TYPE m_subscribeChartType;
	
	/**
	 * 最後一筆圖表資料的時間
	 */
	private long m_lastChartTime;
	/**
	 * Reset in onResume and whenever the chart connection is up. Each status check made while
	 * disconnected raises it by one until it reaches 4. The top error banner stays up, or is
	 * shown, only once the counter is above 3.
	 */
	private int nFailChartDisconnect = 0;
	
	/**
	 * 圖表更新佇列
	 */
	private final LinkedList<ChartQueueSet> m_chartQueue = new LinkedList<Chart.ChartQueueSet>();
	/**
	 * True only when the intent carried a product name and a market code other than -1. It skips
	 * the saved settings, the product list updates and the Open menu item.
	 */
	private boolean bFromOrder;
	
	// 請求狀態
	private REQUEST_STATUS m_requestStatus = REQUEST_STATUS.NONE;
	private boolean isChartOHLCBarAllGreen = false; // OHLC 線是否全為綠色
	
	/**
	 * The order here matters. The subscription fields must be set before the spinners are built,
	 * because the spinners select their saved values. In the from-order path, initProductSpinner
	 * subscribes at once with the fixed values chosen just above.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is inflated with the inflater of the hosting parent activity, not this one.
		LayoutInflater inlfate = LayoutInflater.from(getParent());
		setContentView(inlfate.inflate(R.layout.chart, null));
		injectViews();		
		localizeViews();
		
		m_appContext = getApp();
		// getParent must be a TabGroupActivity here, or the cast throws ClassCastException.
		parent = (TabGroupActivity)getParent();
		
		m_mcMgr = m_appContext.getMarketControlManager();
		// 交易管理員，這邊可以看到最新報價
		m_tradeMgr = m_appContext.getTradeMgr();
		
		m_feControlMgr = m_appContext.getFEControlMgr();
		// 使用者資訊
		m_userInfo = m_appContext.getUser_2();
		
		// 圖表主類
		m_chartMain = new TAChartMain(m_appContext, null);
		m_studyManager = new TAStudyManager(m_chartMain, m_chartId++);
		isChartOHLCBarAllGreen = AppContext.isHorizon();
		
		
		String sProduct = getIntent().getStringExtra("com.zalrilio.sProduct");
		int nMarketCode = getIntent().getIntExtra("com.zalrilio.nMarketCode", -1);
		// Both extras are needed. A product name without a market code still falls back to the
		// saved settings.
		bFromOrder = sProduct != null && nMarketCode != -1;
		
		// 讀取使用者上次的圖表設定
		if(!bFromOrder) {
			String userCode = m_userInfo.getUserCode();
			Preferences pref = Preferences.getInstance();
			// If nothing is stored, the defaults are market code 7, 100 points, interval 5 and
			// CANDLE. A non-numeric stored value makes parseInt throw NumberFormatException, and
			// an unknown type name makes valueOf throw IllegalArgumentException.
			m_subscribeMarketCode = Integer.parseInt(pref.get(String.format(CHART_PRODUCT, userCode), "7"));
			m_subscribePoint = Integer.parseInt(pref.get(String.format(CHART_POINT, userCode), "100"));
			m_subscribeInterval = Integer.parseInt(pref.get(String.format(CHART_INTERVAL, userCode), "5"));
			m_subscribeChartType = TAChartMain.CHART_TYPE.valueOf(pref.get(String.format(CHART_TYPE_2, userCode), TAChartMain.CHART_TYPE.CANDLE.name()));
		} else {
			// Only the product comes from the intent. The other three settings take these fixed
			// values, and initProductSpinner applies the market code.
			m_subscribeInterval = 5;
			m_subscribePoint = 100;
			m_subscribeChartType = TAChartMain.CHART_TYPE.CANDLE;
		}
		// 初始化產品列表
		initProductSpinner(sProduct, nMarketCode);
		// 初始化點數
		initPointsSpinner();
		// 初始化間隔時間
		initIntervalSpinner();
		// 初始化圖表型態
		initChartTypeSpinner();
		
		// 設置重新整理功能
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old subscription is released before the new one is asked for, so the manager
				// never holds two at once for this screen.
				unsubscribeChart();
				refreshChart();
			}
		});
		
		// Any placeholder children are removed, and the chart view fills the container.
		ViewGroup viewGroup = (ViewGroup)findViewById(R.id.chart_viewgroup);
		viewGroup.removeAllViews();
		viewGroup.addView(m_chartMain);
	}
	
	/**
	 * The counter is reset so that a stale disconnect count from before the pause cannot show the
	 * banner at once. Both listeners are registered before refreshChart, so a reply to the new
	 * subscription is not missed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		nFailChartDisconnect = 0;
		
		if(!bFromOrder) {
			m_feControlMgr.getClientProductParamListenerManager().add(clientProductParamListener);
			// The current list is loaded now because the listener only reports later changes.
			updateProductList(m_feControlMgr.getProductParamList());
		}
		
		m_mcMgr.addChartListener(this);
		m_tradeMgr.addQuoteListener(quoteListener);			
		refreshChart();
	}
	
	/**
	 * The steps run in reverse of onResume: unsubscribe, detach the listeners, then clear the
	 * chart. The settings are written even in from-order mode, so a chart opened from an order
	 * also overwrites the saved product.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if(!bFromOrder) {
			m_feControlMgr.getClientProductParamListenerManager().remove(clientProductParamListener);
		}
		
		unsubscribeChart();
		m_mcMgr.removeChartListener(this);
		m_tradeMgr.removeQuoteListener(quoteListener);		
		m_chartMain.clearData();
		
		String userCode = m_userInfo.getUserCode();
		Preferences pref = Preferences.getInstance();
		pref.put(String.format(CHART_PRODUCT, userCode),String.valueOf(m_subscribeMarketCode));
		pref.put(String.format(CHART_POINT, userCode),String.valueOf(m_subscribePoint));
		pref.put(String.format(CHART_INTERVAL, userCode),String.valueOf(m_subscribeInterval));
		pref.put(String.format(CHART_TYPE_2, userCode),m_subscribeChartType.name());
	}	
	
	/**
	 * The menu is cleared and rebuilt each time it opens. Without the clear, items would pile up,
	 * and the Open item's state follows the current product and quote.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		addChartMenuItem(menu);
		
		return true;
	}
	
	/**
	 * 新增菜單選項
	 */
	private void addChartMenuItem(Menu menu){
		// Open is shown only outside from-order mode, with a user code and manager present, when
		// the server is not read-only and the product's tradability is 2 or 3. It is enabled only
		// when the latest quote under the product's QS description has indicator "A". Studies is
		// always added.
		String userCode = m_userInfo.getUserCode();
		boolean showOpenOrderMenu = false;
		boolean enableOpenOrder = false;
		
		if ((!bFromOrder) && (userCode != null) && (m_feControlMgr != null)) {
			FXClientProductParam params = m_feControlMgr.getProductParam(userCode, m_subscribeMarketCode);
			if (!ServerProperties.getInstance().isReadOnly() && (params != null)) {
				switch (params.getTradability()) {
				case 2:
				case 3:
					showOpenOrderMenu = true;
					break;
				}
				enableOpenOrder = false;
				String symbol = params.getQSDescription();
				QuotePriceUpdate quote = (QuotePriceUpdate) m_tradeMgr.getLastestQuoteMap().get(symbol);
				if (quote != null && "A".equals(quote.getIndicator())) {
				    enableOpenOrder = true;					
				}
			}
		}
		if (showOpenOrderMenu) {
			menu.add(Menu.NONE, R.id.miOpenOrder, Menu.NONE, t("Open")).setEnabled(enableOpenOrder);
		}
		menu.add(Menu.NONE, R.id.miStudies, Menu.NONE, t("Studies"));
	}
	
	/**
	 * Open looks up the latest quote by the selected spinner label, which is the KVPair value.
	 * Both choices start a child activity inside the tab group, not a separate task.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.miOpenOrder:
			// 最新報價商品名稱
			String symbol = spinnerProducts.getSelectedItem().toString();
			// 最新報價
			QuotePriceUpdate quote = (QuotePriceUpdate) m_tradeMgr.getLastestQuoteMap().get(symbol);
			
			intent.setClass(this, OpenOrder.class);
			intent.putExtra("com.zalrilio.ProductQuote", new ProductQuote(quote));
			intent.putExtra("com.zalrilio.isFromChart", true);
			((TabGroupActivity)getParent()).startChildActivity(intent);
            return true;        	
		case R.id.miStudies:
			intent.setClass(this, TAStudies.class);
			intent.putExtra("com.zalrilio.TAStudyManager", m_studyManager);
			((TabGroupActivity)getParent()).startChildActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Runs when the quote server is lost or resumed. With quotes down, the center message is
	 * always shown, and the top chart error only if the chart link is down too. With quotes up,
	 * the center message is cleared. The top message is cleared unless the chart is down and the
	 * counter is past 3, which keeps an error already earned.
	 */
	public void showQuoteMsgOrNot(){
		boolean bQuoteReady = m_feControlMgr.getControlMgr().bQuoteServerResume();
		boolean bChartReady = m_mcMgr.isConnected();
		
		if(bChartReady == true) {
			nFailChartDisconnect = 0;
		}
		
		// 報價伺服器訊息顯示邏輯
		if(bQuoteReady == false) {
			tvEmpty_center.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.half_transparent));
			tvEmpty_center.setText(t("Quote-Quote Data is not available now, Retrying..."));
				
			if(bChartReady == false) {
				tvEmpty_top.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.half_transparent));
				tvEmpty_top.setText(t("Err_Fail_To_Get_Chart_Data"));
			}
			
		} else {
			tvEmpty_center.setBackgroundColor(Color.TRANSPARENT);
			tvEmpty_center.setText("");
			
			// 圖表連線失敗超過3次時保留錯誤訊息
			if((bChartReady == true) || (nFailChartDisconnect <= 3)) {
				tvEmpty_top.setBackgroundColor(Color.TRANSPARENT);
				tvEmpty_top.setText("");
			}
		}
		
		// 圖表伺服器訊息顯示邏輯
		if((bChartReady == false) && (nFailChartDisconnect <= 3)) {
			nFailChartDisconnect ++;
		}
	}
	
	/**
	 * The counter delays the error. Starting from 0 while disconnected, the checks at 0, 1, 2 and
	 * 3 clear the banner and step the counter up to 4. The fifth check in a row is the first one
	 * that shows the error.
	 */
	public void showChartMsgOrNot(){
		boolean bChartReady = m_mcMgr.isConnected();
		
		if(bChartReady == true) {
			nFailChartDisconnect = 0;
		}
		
		// 圖表伺服器訊息顯示邏輯
		if((bChartReady == false) && (nFailChartDisconnect > 3)) {
			tvEmpty_top.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.half_transparent));
			tvEmpty_top.setText(t("Err_Fail_To_Get_Chart_Data"));
		} else {
			tvEmpty_top.setBackgroundColor(Color.TRANSPARENT);
			tvEmpty_top.setText("");
		}

		if((bChartReady == false) && (nFailChartDisconnect <= 3)) {
			nFailChartDisconnect ++;
		}		
	}
	
	/**
	 * 初始化產品列表
	 * @param defaultSym 預設商品名稱
	 * @param defaultMarketCode 預設商品代號
	 */
	private void initProductSpinner(String defaultSym, int defaultMarketCode) {
		// In from-order mode the list comes from Arrays.asList and is fixed in size, so it could
		// not be cleared or grown. updateProductList returns before touching it for that reason.
		// Otherwise the list starts empty, and updateProductList fills it and reselects the saved
		// code.
		List<KVPair> spinnerList;
		if(bFromOrder) {
			spinnerList = Arrays.asList(new KVPair[] {new KVPair(defaultMarketCode, defaultSym)});
			
		} else {
			spinnerList = new ArrayList<KVPair>();
		}
		
		ArrayAdapter<KVPair> adapter = new ArrayAdapter<KVPair>(this, R.layout.chart_spinner_text, spinnerList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerProducts.setAdapter(adapter);
		spinnerProducts.setPrompt(t("Product"));
		
		if(bFromOrder) {
			spinnerProducts.setEnabled(false);			
			spinnerProducts.setSelection(0);
			unsubscribeChart();
			m_subscribeMarketCode = defaultMarketCode;
			refreshChart();
		} else {
			spinnerProducts.setEnabled(true);
			// The probe KVPair matches by key only, so its null label does not matter.
			spinnerProducts.setSelection(adapter.getPosition(new KVPair(m_subscribeMarketCode,null)));
			spinnerProducts.setOnItemSelectedListener(itemListener);
			updateProductList(m_feControlMgr.getProductParamList());
		}
	}
	
	/**
	 * 初始化點數
	 */
	private void initPointsSpinner(){
		// The label is the number itself, and the key is the point value that goes to the manager.
		int[] pointValues = MarketControlManager.POINT_VALUES;
		List<KVPair> list = new ArrayList<KVPair>(pointValues.length);
		for(int i : pointValues) {
			list.add(new KVPair(i, String.valueOf(i)));
		}
		ArrayAdapter<KVPair> adapter = new ArrayAdapter<KVPair>(this, R.layout.chart_spinner_text, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPoints.setAdapter(adapter);
		spinnerPoints.setPrompt(t("Chart-Points"));
		spinnerPoints.setSelection(adapter.getPosition(new KVPair(m_subscribePoint, null)));
		spinnerPoints.setOnItemSelectedListener(itemListener);
	}
	
	/**
	 * 初始化間隔時間
	 */
	private void initIntervalSpinner(){
		// The two arrays run in parallel. The description array must be at least as long as the
		// value array, or the loop throws ArrayIndexOutOfBoundsException.
		int[] intervalValues = MarketControlManager.CHART_INTERVAL_VALUES;
		String[] intervalDescValues = MarketControlManager.CHART_INTERVAL_DESC_VALUES;
		List<KVPair> list = new ArrayList<KVPair>(intervalValues.length);
		for(int i=0; i<intervalValues.length; i++) {
			list.add(new KVPair(intervalValues[i], t(intervalDescValues[i])));
		}
		ArrayAdapter<KVPair> adapter = new ArrayAdapter<KVPair>(this, R.layout.chart_spinner_text,list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerIntervals.setAdapter(adapter);
		spinnerIntervals.setPrompt(t("Interval"));
		spinnerIntervals.setSelection(adapter.getPosition(new KVPair(m_subscribeInterval, null)));
		spinnerIntervals.setOnItemSelectedListener(itemListener);	
	}
	
	/**
	 * 初始化圖表型態
	 */
	private void initChartTypeSpinner() {
		// This adapter holds plain Strings, not KVPairs, which is how itemListener tells the type
		// spinner apart. The selection uses the enum ordinal, so CHART_TYPE_DESC_VALUES must list
		// the types in CHART_TYPE order.
		String[] chartTypes = MarketControlManager.CHART_TYPE_DESC_VALUES;
		String[] chartTypeStr = new String[chartTypes.length];
		for(int i=0; i<chartTypes.length; i++) {
			chartTypeStr[i] = t(chartTypes[i]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.chart_spinner_text,chartTypeStr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTypes.setAdapter(adapter);
		spinnerTypes.setPrompt(t("Chart Type"));
		spinnerTypes.setSelection(m_subscribeChartType.ordinal());
		spinnerTypes.setOnItemSelectedListener(itemListener);
	}	
	
	/**
	 * 更新產品列表
	 */
	private void updateProductList(List<FXClientProductParam> params)
	{
		// Only entries with visibility 2 or 3 are listed, each once per QS description. The list
		// is walked from the end, and each entry is inserted at the front, which keeps the source
		// order. For duplicates, the later entry wins. For [A code 1, B, A code 3], the result is
		// [B, A code 3]. A name is claimed before its visibility is checked, so a hidden later
		// duplicate also hides an earlier visible one.
		if(bFromOrder) {
			return;
		}
		
		if (params != null)
		{
			ArrayAdapter<KVPair> adapter = (ArrayAdapter<KVPair>)spinnerProducts.getAdapter();
			adapter.clear();
			Set<String> nameSet = new HashSet<String>(params.size());
			
			// 倒序走訪並插入到最前，使列表保持原順序
			for(int i = params.size() - 1; i >= 0; i--) 
			{
				try
				{
					FXClientProductParam param = params.get(i);
					
					String sDesc = param.getQSDescription();
					if (!nameSet.add(sDesc))
					{
						continue;
					}
					
					switch (param.getVisibility()) {
					case 2:
					case 3:
						adapter.insert(new KVPair(param.getMarketCode(), param.getQSDescription()), 0);
						break;
					}
				}
				catch (NullPointerException e)
				{
					Log.e(getClass().getSimpleName(), "updateProductList", e);
				}				
			}
			
			// If the saved code is no longer listed, the subscription code becomes whatever the
			// spinner now shows. No resubscribe happens here.
			int index = adapter.getPosition(new KVPair(m_subscribeMarketCode, null));
			if (index >= 0)
			{
				spinnerProducts.setSelection(index);
			}
			else
			{
				int selected = spinnerProducts.getSelectedItemPosition();
				if (selected >= 0)
				{
					m_subscribeMarketCode = ((KVPair) spinnerProducts.getSelectedItem()).key;
				}
			}			
		}
	}
	
    /**
     * 顯示或隱藏進度條
     */
    private void showProgressBar(final boolean showFlag, final boolean neverHide) {
        // The change is posted to m_handler, so it can be called from any thread. Only showFlag
        // decides the visibility.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(showFlag ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
	
	/**
	 * 訂閱畫面－Chart
	 */
	private void refreshChart() {
		// This resets the state the manager and updateChart rely on. The last chart time goes to
		// 0, the chart is emptied, and the previous value is cleared so the first tick is drawn in
		// gray. REQUEST makes the next publication count as a fresh NEW data set.
		showProgressBar(true, false);

		m_lastChartTime = 0;
		
		m_chartMain.clearData();
		m_previousClose = null;	
		m_requestStatus = REQUEST_STATUS.REQUEST;
		// 要求訂閱圖表執行緒
		subscribeChart();
	}
	
	/**
	 * 要求訂閱圖表執行緒
	 */
	private void subscribeChart() {
		// get() blocks the calling thread until doInBackground returns. If the user cancels the
		// progress dialog, get() throws CancellationException, which lands here and shows the
		// error dialog.
		try{
			new ChartSubscribeTask().execute().get();
		}catch(Throwable t){
			Log.e("Chart", "Error in chart start.", t);
			new AlertDialog.Builder(parent).setMessage(RS.T("Start Chart Fail")).setTitle(RS.T("Error"))
					.setNeutralButton(RS.T("OK"), null).show();
		}
	}

	/**
	 * 解除訂閱畫面－Chart
	 */
	private void unsubscribeChart() {
		// Works like subscribeChart, including the blocking get() and the cancel path.
		try{
			new ChartUnsubscribeTask().execute().get();
		}catch(Throwable t){
			Log.e("Chart", "Error in chart stop.", t);
			new AlertDialog.Builder(parent).setMessage(RS.T("Stop Chart Fail")).setTitle(RS.T("Error"))
					.setNeutralButton(RS.T("OK"), null).show();
		}
	}
	
	/**
	 * 更新圖表執行緒
	 */
    private void updateChart() {
        // Entries are taken one at a time under the queue lock and handled outside it. Listener
        // threads are therefore not blocked while the chart redraws.
        while (true) {
            final ChartQueueSet chartQueueSet;
            synchronized (m_chartQueue) {
                chartQueueSet = m_chartQueue.poll();
            }
            if (chartQueueSet == null) break;
            
            if (chartQueueSet.chartStatus == CHART_STATUS.NEW) {
                boolean isTick = false;
                // Each listed interval value maps to its date type. Any value not listed is
                // treated as daily.
                switch (chartQueueSet.chartDataSet.nInterval) {
                case 0:
                    isTick = true;
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.TICK);
                    break;
                case 1:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.ONE_MINUTE);
                    break;
                case 5:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.FIVE_MINUTES);
                    break;
                case 15:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.FIFTHTEEN_MINUTES);
                    break;
                case 30:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.THIRTY_MINUTES);
                    break;
                case 60:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.HOURLY);
                    break;
                case 240:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.FOUR_HOURS);
                    break;
                case 32767:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.WEEKLY);
                    break;
                case 31:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.MONTHLY);
                    break;
                default:
                    m_chartMain.setDateType(TAChartMain.DATE_TYPE.DAILY);
                    break;
                }
                FXClientProductParam decimalParam = m_feControlMgr.getProductParam(m_userInfo.getUserCode(), m_subscribeMarketCode);
                if (decimalParam != null) {
                    m_chartMain.setDecimalPlace(decimalParam.getDecimal());
                }
                m_chartMain.setChartCaption(chartQueueSet.chartDataSet.sDesc);
                m_chartMain.setEnableGrid(TAChartMain.GRID_TYPE.HORIZONTAL, true);
                m_chartMain.setEnableGrid(TAChartMain.GRID_TYPE.VERTICAL, true);
                m_chartMain.setEnableCrossHair(true);
                // Tick data is always drawn as a line, whatever type the user picked.
                if (isTick) m_chartMain.switchChartType(TAChartMain.CHART_TYPE.LINE);
                else m_chartMain.switchChartType(m_subscribeChartType, isChartOHLCBarAllGreen);
                m_chartDataSet = chartQueueSet.chartDataSet;
                m_chartMain.setData(chartQueueSet.chartDataSet.chartDataList);
                Vector<DataItem> chartDataList = m_chartDataSet.chartDataList; 
                // The list is never empty here, because onChartDataPublication drops publications
                // with zero records.
                m_previousClose = chartDataList.get(chartDataList.size() - 1).m_close;
                m_chartMain.setDisplayYValue(m_previousClose, Color.LTGRAY, Color.BLACK);
                
            } else if(chartQueueSet.chartStatus == CHART_STATUS.REPAIR) {
                // Patches only data from the same product and interval. Each new item is compared
                // with the stored bars from newest to oldest. If a bar has the same time, it is
                // replaced when any OHLC value differs. If the item falls strictly between two
                // bars, it is inserted. For bars at 10, 20, 30, an item at 25 goes in before 30.
                // An item at 35 or at 5 matches nothing and is dropped.
                ChartDataSet update = chartQueueSet.chartDataSet;
                if (m_chartDataSet.sQSCurr.equals(update.sQSCurr)
                        && m_chartDataSet.nInterval == update.nInterval) {
                    if (m_chartMain == null || m_chartMain.getDataSet().isEmpty()) continue;
                    for (int i = update.chartDataList.size() - 1; i >= 0; i--) {
                        DataItem item = update.chartDataList.get(i);          
                        for (int j = m_chartDataSet.chartDataList.size() - 1; j >= 0; j--) {
                            DataItem old = m_chartDataSet.chartDataList.get(j);
                            if (item.m_datetime == old.m_datetime) {                                
                                if (item.m_high != old.m_high || item.m_low != old.m_low 
                                        || item.m_open != old.m_open || item.m_close != old.m_close) {
                                    m_chartDataSet.chartDataList.set(j, item);
                                    m_chartMain.updateData(item, j, false);
                                }
                                break;
                            } else if (item.m_datetime < old.m_datetime) {
                                if (j > 0) {
                                    DataItem old2 = m_chartDataSet.chartDataList.get(j - 1);
                                    if (item.m_datetime > old2.m_datetime) {
                                        m_chartDataSet.chartDataList.add(j, item);
                                        m_chartMain.addData(item, j, false);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if(chartQueueSet.chartStatus == CHART_STATUS.UPDATE) {                

                // The window length stays fixed. A tick, or a quote that opens a new bar, drops
                // the oldest item and appends the new one. The removal, the append and the
                // recompute are done while holding the chart's lock.
                ChartDataSet update = chartQueueSet.chartDataSet;
                if (m_chartDataSet.sQSCurr.equals(update.sQSCurr) 
                        && m_chartDataSet.nInterval == update.nInterval) {
                    
                    if (m_chartMain == null || m_chartMain.getDataSet().isEmpty()) continue;
                    
                    boolean isTick = (update.nInterval == 0);
                    DataItem updateItem = update.chartDataItem;
                    
                    int last = m_chartDataSet.chartDataList.size();
                    if (isTick) {
                        m_chartDataSet.chartDataList.remove(0);
                        m_chartDataSet.chartDataList.add(updateItem);
                        synchronized(m_chartMain) {
                            m_chartMain.removeFirstData();
                            m_chartMain.addData(updateItem, true);
                            m_chartMain.computeChart(0);
                        }
                    } else if (last > 0) {
                        DataItem lastItem = m_chartDataSet.chartDataList.get(last - 1);
                        TimeZone tz = TimeZone.getTimeZone(m_userInfo.getServerTimeZone());
                        // getNextTime gives the time the next bar should carry. If it is later
                        // than the last bar, the quote opens a new bar with that time. Otherwise
                        // the quote is folded into the last bar.
                        long renew = ChartDataForMS.getNextTime(lastItem.m_datetime, 
                                m_chartDataSet.nInterval, 
                                tz, 
                                m_userInfo.getServerTradeDate().getTime(), 
                                updateItem.m_datetime);
                        if (renew > lastItem.m_datetime) {
                            updateItem.m_datetime = renew;
                            m_chartDataSet.chartDataList.remove(0);
                            m_chartDataSet.chartDataList.add(updateItem);
                            synchronized(m_chartMain) {
                                m_chartMain.removeFirstData();
                                m_chartMain.addData(updateItem, true);
                                m_chartMain.computeChart(0);
                            }
                        } else {
                            // With 3 decimal places, the factor is 1000. The close takes the
                            // quote, and high and low only widen to include it.
                            long decimal = (long)Math.pow(10, m_chartDataSet.nDecimalPoint);
                            lastItem.m_close = Helper.roundDouble(updateItem.m_close, decimal);
                            if (updateItem.m_close > lastItem.m_high) {
                                lastItem.m_high = Helper.roundDouble(updateItem.m_close, decimal);
                            }
                            if (updateItem.m_close < lastItem.m_low) {
                                lastItem.m_low = Helper.roundDouble(updateItem.m_close, decimal);
                            }                                      
                            
                            m_chartDataSet.chartDataList.set(last - 1, lastItem);
                            m_chartMain.updateLast(lastItem, false);
                        }                    
                    }
                    
                    // The marker is compared with the previous shown value, not with a daily
                    // close. Green means higher, red means lower, and gray means equal or no
                    // previous value. It is then remembered for the next tick.
                    double valueCurrent = updateItem.m_close;                
                    int drawColor = Color.LTGRAY;
                    if (m_previousClose != null) {
                        if (valueCurrent > m_previousClose) drawColor = Color.GREEN;
                        else if (valueCurrent < m_previousClose) drawColor = Color.RED;                      
                    }
                    m_chartMain.setDisplayYValue(valueCurrent, drawColor, Color.BLACK);
                    m_previousClose = valueCurrent;
                }
            }
        }
        
        //执行更新图表后，开始倒计时显示是否图表断线
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Chart.this.showChartMsgOrNot();
            }
        }, 1000);
    }
	
	/**
	 * Spinner監聽
	 */
	private AdapterView.OnItemSelectedListener itemListener = new AdapterView.OnItemSelectedListener() {		
		// Spinners with KVPair items change the subscription: unsubscribe, set the field matching
		// the spinner, then refresh. The chart type spinner holds Strings. Changing it only
		// redraws the data already loaded, and tick data stays a line.
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Object obj = parent.getItemAtPosition(position);
			if (obj instanceof KVPair) {
				int code = ((KVPair)obj).key;
				// 解除訂閱圖表執行緒
				unsubscribeChart();
				// 商品列表
				if (parent == spinnerProducts) {
					m_subscribeMarketCode = code;
				}// 點數
				else if (parent == spinnerPoints) {
					m_subscribePoint = code;
				}// 間隔時間
				else if (parent == spinnerIntervals) {
					m_subscribeInterval = code;
				}
				refreshChart();
			} 
			// 圖表型態
			else {	
				m_subscribeChartType = TAChartMain.CHART_TYPE.values()[position];
				if (getInterval() == 0) {
					m_chartMain.switchChartType(TAChartMain.CHART_TYPE.LINE);
				} else {
					m_chartMain.switchChartType(m_subscribeChartType, isChartOHLCBarAllGreen);
				}
			}		
		}
	};
	
	/**
	 * 報價監聽
	 */
	private QuoteListener quoteListener = new QuoteListener() {
		// Only the current product's quote counts, and only when it is in the change list. Its
		// bid, rounded to the data set's decimals, becomes open, high, low and close of one item.
		// That item is queued as an UPDATE, and the handler is signalled to drain.
		@Override
		public void onQuoteChange(Map allQuotePrice, ArrayList changeList, ArrayList removeList) {
			if (m_chartDataSet == null) return;
			
			QuotePriceUpdate qpu = (QuotePriceUpdate) allQuotePrice.get(m_chartDataSet.sQSCurr);
			if (qpu == null || !changeList.contains(qpu)) return;
						
			long nDecimal = (long)Math.pow(10, m_chartDataSet.nDecimalPoint);
			
			long datetime = qpu.getTimestamp();
			double priceBid = Helper.roundDouble(Double.parseDouble(qpu.getBid()), nDecimal);
			       
			DataItem item = new DataItem(datetime, priceBid, priceBid, priceBid, priceBid, 0);
			synchronized (m_chartQueue) {
				m_chartQueue.add(new ChartQueueSet(CHART_STATUS.UPDATE, 
							new ChartDataSet(item, m_chartDataSet)));
			}
			m_handler.sendEmptyMessage(HANDLER.UPDATE.ordinal());	
			
		}
		// Both server callbacks defer to the handler, so the text views are touched from its
		// thread.
		public	void onQuoteServerLost() {
		    m_handler.post(new Runnable() {					
				@Override
				public void run() {
					showQuoteMsgOrNot();
				}
			});
		}
		public void onQuoteServerResumed() {
			m_handler.post(new Runnable() {				
				@Override
				public void run() {
					showQuoteMsgOrNot();
				}
			});
		}		
	};
    /**
     * The new parameter list travels in a handler message, so updateProductList runs on the
     * handler's thread.
     */
    private FEControlManager.ClientProductParamListener clientProductParamListener = new FEControlManager.ClientProductParamListener() {
        @Override
        public void onClientProductParamChange(List<FXClientProductParam> params) {
			m_handler.obtainMessage(HANDLER.UPDATE_PRODUCT_LIST.ordinal(), params).sendToTarget();
        }
    };	
	
	/**
	 * msg.what holds a HANDLER ordinal, so the enum order must not change while messages are
	 * pending.
	 */
	private final Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(HANDLER.values()[msg.what]) {
			case UPDATE:
				updateChart();
				break;	
			case UPDATE_PRODUCT_LIST:
				updateProductList((List<FXClientProductParam>)msg.obj);
				break;
			}
		}
	};
	
	/**
	 * The value last shown on the y-axis marker. It is null after refreshChart until the first NEW
	 * entry is drawn.
	 */
	private Double m_previousClose;
		
	enum HANDLER {
		UPDATE,
		UPDATE_PRODUCT_LIST		
	}
	
	/**
	 * NEW replaces the whole chart, UPDATE adds one quote, and REPAIR patches bars from a later
	 * publication.
	 */
	enum CHART_STATUS {
		NEW, UPDATE, REPAIR
	}
	
	/**
	 * REQUEST lasts from refreshChart until the first publication arrives.
	 */
	enum REQUEST_STATUS {
		NONE, REQUEST
	}
	
	@Override
	public int getRequestID() {
		return m_requestId;
	}

	/**
	 * This screen takes no news, so these listener callbacks do nothing.
	 */
	@Override
	public void onNewsHeadlines(boolean isLastRequest,
			boolean isCompleteCategory, List<NewsItem> headlines) {
	}

	@Override
	public void onNewsStory(NewsStoryItem newsStory) {
	}

	@Override
	public void onNewsRequest(List<NewsItem> newsItems) {
	}

	@Override
	public void onNewsStoryFail(String messageID) {
	}

	@Override
	public void onNewsRequestFailed() {
	}

	@Override
	public void onNewsUnsubscribeAck() {
	}

	/**
	 * The decimal count comes from the currency pair of the current market code, not from the
	 * publication. Row 0 of the raw data holds times. Tick data carries only a price in row 1,
	 * which becomes the close, with open, high and low set to 0. Bar data has OHLC in rows 1 to 4.
	 * The first publication after a refresh is queued as NEW. Later ones are queued as REPAIR only
	 * if they match the current product and interval.
	 */
	@Override
	public void onChartDataPublication(boolean isChartSubscribed, ChartData chartData) {
			showProgressBar(false, false);
			if (chartData == null || chartData.getRecordCount() == 0) {
				return;
			}
			
			chartData.setDecimalPoint(m_feControlMgr.getFXCurrencyPair(m_subscribeMarketCode).getDecimal());
			long nDecimal = (long)Math.pow(10, chartData.getDecimalPoint());
			boolean isTickData = (chartData.getInterval() == 0); 
			
			Vector<DataItem> chartDataList = new Vector<DataItem>(chartData.getRecordCount());
			for (int i = 0; i < chartData.getRecordCount(); i++)
			{
				double[][] rawData = chartData.getRawData();
				long datetime = (long) rawData[0][i];           
				double open = Helper.roundDouble(isTickData ? 0 : rawData[1][i], nDecimal);
				double high = Helper.roundDouble(isTickData ? 0 : rawData[2][i], nDecimal);
				double low = Helper.roundDouble(isTickData ? 0 : rawData[3][i], nDecimal);
				double close = Helper.roundDouble(isTickData ? rawData[1][i] : rawData[4][i], nDecimal);
				chartDataList.add(new DataItem(datetime, open, high, low, close, 0));
			}
			if (m_requestStatus == REQUEST_STATUS.REQUEST) {
				m_requestStatus = REQUEST_STATUS.NONE;
				synchronized (m_chartQueue) {
					m_chartQueue.add(new ChartQueueSet(CHART_STATUS.NEW, new ChartDataSet(chartDataList, chartData)));
				}
				m_handler.sendEmptyMessage(HANDLER.UPDATE.ordinal());
				// Keeps the timestamp taken from the final record, which getLastChartTime hands
				// back to the manager.
				m_lastChartTime = (long) chartData
						.getData(chartData.getRecordCount() - 1,
								chartData.getRecordCount())[0][0];
			} else if (m_requestStatus == REQUEST_STATUS.NONE) {
				if (m_chartDataSet == null
						|| !m_chartDataSet.sQSCurr.equals(chartData.getQSCurr())
						|| m_chartDataSet.nInterval != chartData.getInterval())
					return;
				synchronized (m_chartQueue) {
					m_chartQueue.add(new ChartQueueSet(CHART_STATUS.REPAIR, new ChartDataSet(chartDataList, chartData)));
				}
				m_handler.sendEmptyMessage(HANDLER.UPDATE.ordinal());
			}			
	}

	/**
	 * Hides the progress bar, then checks the chart connection again after 5 seconds.
	 */
	@Override
	public void onConnectionFailed() {
		showProgressBar(false, true);
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	System.out.println("onConnectionFailed");
                Chart.this.showChartMsgOrNot();
            }
        }, 5000);
	}

	@Override
	public void setRequestID(int requestID) {
		m_requestId = requestID;
	}

	@Override
	public int getMarketCode() {
		return m_subscribeMarketCode;
	}

	@Override
	public int getInterval() {
		return m_subscribeInterval;
	}

	@Override
	public int getPoint() {
		return m_subscribePoint;
	}

	@Override
	public void onUnsubscribeChartAck() {
	}

	/**
	 * Stays 0 from refreshChart until the first NEW publication.
	 */
	@Override
	public long getLastChartTime() {
		return m_lastChartTime;
	}

	@Override
	public void onSubscribeFail() {
	}
	
	@Override
	public void onSubscribeChartFail() {
		showProgressBar(false, true);
	}
	
	/**
	 * The spinner row shows in portrait and is removed from the layout in landscape. Any other
	 * orientation value leaves it as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			chart_spinners.setVisibility(View.VISIBLE);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			chart_spinners.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * No news language is asked for.
	 */
	@Override
	public String getNewsLangCode(){
		return null;
	}
	
	/**
	 * Shows a cancellable progress dialog on the parent activity. Cancelling it cancels the task,
	 * and either outcome hides the dialog. The subscription call passes this activity, whose
	 * getters supply the request values.
	 */
	private class ChartSubscribeTask extends ASAsyncTask {
		@Override
		protected void onPreExecute()
		{
			showProgressDialog(Chart.this.getParent(), null, null, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog){
					ChartSubscribeTask.this.cancel(true);
				}
			});
		}

		@Override
		protected FXResponse doInBackground(Void... params){
			m_mcMgr.subscribeChart(Chart.this);
			return null;
		}

		@Override
		protected void onCancelled(){
			hideProgressDialog();
		}

		@Override
		protected void onPostExecute(FXResponse response){
			hideProgressDialog();
		}
	}
	
	/**
	 * Mirrors ChartSubscribeTask but releases this activity's chart subscription.
	 */
	private class ChartUnsubscribeTask extends ASAsyncTask {
		@Override
		protected void onPreExecute()
		{
			showProgressDialog(Chart.this.getParent(), null, null, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog){
					ChartUnsubscribeTask.this.cancel(true);
				}
			});
		}

		@Override
		protected FXResponse doInBackground(Void... params){
			m_mcMgr.unsubscribeChart(Chart.this);
			return null;
		}

		@Override
		protected void onCancelled(){
			hideProgressDialog();
		}

		@Override
		protected void onPostExecute(FXResponse response){
			hideProgressDialog();
		}
	}
	
	
	/**
	 * One unit of work for updateChart: what kind of change it is and the data it carries.
	 */
	private static class ChartQueueSet {
		CHART_STATUS chartStatus;
		ChartDataSet chartDataSet;
		
		ChartQueueSet(CHART_STATUS chartStatus, ChartDataSet chartDataSet) {
			this.chartStatus = chartStatus;
			this.chartDataSet = chartDataSet;
		}
	}
	
	/**
	 * The two constructors fill different parts. The tick form copies the metadata of the current
	 * set and leaves chartDataList null, so UPDATE entries carry only chartDataItem. The
	 * publication form has the full list and leaves chartDataItem null.
	 */
	private static class ChartDataSet {
		int nDecimalPoint;
		int nInterval;
		String sQSCurr;
		String sDesc;
		DataItem chartDataItem;
		Vector<DataItem> chartDataList;
		
		ChartDataSet(DataItem chartDataItem, ChartDataSet chartDataSet) {
			this.chartDataItem = chartDataItem;
			this.nDecimalPoint = chartDataSet.nDecimalPoint;
			this.nInterval = chartDataSet.nInterval;
			this.sQSCurr = chartDataSet.sQSCurr;
			this.sDesc = chartDataSet.sDesc;
		}		
		
		ChartDataSet(Vector<DataItem> chartDataList, ChartData chartData) {
			this.chartDataList = chartDataList;
			this.nDecimalPoint = chartData.getDecimalPoint();
			this.nInterval = chartData.getInterval();
			this.sQSCurr = chartData.getQSCurr();
			this.sDesc = chartData.getDesc();
		}
	}
	
	/**
	 * Equality and hash use the key alone. A probe such as new KVPair(code, null) therefore finds
	 * the adapter entry for that code, and toString supplies the label the spinner shows.
	 */
	private static class KVPair {
		int key;
		String value;
		
		KVPair(int key, String value) {
			this.key = key;
			this.value = value;
		}
		
		@Override
		public int hashCode() {
			return key;
		}
		
		@Override
		public boolean equals(Object o) {
			if (o instanceof KVPair) {
				return key == ((KVPair)o).key;
			}
			return false;
		}
		
		@Override
		public String toString() {
			return value;
		}
	}

}
