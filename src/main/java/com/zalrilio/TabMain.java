/*
 * Hosts the app's main tab screen, with five tabs that each launch a tab-group activity. It passes
 * option-menu building and item handling to whichever tab activity is current. While resumed it
 * listens for client updates from the trade manager, but only session invalidation does any work:
 * it may show an error dialog. Orientation stays locked to portrait except on tab index 1, which
 * may rotate and whose tab bar is hidden in landscape. The fields ac and tm are set in onCreate,
 * and the resume and pause hooks rely on tm.
 */
package com.zalrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalrilio.account.AccountGroup;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.chart.ChartGroup;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.news.CheckAndShowAnnouncementTask;
import com.zalrilio.news.NewsGroup;
import com.zalrilio.position.PositionGroup;
import com.zalrilio.quote.QuoteGroup;
import com.zalrilio.trade.listener.FEClientUpdateListener;
import com.zalrilio.ui.util.BaseTabActivity;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.TabGroupActivity;

import java.util.ArrayList;
import java.util.Date;

public class TabMain extends BaseTabActivity implements FEClientUpdateListener{
	
	public static final String tag = "TabMain";
	
	private Context context;
	private AppContext ac;
	private TradeManager tm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the application context is not initialized this returns before any layout or tabs
		// are built, so ac and tm stay unset.
		if (!getAppContext().isInitialized()) return;

		setContentView(R.layout.tabmain);
		
    	context = this;
    	((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
		setTabs();
		
		// Every tab change, whether from a click or from setCurrentTab, notifies TabGroupActivity
		// through its static hook.
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {		
			@Override
			public void onTabChanged(String tabId) {
				TabGroupActivity.onTabChanged();
			}
		});
		
		this.ac = (AppContext) getApplicationContext();	
		this.tm = ac.getTradeMgr();

		// Announcements are checked only when the first configured host entry is non-empty. A
		// failure to start the task is logged and reported in an error dialog instead of stopping
		// onCreate.
		String oHosts[][] = ServerProperties.getInstance().getAnnouncementHosts();
		if (oHosts[0][0].length() > 0) {
			try {
				new CheckAndShowAnnouncementTask(this,ac).execute(new Boolean[] {true});		
			} catch (Throwable e) {
				Log.e(tag, "Error in CheckAndShowAnnouncementTask start.", e);
				new AlertDialog.Builder(context).setMessage(RS.T("Retrieve Announcement Fail")).setTitle(RS.T("Error")).setNeutralButton(RS.T("OK"), null).show();							
			}	
		}							
	}
	
	/**
	 * Call order fixes the tab indices Quote 0, Chart 1, News 2, Position 3 and Account 4. Index 1
	 * is the one allowed to rotate in addTab and onConfigurationChanged. In Horizon mode the
	 * Position tab keeps its "Position" tag but is labelled "View".
	 */
	private void setTabs()
	{
		String posTab = "Position";
		if(AppContext.isHorizon()) posTab = "View";
		
		addTab("Quote", R.drawable.tab_quote, QuoteGroup.class, t("Quote"));
		addTab("Chart", R.drawable.tab_chart, ChartGroup.class, t("Chart"));
		addTab("News", R.drawable.tab_news, NewsGroup.class, t("News")); 
		addTab("Position", R.drawable.tab_position, PositionGroup.class, t(posTab));
		addTab("Account", R.drawable.tab_account, AccountGroup.class, t("Account")); 		
	}
	
	@Override
	public void onPause() {
		// The update listener is registered only between onResume and onPause, so session
		// callbacks reach this activity only while it is in the foreground.
		tm.removeClientUpdateListener(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		tm.addClientUpdateListener(this);
	}	
	
	/**
	 * Adds one tab whose content is an intent for activityClass and whose indicator is an inflated
	 * icon and label view. A click listener attached to that indicator handles orientation,
	 * switching and re-selection.
	 */
	private void addTab(String tag, int resIcon, Class<?> activityClass, String tabLabel) 
	{
		final TabHost tabHost = getTabHost();
		// Read before the tab is added, so the child count is the new tab's own index; for example
		// the third call (News) sees 2 children and captures 2.
		final int currentTab = tabHost.getTabWidget().getChildCount();

		Intent intent = new Intent(this, activityClass);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + tag);

		// Inflated against the tab widget for layout parameters but not attached, because addTab
		// attaches it as the indicator.
		View testView = LayoutInflater.from(this).inflate(R.layout.tab_indicator,  getTabWidget(), false);
		TextView tv = (TextView) testView.findViewById(R.id.tabTitle);
		// In Horizon mode with the stored language code "ja", the label shrinks to 10sp.
		if (AppContext.isHorizon()) {
			String lang = AppContext.getPreferences().get("sLangCode","");
			if (lang.equals("ja")) {
				tv.setTextSize(10f);
			}
		}
		tv.setText(tabLabel);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, resIcon, 0, 0);
		spec.setIndicator(testView);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		// Okay, you can't set the OnClickListener directly in the
		// TabSpec, so you attach it afterwards.
		tabHost.getTabWidget().getChildAt(tabHost.getTabWidget().getChildCount() - 1)
				.setOnClickListener(new View.OnClickListener() {
					
					// Sets the orientation first: unspecified for tab 1, portrait for every other
					// tab. Clicking the tab already shown pauses, notifies and resumes its group
					// activity when one is found, which acts as a refresh; otherwise it switches
					// to this tab.
					public void onClick(View v) {
						if (currentTab == 1) {
							((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						} else {
							((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
						
						TabGroupActivity tga = TabGroupActivity.getTabGroupActivityByClass(activityClass);
						if (tabHost.getCurrentTab() == currentTab) {
							if (tga != null) {
								tga.onPause();
								TabGroupActivity.onTabChanged();
								tga.onResume();							
							}
						} else {
							tabHost.setCurrentTab(currentTab);
						}
					}
				});		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Casts the current child to TabGroupActivity, so every tab's content must be one; the
		// child decides which items appear.
		return ((TabGroupActivity)getLocalActivityManager().getCurrentActivity()).addMenuItemsFromChild(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button clicks tab 0 through performClick, so the same listener runs and
		// portrait is locked again.
		if (item.getItemId() == android.R.id.home) {
			getTabHost().getTabWidget().getChildAt(0).performClick();
			return true;
		} else {
			return ((TabGroupActivity)getLocalActivityManager().getCurrentActivity()).onOptionItemSelectedFromChild(item);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tab 1 reacts: landscape hides the tab bar so the content gets the full screen, and
		// portrait shows it again.
		if (getTabHost().getCurrentTab() == 1) {
			switch (newConfig.orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					getTabHost().getTabWidget().setVisibility(TabWidget.GONE);
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					getTabHost().getTabWidget().setVisibility(TabWidget.VISIBLE);
					break;
			}
		}
	}
	
	/**
	 * While true, session-invalid notices are ignored and no dialog appears.
	 */
	public boolean IsAutoSwitching = false;
	
	@Override
	public void onClientSessionInvalid(String[] arySessionInvalidClientCode) {
		if (!IsAutoSwitching) {
			String sessionInvalidClientCode = "";
			// Builds a string of codes each preceded by ";" with a trailing ";" on the last:
			// {"A","B"} gives ";A;B;" and {"A"} gives ";A;". An empty array leaves "".
			for (int i=0; i<arySessionInvalidClientCode.length; i++) {
				if (i == arySessionInvalidClientCode.length -1)
					sessionInvalidClientCode += ";" + arySessionInvalidClientCode[i] + ";";
				else
					sessionInvalidClientCode += ";" + arySessionInvalidClientCode[i]; 
			}

			try {
				TradeManager tm = ac.getTradeMgr();
				// A non-negative status triggers the dialog, whose text comes from the status
				// description. One leading and one trailing ";" are stripped first, so ";A;B;" is
				// shown as "A;B".
				final int nLoginOverrideStatus = tm.getUserSessionOverrideCheckByAgent(sessionInvalidClientCode);
				
				if (nLoginOverrideStatus >= 0) {
					if (sessionInvalidClientCode.endsWith(";")) {
						sessionInvalidClientCode = sessionInvalidClientCode.substring(0,sessionInvalidClientCode.length()-1);
					}
					
					if (sessionInvalidClientCode.startsWith(";")) {
						sessionInvalidClientCode = sessionInvalidClientCode.substring(1,sessionInvalidClientCode.length());
					}

					final String sOverridedClientCodes = sessionInvalidClientCode;

					// Posted with runOnUiThread so the dialog is built on the UI thread whatever
					// thread delivers the callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							RS rs = ac.getResourceBundle();
							
							new AlertDialog.Builder(context).
							setMessage(sOverridedClientCodes + StatusMessageConst.getLoginOverrideByAgentDesc(rs,nLoginOverrideStatus))
							.setTitle(RS.T("Error"))
							.setNeutralButton(RS.T("OK"), null)
							.show();										
						}				
					});	
				}
			} catch (Exception ex) {
				// Any exception from the override check or string handling is printed and no
				// dialog appears.
				System.out.println(ex);
			}
		}					
	}
	
	/**
	 * The remaining listener callbacks do nothing in this activity.
	 */
	@Override public void onServerTimeChanged(java.util.Date serverTime, long serverTimeDelta)
	{
	}
	
	@Override
	public void onAppServerLost() {
	}	
	
	public void onAppServerResume() {
	}	
	
	@Override public void onInitClientUpdateThreadIntervals(){}
	@Override public void onPriceRateUpdateMapChanged(){}
	@Override public void onOpenPositionChanged(ArrayList prList){}
	@Override public void onClosedPositionChanged(ArrayList cpList){}
	@Override public void onOrderListChanged(){}
	@Override public void onClientAccountChanged(ArrayList caList){}
	@Override public void onDailyOrderChanged(ArrayList doList){}
	@Override public void onOrderConsolidateChanged(ArrayList ociList) {}
	@Override public void onOrderConsolidateHistChanged() {}
	public void onClientProductParamChanged(ArrayList cppList){}
	@Override public void onBranchSettingChanged(){}
	@Override public void onLimitOpenChanged(ArrayList lnOpen){}
	@Override public void onLimitSettleChanged(ArrayList lnSettle){}
	@Override public void onUserSessionInvalid(){}
	@Override public void onUserSessionInvalid(int nTransactionCode) {}
}
