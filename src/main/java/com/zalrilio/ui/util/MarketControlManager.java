/*
 * Connects UI listeners for news and charts to a single MarketClient and forwards the client's
 * replies to them. The client is built from the values stored by init, and it is rebuilt when a
 * listener is added while not connected. The client is closed once both listener maps are empty.
 * Each listener gets a request ID from one atomic counter and is stored in the news map or the
 * chart map under that ID. Reply callbacks look the listener up by that ID. News headlines are
 * cached per language so a new subscriber gets them at once, and the caches are cleared whenever
 * the client is rebuilt or the manager is closed.
 */
package com.zalrilio.ui.util;

import com.zalrilio.feapp.ui.RS;
import com.zalrilio.market.MarketClient;
import com.zalrilio.market.MarketListener;
import com.zalrilio.market.common.ChartData;
import com.zalrilio.market.common.MessageConst;
import com.zalrilio.market.common.NewsItem;
import com.zalrilio.market.common.NewsStoryItem;
import com.zalrilio.msg.MessageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class MarketControlManager implements MarketListener , MessageConst
{
	private static final long RECONNECT_INTERVAL=3000;

	private static Logger log = Logger.getLogger("MarketControlManager");

    /**
     * Set only by close and never reset here; once true, rebuildMarketClient and
     * onConnectionFailed return without doing anything.
     */
    private boolean m_closed = false;

	private String sSessionID;
	private int    nBranchCode;
	private int    nUserType;
	private String languageCode;
	private String sLoginID;
	/**
	 * Filled by init and keyed by news language codes, including the enfx, jpdj, jpsc and jpdjsc
	 * variants; handed out as the live map by getNewsLangHTMLMap.
	 */
	private HashMap<String, String> newsLangHTMLMap;
	/**
	 * Maps a UI language code to the news language to use; init starts every entry as itself, then
	 * sLangSet may override en and ja.
	 */
	private HashMap<String, String> langToNewsLangMap;

	private String[]  hosts_MS;
    private int[] fromPorts_MS;
    private int[] toPorts_MS;
	private int nSoTimeout;

	private MarketClient marketClient;

	/**
	 * Shared by the chart and news maps, so IDs never repeat across the two; the first ID handed
	 * out is 1.
	 */
	private AtomicInteger requestIDPool=new AtomicInteger(1);
	private RS rs;
	private HashMap<Integer, MarketControlManagerListener> newsClientListenerMap;
	private HashMap<Integer, MarketControlManagerListener> chartClientListenerMap;
	/**
	 * Keyed by the language each NewsItem reports, and holding synchronized lists built in
	 * onNewsUpdate; subscribeNews reads it with the converted language code.
	 */
	private HashMap<String, List<NewsItem>> newsHeadlinesList;
	/**
	 * Looked up by story ID in requestNewsStory and cleared together with the headline cache.
	 */
	private HashMap<String, NewsStoryItem> storyList;

	private static boolean bTurnOnCache=false;

	/**
	 * Holds ten entries, as many as CHART_INTERVAL_DESC_VALUES; the _OLD pair below holds eight
	 * each.
	 */
	public static final int[] CHART_INTERVAL_VALUES = {
		0,
		1,
		5,
		15,
		30,
		60,
		240,
		1440,
		32767,
		31
	};
	
	public static final String[] CHART_INTERVAL_DESC_VALUES = {
														"Tick Chart",
														"1 min Chart",
														"5 min Chart",
														"15 min Chart",
														"30 min Chart",
														"Hourly Chart",
														"4 Hourly Chart",
														"Daily Chart",
														"Weekly Chart",
														"Monthly Chart",
	                                                   };
	
	public static final int[] CHART_INTERVAL_VALUES_OLD = {
		0,
		1,
		5,
		15,
		30,
		60,
		1440,
		32767,
	};

	public static final String[] CHART_INTERVAL_DESC_VALUES_OLD = {
															"Tick Chart",
															"1 min Chart",
															"5 min Chart",
															"15 min Chart",
															"30 min Chart",
															"Hourly Chart",
															"Daily Chart",															
															"Weekly Chart",
    };

	public static final int POINT_VALUES[] = {100,200,300};
		
	public static final String[] CHART_TYPE_DESC_VALUES = {
														"Line",
														"OHLC Bar",
														"Candle Stick",
													   };

	/**
	 * Creates only the listener maps and caches; the language maps come from init and the client
	 * from the first listener add.
	 */
	public MarketControlManager(RS rs)
	{
		this.rs = rs;
		newsHeadlinesList = new HashMap();
		storyList = new HashMap();
		newsClientListenerMap = new HashMap<Integer, MarketControlManagerListener>();
		chartClientListenerMap = new HashMap<Integer, MarketControlManagerListener>();
	}

	/**
	 * Stores the host, port and session values for later client builds without connecting. Both
	 * language maps are rebuilt from scratch, so calling init again drops any earlier overrides.
	 */
	public void init(
			String[] hosts_MS, int[] fromPorts_MS, int[] toPorts_MS, int nSoTimeout, 
			String languageCode, String sLangSet, String sSessionID,
			int nBranchCode, int nUserType, String sLoginID)
	{
		this.hosts_MS = hosts_MS;
		this.fromPorts_MS = fromPorts_MS;
		this.toPorts_MS = toPorts_MS;
		this.nSoTimeout = nSoTimeout;
		this.sSessionID = sSessionID;
		this.nBranchCode = nBranchCode;
		this.nUserType = nUserType;
		this.languageCode = languageCode;
		this.sLoginID = sLoginID;

		newsLangHTMLMap = new HashMap<String, String>();
		langToNewsLangMap = new HashMap<String, String>();


		newsLangHTMLMap.put("en",rs.getHTMLEnglish()); 	
		
		newsLangHTMLMap.put("enfx", rs.getHTMLEnglish());				
		
		newsLangHTMLMap.put("zh_TW", rs.getHTMLChineseTraditional());
		
		
		newsLangHTMLMap.put("zh_GB", rs.getHTMLChinseSimplified());
		newsLangHTMLMap.put("ja", rs.getHTMLJapanese());
		newsLangHTMLMap.put("jpdj", rs.getHTMLJapanese());
		
		newsLangHTMLMap.put("jpsc", rs.getHTMLJapanese());
		newsLangHTMLMap.put("jpdjsc", rs.getHTMLJapanese());
		newsLangHTMLMap.put("kr", rs.getHTMLKorean());

		langToNewsLangMap.put("en", "en");
		langToNewsLangMap.put("zh_TW", "zh_TW");					
		langToNewsLangMap.put("zh_GB", "zh_GB");
		langToNewsLangMap.put("ja", "ja");
		langToNewsLangMap.put("kr", "kr");


		//add news language.  sLangSet may come blank
		if (sLangSet!=null && sLangSet.length()>0 && sLangSet.trim().length()>0)
		{
			// For sLangSet "enfx,jpsc" the padded text is ",enfx,jpsc,", which maps en to enfx and
			// ja to jpsc. A set of just "jpdjsc" does not match ",jpdj," because the comma after
			// jpdj is required.
			String sLangSet2 = "," + sLangSet + ",";

			//the reason we test for "," is because it would make enfx and jpdj unique
			if(sLangSet2.indexOf(",enfx,")>=0)
			{	
				langToNewsLangMap
					.put("en", "enfx");					
			}
			// if several are in the set, jpdj wins
			if (sLangSet2.indexOf(",jpdj,")>=0)
			{
				langToNewsLangMap
				.put("ja", "jpdj");						
			}
			else if (sLangSet2.indexOf(",jpsc,")>=0)
			{
				langToNewsLangMap
				.put("ja", "jpsc");						
			}
			else if (sLangSet2.indexOf(",jpdjsc,")>=0)
			{
				langToNewsLangMap
				.put("ja", "jpdjsc");						
			}
		}
	}

	/**
	 * Passes this object as the MarketListener, so every connection and reply callback of the
	 * client lands in this class. An IllegalArgumentException from construction or start is
	 * swallowed, and callers get no error from here.
	 */
	private void buildMarketClient()
	{
		try
		{
			marketClient = new MarketClient(
					hosts_MS,
					fromPorts_MS,
		            toPorts_MS,
		            nSoTimeout, 
		            RECONNECT_INTERVAL,
		            sSessionID,
		            nBranchCode,
		            nUserType,
		            sLoginID,
		            this
					);
		
			marketClient.start();
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	/**
	 * Closes the old client and empties both caches, so headlines from the old connection are not
	 * handed to new subscribers. The listener maps are kept, which lets onConnected re-subscribe
	 * every listener once the new client connects.
	 */
	private void rebuildMarketClient()
	{

		if (isClosed())
		{
			return;
		}

		if (marketClient != null)
		{		
			marketClient.close();
		}


		if (newsHeadlinesList!=null)
		{
			Iterator i = newsHeadlinesList.values().iterator();
			List newsList = null;
			while (i.hasNext())
			{        		
				newsList = (List)i.next();    	
				// Clearing each list, not just the map, also empties any list object a listener
				// received from subscribeNews, because that method passes the cached list itself.
				newsList.clear();    			
			}
			newsHeadlinesList.clear(); 
		}
		
		
		
		if (storyList!=null)
			storyList.clear();
		
		
		buildMarketClient();
	}

	public boolean isConnected()
	{
		// The null test is needed because the client is null before the first listener add and
		// after close.
		return (marketClient!=null && marketClient.isConnected());
	}
	public boolean isClosed()
    {
    	return this.m_closed;
    }
	
	/**
	 * The flag is set first so connection callbacks arriving during shutdown return early;
	 * notifyDisconnection comes before close, which runs even when the notice fails, and all errors
	 * are swallowed.
	 */
	public void close() {
		try {
			m_closed = true;
			if (marketClient!=null)
			{

				try {
					marketClient.notifyDisconnection();
				} finally {
					marketClient.close();
				}
				// With the client set to null, isConnected returns false from now on, and later
				// sends are skipped.
				marketClient = null;
			}
			
			
			if (newsHeadlinesList!=null)
			{
				Iterator i = newsHeadlinesList.values().iterator();
				List l = null;
				while (i.hasNext())
				{
					l = (List)i.next();
					if (l!=null)
						l.clear();

				}

				newsHeadlinesList.clear();
			}
			
			if (storyList!=null)
				storyList.clear();
				
				
		} catch (Throwable t) {
			
		}
	}
	
	/**
	 * Sends only while connected; a MessageException or IOException is ignored.
	 */
	public void sendInfo()
	{
		if (isConnected())
		{
			try {
				marketClient.sendInfo();
			} catch (MessageException e) {
			} catch (IOException e) {
			}
		}
	}
	

    @Override
    public void onExceptionCaught(Exception e)
    {
    }

    @Override
    public void onHeartBeat()
    {

    }

    /**
     * Runs on every connect, reconnects included, and holds each map's lock while re-subscribing
     * its listeners, news first and then charts. With one chart listener and no news listener, b
     * becomes true and sendInfo is skipped.
     */
    @Override
    public void onConnected(String hostname, int port)
    {
   	 	//set when any listener was re-subscribed; sendInfo is only needed otherwise
   	 	boolean b = false;
    	synchronized (newsClientListenerMap)
		{
			Iterator i = newsClientListenerMap.values().iterator();
			MarketControlManagerListener marketControlManagerListener;
			while (i.hasNext())
			{
				marketControlManagerListener = (MarketControlManagerListener)i.next();
				subscribeNews(marketControlManagerListener);
				b= true;
			}
		}	
    	
		synchronized (chartClientListenerMap)
		{
       		Iterator i = chartClientListenerMap.values().iterator();
    		MarketControlManagerListener marketControlManagerListener;
    		while (i.hasNext())
    		{
    			marketControlManagerListener = (MarketControlManagerListener)i.next();
    			subscribeChart(marketControlManagerListener);
    			b= true;
    		}	
		}
		
       	if (!b)
			sendInfo();
    }

    @Override
    public void onConnectionFailed()
    {

   	 	//nothing to do once MarketControlManager has been closed
   	 	if (isClosed())
   	 		return;

   	 	//still connected, so the listeners are not told
   	 	if (marketClient != null && marketClient.isConnected())
   	 	{
   	 		return;
   	 	}
        
		// Every registered listener is told, news listeners before chart listeners, each while
		// holding its map's lock.
		synchronized (newsClientListenerMap)
		{	
			Iterator i = newsClientListenerMap.values().iterator();
			MarketControlManagerListener marketControlManagerListener;
			while (i.hasNext())
			{
				marketControlManagerListener = (MarketControlManagerListener)i.next();
				marketControlManagerListener.onConnectionFailed();        
			}
		}
		
		synchronized (chartClientListenerMap)
		{
    		Iterator i = chartClientListenerMap.values().iterator();
    		MarketControlManagerListener marketControlManagerListener;
    		while (i.hasNext())
    		{
    			marketControlManagerListener = (MarketControlManagerListener)i.next();
    			marketControlManagerListener.onConnectionFailed();        
    		}

		}	

    }

	/**
	 * Unlike close, this leaves m_closed false and keeps the client reference, the listener maps
	 * and the caches. A later listener add or onAppResumed can therefore rebuild the client.
	 */
	private void closeMarketClient()
	{
    	try
   	 	{
			if (marketClient != null)
			{
				marketClient.close();
			}
   	 	}
		catch (Throwable t)
		{
			
		}    		
	}

	
    @Override
    public void onConnectionLost()
    {
                                                                                                        
    	if (isClosed())
   	 		return;
    	
       	if (marketClient != null && marketClient.isConnected())
       	{
    		return;
       	}
    }
    
    /**
     * Called both by users and by onConnected. The listener's language is converted first, so
     * "zh_TW" reads and subscribes under "zh_t". When not connected, only the cached headlines are
     * delivered. A MessageException is reported through onNewsSubscribeFailed with 13 and an
     * IOException with 12, and that method calls the listener's onSubscribeFail.
     */
    public void subscribeNews(MarketControlManagerListener mcml)
    {
    	String sLangCode = convertToMSLangCode(mcml.getNewsLangCode());
    	
    	//hand out the cached headlines first
    	List<NewsItem> nl = newsHeadlinesList.get(sLangCode);
    	if (nl!=null && nl.size()>0)
    	{
    		mcml.onNewsHeadlines(true, true, nl);
    	}

    	if (isConnected())
    	{
    		try {
				marketClient.subscribeNews(mcml.getRequestID(), sLangCode, 30, 0L, false);
			} catch (MessageException e) {
				onNewsSubscribeFailed(mcml.getRequestID(), sLangCode, 13);
			} catch (IOException e) {
    	    	onNewsSubscribeFailed(mcml.getRequestID(), sLangCode, 12);
			}
    	}
    	

    }

    /**
     * The calendars become epoch milliseconds. When not connected nothing is sent and no callback
     * follows; client exceptions propagate to the caller, and the reply arrives through
     * onNewsRequest.
     */
    public void requestNews(MarketControlManagerListener mcml, String sTicker, Calendar calFrom, Calendar calTo) throws Exception
    {
    	long from = calFrom.getTimeInMillis();
    	long to = calTo.getTimeInMillis();
    	if (isConnected())
    	{
    		marketClient.requestNews(mcml.getRequestID(), sTicker, from, to);
    	}
    }
    
    /**
     * Passes the listener's news language code as it stands, without convertToMSLangCode. Send
     * errors are ignored, and any acknowledgement arrives through onNewsUnsubscribeAck.
     */
    public void unsubscribeNews(MarketControlManagerListener mcml)
    {
    	if (isConnected())
    	{
    		try {
				marketClient.unsubscribeNews(mcml.getRequestID(), mcml.getNewsLangCode());
			} catch (MessageException e) {
			} catch (IOException e) {
			}
    	}
    }

    /**
     * A cached story is delivered synchronously; otherwise the reply arrives through onStoryReply
     * under the listener's ID. sLangCode is sent as given. A send failure is reported to the
     * listener registered under that ID, with the translated "Network Failure" text.
     */
    public void requestNewsStory(MarketControlManagerListener mcml, String sLangCode, String sStoryID)
    {
    	NewsStoryItem nsi = storyList.get(sStoryID);
    	
    	if (nsi != null)
    	{
    		mcml.onNewsStory(nsi);
    		return;
    	}
    	
    	if (isConnected())
    	{
			try {
				marketClient.requestStory(mcml.getRequestID(), sLangCode, sStoryID);
			} catch (MessageException e) {
				MarketControlManagerListener co = newsClientListenerMap.get(mcml.getRequestID());
    			co.onNewsStoryFail(rs.t("Network Failure"));
			} catch (IOException e) {
				MarketControlManagerListener co = newsClientListenerMap.get(mcml.getRequestID());
    			co.onNewsStoryFail(rs.t("Network Failure"));
			}
    	}
    }
    
    /**
     * A null list with a full update still goes on: nothing is grouped, so no cache list is
     * touched, and the matching listener gets isFullUpdate true with a null list.
     */
    @Override
    public void onNewsUpdate(int iRequestID, String sLangCode, boolean isFullUpdate,List<NewsItem> nList) 
    {
		List <NewsItem> nil;
		
		
    	if (nList == null && !isFullUpdate)
    		return;
    	
    	
		HashMap<String, List<NewsItem>> listMap = new HashMap<String, List<NewsItem>>();    
		
    	if (nList!=null)
    	{
    		//put the items in ascending order when they come the other way round
    		if (nList.size() > 1)
    		{
	    		// Only the first and last items are compared. The reversal happens in place, so
	    		// the caller's list, which is later passed to the listener, is reordered too.
	    		if (nList.get(0).compareTo(nList.get(nList.size()-1)) > 0)
	    		{
	    			Collections.reverse(nList);
	    		}
    		}
			
    		Iterator<NewsItem> i = nList.iterator();
    		NewsItem nli;
    		while (i.hasNext())
    		{
    			nli = i.next();
    			
        		// group the items by language
    			if ( (nil=listMap.get(nli.getLang())) == null )
    				nil = new ArrayList<NewsItem>();
    			nil.add(nli);
    			listMap.put(nli.getLang(), nil);
    		}    		

    	}
  	
		Iterator i = listMap.entrySet().iterator();
		
		Map.Entry e;
		String sLang;
		List<NewsItem> nm;
		List<NewsItem> nList2;
		
		// b is passed to the listener as isTransitionalUpdate. Once one language sets it to true,
		// it stays true for the languages handled after it in the same update.
		boolean b = isFullUpdate;
		
		while (i.hasNext())
		{
			e = (Map.Entry)i.next();
			sLang = (String)e.getKey();

			nm = newsHeadlinesList.get(sLang); 
	    	// The cache list is created on the first update for a language and wrapped as
	    	// synchronized.
	    	if (nm==null)    		
	    		newsHeadlinesList.put(sLang, nm = Collections.synchronizedList(new ArrayList<NewsItem>()));

	    	// A full update empties the language's cache, and since b is then true, the new items
	    	// are inserted at the front of the now empty list.
	    	if (isFullUpdate)
	    		nm.clear();

	    	
			nList2 = (List<NewsItem>)e.getValue();
			if (nList2==null)
				continue;
	    	
	    	//items not newer than the current first headline go to the front as well
	    	if (!isFullUpdate)
	    	{
	    		if (nm.size()>0 && nList2.size()>0)
	    		{
					if (nList2.get(0).compareTo(nm.get(0)) <= 0)		    		
					{
	    				b = true;
					}			
	    		}
	    	}
			if (b)
				nm.addAll(0, nList2);
			else
				nm.addAll(nList2);
	
			
			newsHeadlinesList.put(sLang, nm);
		}
		
		// Only the listener that owns iRequestID is told, and only when its converted language
		// equals sLangCode. For example, a listener code "ja" must meet "jp". That listener gets
		// the whole list, not the per-language group. Other listeners see the data only through
		// the cache on their next subscribeNews.
		MarketControlManagerListener mcml = newsClientListenerMap.get(iRequestID);
		if (mcml!=null && sLangCode.equals(convertToMSLangCode(mcml.getNewsLangCode())))
			mcml.onNewsHeadlines(isFullUpdate, b, nList);
    }

    /**
     * Also reached directly from subscribeNews when the send itself throws.
     */
    @Override
    public void onNewsSubscribeFailed(int iRequestID, String sLangCode, int iErrorCode) 
    {
		MarketControlManagerListener mcml = newsClientListenerMap.get(iRequestID);
		if (mcml!=null)
			mcml.onSubscribeFail();

    }
    
    @Override
    public void onNewsUnsubscribeAck(int iRequestID, String sLangCode, int iErrorCode)
    {
		MarketControlManagerListener mcml = newsClientListenerMap.get(iRequestID);
		if (mcml!=null)
			mcml.onNewsUnsubscribeAck();
    }    
    
    @Override
    public void onNewsRequest(int iRequestID, String sLang, List<NewsItem> nList)
    {
    	newsClientListenerMap.size();
    	
		MarketControlManagerListener mcml = newsClientListenerMap.get(iRequestID);
		if (mcml!=null)
			mcml.onNewsRequest(nList);
	}
    
    
    @Override
    public void onNewsRequestFailed(int iRequestID, String sLangCode, int iErrorCode) 
    {
		MarketControlManagerListener mcml = newsClientListenerMap.get(iRequestID);
		if (mcml!=null)
			mcml.onNewsRequestFailed();
		
    }

    @Override
    public void onStoryReply(int iRequestID, NewsStoryItem nsi)
    {
		MarketControlManagerListener mcml = newsClientListenerMap.get(iRequestID);
		if (mcml!=null)
			mcml.onNewsStory(nsi);
    }

    @Override
    public void onStoryRequestFailed(int iRequestID, String sLangCode, int iErrorCode) 
    {
		// Passes an empty reason, unlike the translated text used in requestNewsStory.
		MarketControlManagerListener mcml = newsClientListenerMap.get(iRequestID);
		if (mcml!=null)
			mcml.onNewsStoryFail("");
    }
	
	
    public String getLanguageCode()
    {
    	return languageCode;
    }

    /**
     * Returns the field itself, so changes the caller makes show up in this object.
     */
    public HashMap<String, String> getLangToNewsLangMap()
    {
    	return langToNewsLangMap;
    }
    
    public HashMap<String, String> getNewsLangHTMLMap()
    {
    	return newsLangHTMLMap;
    }
    
    
    
    //beginning of charting

    
    public void subscribeChart(MarketControlManagerListener mcml)
    {
    	
    	// Subscribes with the listener's market code, interval, point and last chart time. When
    	// not connected nothing is sent; onConnected later sends it for every registered chart
    	// listener. Failures go through onChartSubscribeFailed with 13 or 12, which calls
    	// onSubscribeChartFail.
    	if (isConnected())
    	{
    		try {
				marketClient.subscribeChart(
						mcml.getRequestID(), 
						mcml.getMarketCode(), 
						mcml.getInterval(), 
						mcml.getPoint(), 
						mcml.getLastChartTime());
			} catch (MessageException e) {
				onChartSubscribeFailed(
						mcml.getRequestID(), 
						mcml.getMarketCode(), 
						mcml.getInterval(), 
						mcml.getPoint(), 
						13);
			} catch (IOException e) {
				onChartSubscribeFailed(
						mcml.getRequestID(), 
						mcml.getMarketCode(), 
						mcml.getInterval(), 
						mcml.getPoint(), 
						12);
			}
    	}
    }
    
    public void unsubscribeChart(MarketControlManagerListener mcml)
    {
    	
    	// Every exception is ignored; the acknowledgement arrives through onChartUnsubscribeAck.
    	if (isConnected())
    	{
    		try {
				marketClient.unsubscribeChart(
						mcml.getRequestID(),
						mcml.getMarketCode(),
						mcml.getInterval(),
						mcml.getPoint());
			} catch (Exception e) {
			}
    	}
    	
    }


	/**
	 * Null data on an incremental update is dropped, while null data on a full update is still
	 * forwarded. The lookup holds the map lock, so it cannot interleave with chart listener adds
	 * or removals.
	 */
	@Override
	public void onChartUpdate(int iRequestID,
							boolean isFullUpdate,
							ChartData cd
							)
	{
    	if (cd == null && !isFullUpdate)
    		return;
    	
		synchronized (chartClientListenerMap)
		{
			MarketControlManagerListener co = chartClientListenerMap.get(iRequestID);    		
			if (co != null)
				co.onChartDataPublication(isFullUpdate, cd);
		}	
	}
    
	@Override
	public void onChartSubscribeFailed(	int iRequestID, 
										int iMarketCode,
										int iInterval,
										int iPoint, 
										int iErrorCode) 
	{
		synchronized (chartClientListenerMap)
		{
			MarketControlManagerListener co = chartClientListenerMap.get(iRequestID);
			if (co != null)
				co.onSubscribeChartFail();
		}
	}
	
    
	@Override
	public void onChartUnsubscribeAck(	int iRequestID, 
										int iMarketCode,
										int iInterval,
										int iPoint,
										int iTransID) 
	{
		synchronized (chartClientListenerMap)
		{
			MarketControlManagerListener co = chartClientListenerMap.get(iRequestID);
			if (co!=null)
			{
				co.onUnsubscribeChartAck();
			}
		}
	}
	
    /**
     * When not connected the client is rebuilt first, which does nothing after close. Registering
     * does not subscribe: the caller does that, or onConnected does it once a new client connects.
     * A listener already present, compared by equals, keeps its ID and false is returned.
     */
    public boolean addChartListener(MarketControlManagerListener mcml)
    {
    	if(!isConnected())
			rebuildMarketClient();
			
		
		synchronized (chartClientListenerMap)
		{
			if (!chartClientListenerMap.containsValue(mcml))
			{
				int iRequestID = genRequestID();
				chartClientListenerMap.put(iRequestID, mcml);
				mcml.setRequestID(iRequestID);
				return true;
			}
		}
		
		return false;		
    }

    /**
     * Same flow as addChartListener, drawing IDs from the same counter.
     */
    public boolean addNewsListener(MarketControlManagerListener mcml)
    {
    	if(!isConnected())
			rebuildMarketClient();
			
		
		synchronized (newsClientListenerMap)
		{
			if (!newsClientListenerMap.containsValue(mcml))
			{
				int iRequestID = genRequestID();
				newsClientListenerMap.put(iRequestID, mcml);
				mcml.setRequestID(iRequestID);
				return true;
			}
		}
		
		return false;		
    }
    
    /**
     * Removes by the listener's current request ID and sends no unsubscribe. The client is closed
     * when neither map has a listener left.
     */
    public void removeChartListener(MarketControlManagerListener mcml)
    {
		synchronized (chartClientListenerMap)
		{
			chartClientListenerMap.remove(mcml.getRequestID());
		}
		// there are no more listeners
		if (newsClientListenerMap.size()==0 && chartClientListenerMap.size()==0)
			closeMarketClient();
    }
    
    public void removeNewsListener(MarketControlManagerListener mcml)
    {
		synchronized (newsClientListenerMap)
		{
			newsClientListenerMap.remove(mcml.getRequestID());
		}
		// there are no more listeners
		if (newsClientListenerMap.size()==0 && chartClientListenerMap.size()==0)
			closeMarketClient();
    }

    /**
     * The listener gets a fresh ID, so late callbacks for the old one find nothing and are
     * dropped. For example, ID 4 is removed and the next number in the pool is assigned.
     */
    public void removeAndAddChartListener(MarketControlManagerListener mcml)
    {
		synchronized (chartClientListenerMap)
		{
			chartClientListenerMap.remove(mcml.getRequestID());	
		}
		addChartListener(mcml);
    }
 
    /**
     * getAndIncrement gives distinct IDs to concurrent adds; after Integer.MAX_VALUE the counter
     * wraps to negative values.
     */
    private int genRequestID()
    {
    	return requestIDPool.getAndIncrement();
    }
    
    /**
     * Listeners and caches survive the suspension, so onAppResumed can reconnect them.
     */
    public void onAppSuspended()
    {
    	closeMarketClient();    
    }

    /**
     * Rebuilds only when isAppStarted is false, at least one listener is registered and the client
     * is not connected. The rebuild clears the caches, and onConnected then re-subscribes
     * everyone.
     */
    public void onAppResumed(boolean isAppStarted)
    {
    	
	   	if (!isAppStarted)
	   	{ 
	    	if ( (newsClientListenerMap.size()>0 || chartClientListenerMap.size()>0))
	    	{
	    		if (!isConnected())
	    			rebuildMarketClient();
	    	}
	   	    
    	}    		
    }    

    /**
     * Returns "zh_t" for zh_TW, "zh_s" for zh_GB and "jp" for ja. The jp variants, kr and enfx
     * pass through unchanged, and any other code, en included, becomes "en". A null code throws
     * NullPointerException at the first equals.
     */
    private String convertToMSLangCode(String sLangCode)
    {
    	String sMSLangCode;
    	if (sLangCode.equals("zh_TW"))
    	{
    		sMSLangCode = "zh_t";
    	}
    	else if (sLangCode.equals("zh_GB"))
    	{
    		sMSLangCode = "zh_s";
    	}
    	else if (sLangCode.equals("ja"))
    	{
    		sMSLangCode = "jp";
    	}
    	else if (sLangCode.equals("jpdjsc"))
    	{
    		sMSLangCode = "jpdjsc";
    	}
    	else if (sLangCode.equals("jpdj"))
    	{
    		sMSLangCode = "jpdj";
    	}
    	else if (sLangCode.equals("jpsc"))
    	{
    		sMSLangCode = "jpsc";
    	}
    	else if (sLangCode.equals("kr"))
    	{
    		sMSLangCode = "kr";
    	}
    	else if (sLangCode.equals("enfx"))
    	{
    		sMSLangCode = "enfx";
    	}
    	else
    	{
    		sMSLangCode = "en";
    	}
    	
    	return sMSLangCode;
    }
    
}
