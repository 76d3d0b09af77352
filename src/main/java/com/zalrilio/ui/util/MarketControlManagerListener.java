/*
 * Lets MarketControlManager keep a listener's request ID, read its news language and chart
 * parameters, and call it back with headlines, stories, chart data, acknowledgements and failures.
 * The ID is assigned through setRequestID when the listener is registered.
 */
package com.zalrilio.ui.util;

import com.zalrilio.market.common.ChartData;
import com.zalrilio.market.common.NewsItem;
import com.zalrilio.market.common.NewsStoryItem;

import java.util.List;

public interface MarketControlManagerListener
{

	int getRequestID();
	void setRequestID(int iRequestID);
	void onConnectionFailed();
	void onSubscribeFail();
	void onNewsUnsubscribeAck();
	void onNewsHeadlines(boolean isFullUpdate, boolean isTransitionalUpdate, List<NewsItem> nList);
	void onNewsRequest(List<NewsItem> nList);
	void onNewsRequestFailed();
	void onNewsStory(NewsStoryItem nsi);
	void onNewsStoryFail(String sReason);
	String getNewsLangCode();
	int getMarketCode();
	int getInterval();
	long getLastChartTime();
	int getPoint();
	void onChartDataPublication(boolean isFullUpdate, ChartData cd);	
	void onSubscribeChartFail();
	
	void onUnsubscribeChartAck();

}
