package com.zalrilio.market;

import com.zalrilio.market.common.ChartData;
import com.zalrilio.market.common.NewsItem;
import com.zalrilio.market.common.NewsStoryItem;

import java.util.List;

/**
 * Callbacks run on the MarketClient thread, so long work here delays reading from the socket.
 */
public interface MarketListener {
    /**
     * Called when connected
     *
     * @param host
     * @param port
     */
    void onConnected(String host, int port);

    /**
     * Called when connection fails
     */
    void onConnectionFailed();

    /**
     * Called when connection is lost
     */
    void onConnectionLost();

    /**
     * MarketClient in this form never calls this method.
     */
    void onExceptionCaught(Exception ex);

    /**
     * Called when heart beat is received
     */
    void onHeartBeat();

    /**
     * News subscribe ack/Realtime news
     *
     * @param requestID
     * @param newsCode
     * @param realtime
     * @param newsItems
     */
    void onNewsUpdate(int requestID, String newsCode, boolean realtime, List<NewsItem> newsItems);

    /**
     * News subscribe failed
     *
     * @param requestID
     * @param newsCode
     * @param statusID
     */
    void onNewsSubscribeFailed(int requestID, String newsCode, int statusID);

    /**
     * News request ack
     *
     * @param requestID
     * @param newsCode
     * @param newsItems
     */
    void onNewsRequest(int requestID, String newsCode, List<NewsItem> newsItems);

    /**
     * News story reply ack
     *
     * @param requestID
     * @param story
     */
    void onStoryReply(int requestID, NewsStoryItem story);

    /**
     * News story requested is unsuccessful.
     *
     * @param requestID
     * @param newsCode
     * @param statusID
     */
    void onStoryRequestFailed(int requestID, String newsCode, int statusID);


    /**
     * News request failed.
     *
     * @param requestID
     * @param newsCode
     * @param statusID
     */
    void onNewsRequestFailed(int requestID, String newsCode, int statusID);

    /**
     * News unsubscribe ack
     *
     * @param requestID
     * @param newsCode
     * @param errorID
     */
    void onNewsUnsubscribeAck(int requestID, String newsCode, int errorID);

    /**
     * Chart subscribe ack/Realtime chart - OHLC may be null for no data available
     *
     * @param requestID
     * @param realtime
     * @param chartData
     */
    void onChartUpdate(int requestID, boolean realtime, ChartData chartData);

    /**
     * Chart subscribe failed
     *
     * @param requestID
     * @param chartID
     * @param interval
     * @param rows
     * @param statusID
     */
    void onChartSubscribeFailed(int requestID, int chartID, int interval, int rows, int statusID);

    /**
     * Chart unsubscribe ack
     *
     * @param requestID
     * @param chartID
     * @param interval
     * @param rows
     * @param errorID
     */
    void onChartUnsubscribeAck(int requestID, int chartID, int interval, int rows, int errorID);
}
