/*
 * Bridges a streaming quote connection to a set of registered quote listeners, and keeps the
 * product subscription settings the quote screens ask for. startStreamConnector builds the
 * connector from the configured hosts and port lists and registers this object for its callbacks.
 * Data updates, connection loss and resume events fan out to every listener, with each listener's
 * exception logged so the rest still run. The latest full price map is cached so a listener added
 * later gets an immediate snapshot. Most connector-facing methods need startStreamConnector to
 * have run first.
 */
package com.zalrilio.apicore;

import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.quote.StreamConnector;
import com.zalrilio.quote.StreamListener;
import com.zalrilio.trade.listener.QuoteListener;
import com.zalrilio.util.ChannelAddress;
import com.zalrilio.util.FastArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QSManager implements StreamListener
{
    /**
     * Listeners kept in registration order; duplicates are refused by addListener.
     */
    private ArrayList<QuoteListener> quoteListenerList = new ArrayList<>();
    /**
     * -1 means no branch code; it is replaced only when the control manager reports a real one.
     */
    private int nBranchCode = -1;
    private String allExtraProducts = "";
    /**
     * One list of Integer ports per host; only the first and last element of each list are read.
     */
    private ArrayList[] qsPorts;
    private String[] qsHosts;
    private ControlManager controlMgr;
    protected StreamConnector streamConnector = null;
    private FastArrayList quoteExtraProductList = new FastArrayList();
    private FastArrayList quoteAdvancedExtraProductList = new FastArrayList();
    private FastArrayList priceExtraProductList = new FastArrayList();
    private FastArrayList chartProductList = new FastArrayList();
    private String limitOpenProduct = null;
    private String pipCalculaterProduct = null;
    private int quoteType = -1;
    /**
     * Raised by the subscription setters below when the requested product set changes.
     */
    private boolean bQuoteTabSettingChanged;
    /**
     * Most recent full snapshot from the stream; it is cleared when the connector starts or stops
     * so stale prices are never replayed.
     */
    private Map lastFullQuotePriceUpdateMap;
    private boolean bLogout = false;
    /**
     * False after a server loss and true after a successful resume.
     */
    private boolean bQuoteServerResume = false;
    
    public QSManager(ControlManager controlMgr, ArrayList[] qsPorts, String[] qsHosts)
    {
        this.controlMgr = controlMgr;
        this.qsPorts = qsPorts;
        this.qsHosts = qsHosts;
    }
   
    public QSManager(ControlManager controlMgr, ChannelAddress channelconfig)
    {
        this(controlMgr, channelconfig.getQsPorts(), channelconfig.getQsHosts());
    }
    
    public void setChannelAddress(ChannelAddress channelconfig)
    {
        this.qsPorts = channelconfig.getQsPorts();
        this.qsHosts = channelconfig.getQsHosts();
    }
    
    public void addListener(QuoteListener listener)
    {
        // A repeated listener is not added twice, but it still gets the snapshot replay below.
        if (!quoteListenerList.contains(listener))
            quoteListenerList.add(listener);
        
        if ( this.lastFullQuotePriceUpdateMap != null )
        {
            try
            {
                // The replay passes a copy of the map's values as the update list and null for
                // extra updates, as if every price had just changed.
                listener.onQuoteChange(lastFullQuotePriceUpdateMap, new ArrayList(lastFullQuotePriceUpdateMap.values()), null);
            }
            catch (Throwable ex )
            {
                controlMgr.onEventLog ( 3, "Error in QuoteListener#onQuoteChange", ex );
            }
        }
        
        // Adding a listener also asks an existing connector to rebuild its socket.
        if ( this.streamConnector != null)
            this.streamConnector.resumeToBuildSocket();
        
    }
    
    public void removeListener(QuoteListener listener)
    {
        quoteListenerList.remove(listener);
    }
    
    public ArrayList getListenerList()
    {
        // Returns a shallow copy, so callers can iterate while listeners are added or removed.
        return (ArrayList)quoteListenerList.clone();
    }

    public StreamConnector startStreamConnector()
    {
        int[] from_ports = new int[qsPorts.length];
        int[] to_ports = new int[qsPorts.length];

        for (int i = 0; i<qsPorts.length; i++)
        {
            // Each port list is read as a range from its first to its last entry; for example
            // [9000, 9001, 9002] gives 9000 and 9002. An empty list throws here.
            from_ports[i] = (Integer) qsPorts[i].get(0);
            to_ports[i] = (Integer) qsPorts[i].get(qsPorts[i].size()-1);
        }

        // If the control manager has no branch code, the one kept from an earlier start is reused.
        if ( controlMgr.getBranchCode() != -1)
            nBranchCode = controlMgr.getBranchCode();
        // The 500L argument is the same value resetSpeed restores and speedUp lowers to 300L.
        streamConnector = new StreamConnector(this,
                                              this.qsHosts, from_ports , to_ports,
                                              true,
                                              controlMgr.getIsAgent()? "A" : "C",
                                              controlMgr.getSessionID(),
                                              nBranchCode, 500L);
        controlMgr.onEventLog(1, "Start binary quote message");
        
        // Clearing before start means listeners added while the first data is pending get no
        // replay.
        lastFullQuotePriceUpdateMap = null;
        streamConnector.start();
        
        return streamConnector;
    }

    public void stopStreamConnector()
    {
        if (getStreamConnector() != null)
        {
            // Detaching first keeps callbacks from arriving while the connection closes.
            streamConnector.removeListener(this);
            streamConnector.close();
        }
        lastFullQuotePriceUpdateMap = null;
        bLogout = true;
    }
    
    @Override
    public void onStreamStartReply(boolean success){}

    /* when extra update list include product quote tab
       ignore (remove)
    */
    @Override
    public void onQuoteDataChange(Map fullPriceUpdateMap,
                                  ArrayList priceUpdateList,
                                  ArrayList extraPriceUpdateList)
    {
        // Stored before filtering so addListener replays exactly what the stream delivered.
        this.lastFullQuotePriceUpdateMap = fullPriceUpdateMap;
        
        // Matching is substring containment against allExtraProducts, and entries are removed in
        // place from the caller's list.
        if ( extraPriceUpdateList != null && this.controlMgr.getIsSupportQuoteTab())
        {
            for (int i = 0 ; i < extraPriceUpdateList.size(); i++ )
            {
                if ( allExtraProducts.contains(((QuotePriceUpdate) extraPriceUpdateList.get(i)).getQSDescription()))
                {
                    extraPriceUpdateList.remove(i);
                    // Steps back because removal shifts the next element into index i.
                    i--;
                }
            }
        }
        
        // A throwing listener is logged at level 3 and the loop moves on to the next one.
        for (int i = 0; i<quoteListenerList.size(); i++)
        {
            try
            {
                quoteListenerList.get(i).onQuoteChange(fullPriceUpdateMap, priceUpdateList, extraPriceUpdateList);
            }
            catch (Throwable ex )
            {
                controlMgr.onEventLog ( 3, "Error in QuoteListener#onQuoteChange", ex );
            }
        }
    }
    
    @Override
    public void onHeartBeat(){}
    
    @Override
    public void onQuoteServerLost()
    {
        controlMgr.onEventLog(1, "onQuoteServerLost");
        bQuoteServerResume = false;
        
        for (int i=0; i<quoteListenerList.size(); i++)
        {
            try
            {
                quoteListenerList.get(i).onQuoteServerLost();
            }
            catch (Throwable ex )
            {
                controlMgr.onEventLog ( 3, "Error in QuoteListener#onQuoteServerLost", ex );
            }
        }
    }
    
    @Override
    public void onQuoteServerResumeSuccess()
    {
        controlMgr.onEventLog(1, "onQuoteServerResumeSuccess");
        bQuoteServerResume = true;
        
        for (int i=0; i<quoteListenerList.size(); i++)
        {
            try
            {
                quoteListenerList.get(i).onQuoteServerResumed();
            }
            catch (Throwable ex )
            {
                controlMgr.onEventLog ( 3, "Error in QuoteListener#onQuoteServerResumed", ex );
            }
        }
    }
    
    public boolean bQuoteServerResume()
    {
        return bQuoteServerResume;
    }
    
    @Override
    public void onInvalidChange(String changes){}

    /**
     * Returns null while no connector exists.
     */
    public List getStreamProductTradingList()
    {
        if ( getStreamConnector() != null )
            return streamConnector.getStreamProductTradingList();

        return null;
    }

    /**
     * Stops the stream and resets the host, port, branch and extra-product state, so
     * startStreamConnector needs a new setChannelAddress before it can run again.
     */
    public void close()
    {
        stopStreamConnector();
        qsPorts = null;
        qsHosts = null;
        nBranchCode = -1;
        allExtraProducts = "";
        quoteExtraProductList.clear();
        priceExtraProductList.clear();
    }

    private StreamConnector getStreamConnector()
    {
        return streamConnector;
    }

    public void setRequestQuoteType(int quoteType)
    {
        this.quoteType = quoteType;
        this.bQuoteTabSettingChanged = true;
    }

    /**
     * Null clears the list and raises the change flag; an empty list is ignored and leaves both
     * unchanged; any other list replaces the contents with a new copy.
     */
    public void setChartProduct(ArrayList list)
    {
        if (list == null)
        {
            this.chartProductList.clear();
            this.bQuoteTabSettingChanged = true;
            return;
        }
        
        if (list.size() == 0) return;
        
        this.chartProductList = new FastArrayList(list);
        this.bQuoteTabSettingChanged = true;
    }

    public void addChartProduct(String key)
    {
        this.bQuoteTabSettingChanged = chartProductList.addSet(key);
    }

    public void removeChartProduct(String key)
    {
        int idx = chartProductList.indexOf(key);

        if (idx != -1)
        {
            this.chartProductList.remove(idx);
            this.bQuoteTabSettingChanged = true;
        }
    }

    public void setPipCalculaterProduct(String productQSdescription)
    {
        this.pipCalculaterProduct = productQSdescription;
        this.bQuoteTabSettingChanged = true;
    }

    public void removePipCalculaterProduct()
    {
        this.pipCalculaterProduct = null;
        this.bQuoteTabSettingChanged = true;
    }

    public void setLimitOpenProduct(String productQSdescription)
    {
        this.limitOpenProduct = productQSdescription;
        this.bQuoteTabSettingChanged = true;
    }

    public void removeLimitOpenProduct()
    {
        this.limitOpenProduct = null;
        this.bQuoteTabSettingChanged = true;
    }

    public void setQuoteExtraProduct(ArrayList list, int quoteType)
    {
        // The quote type is stored even when the list is empty and nothing else changes.
        this.quoteType = quoteType;
        
        if (list == null)
        {
            this.quoteExtraProductList.clear();
            this.bQuoteTabSettingChanged = true;
            return;
        }

        if (list.size() == 0) return;

        this.quoteExtraProductList = new FastArrayList(list);
        this.bQuoteTabSettingChanged = true;
    }
    
    /**
     * A null addItem means remove removeItem. Otherwise removeItem must not be null; pass an empty
     * string to only add.
     */
    public void editQuoteAdvancedList(String addItem, String removeItem)
    {
        boolean bFound = false;
        
        if ( addItem == null )
        {
            this.quoteAdvancedExtraProductList.remove(removeItem);
            this.bQuoteTabSettingChanged = true;
            return;
        }
        
        // replace removeItem in place when present, otherwise append addItem
        if ( !removeItem.equals(""))
        {
            for ( int i = 0 ; i < quoteAdvancedExtraProductList.size() ; i++ )
            {
                // Only the first match is replaced, so the new item keeps the old item's position
                // in the list.
                if ( this.quoteAdvancedExtraProductList.get(i).equals(removeItem))
                {
                    this.quoteAdvancedExtraProductList.set(i, addItem);
                    bFound = true;
                    break;
                }
            }
        }
        
        // Appends through addSet when there was nothing to replace or no match was found.
        if ( !bFound )
            this.bQuoteTabSettingChanged = this.quoteAdvancedExtraProductList.addSet(addItem);
    }

    /**
     * Follows the same null, empty and copy rules as setChartProduct.
     */
    public void setPriceExtraProduct(ArrayList list)
    {
        if (list == null)
        {
            this.priceExtraProductList.clear();
            this.bQuoteTabSettingChanged = true;
            return;
        }

        if (list.size() == 0) return;
        
        this.priceExtraProductList = new FastArrayList(list);
        this.bQuoteTabSettingChanged = true;
    }

    public void addPriceExtraProduct(String key)
    {
        this.bQuoteTabSettingChanged = priceExtraProductList.addSet(key);
    }

    public void removePriceExtraProduct(String key)
    {
        int idx = priceExtraProductList.indexOf(key);

        if (idx != -1)
        {
            this.priceExtraProductList.remove(idx);
            this.bQuoteTabSettingChanged = true;
        }
    }

    /**
     * Reads the connector's live map rather than the cached snapshot; this and the methods below
     * throw if no connector has been started.
     */
    public Map getFullQuotePriceUpdateMap()
    {
        return streamConnector.getQuotePriceUpdateMap();
    }
   
    public void setEnableAutoReconnect(boolean bEnable)
    {
        streamConnector.setEnableAutoReconnect(bEnable);
    }
    
    public boolean getEnableAutoReconnect()
    {
        return streamConnector.getEnableAutoReconnect();
    }
    
    public void speedUp()
    {
        // Keeps the branch code and passes null for the two middle settings, changing only the
        // last value from the default 500L to 300L.
        streamConnector.changeSetting(nBranchCode, null, null, 300L);
    }
    
    public void resetSpeed()
    {
        streamConnector.changeSetting(nBranchCode, null, null, 500L);
    }
}
