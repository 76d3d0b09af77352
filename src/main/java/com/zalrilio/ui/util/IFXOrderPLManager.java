/*
 * Keeps per-order floating profit and loss and per-client totals in step with streamed quotes.
 * Quote callbacks call recalculateOrderPL. For each quote it prepares a cached
 * OrderFloatingPLDetail for every matching open order and fills in the latest exchange rates. It
 * recomputes the P/L or option margin settlement only when the price or a rate changed, then
 * rebuilds the totals of the touched clients and notifies the order listeners. The per-order cache
 * and the client total maps are shared state under one read/write lock, and a separate lock covers
 * the refreshing flag. The getFloatingPL overloads turn a raw price difference into branch
 * currency through a MatrixPL entry or a fixed rule per branch currency, using live quotes or
 * fixed branch rates.
 */
package com.zalrilio.ui.util;

import android.util.Log;

import com.zalrilio.apicore.FXCalcWorker;
import com.zalrilio.model.CloseExRate;
import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXBranchSetting;
import com.zalrilio.model.FXClient;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.MatrixPL;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.OrderFloatingPLDetail;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.quote.StreamProductTrading;
import com.zalrilio.trade.listener.QuoteListener;
import com.zalrilio.util.FastArrayList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Registered as a quote listener in the constructor and removed again in clearAllFloatingPL, so
 * quote callbacks stop reaching it after that call.
 */
public class IFXOrderPLManager implements QuoteListener {
	
	private static final String tag = "IFXOrderPLManager";

	/**
	 * Cache of OrderFloatingPLDetail by order ID. It keeps the last price and rates used, so an
	 * unchanged quote skips recalculation, and it supplies the per-order figures summed into the
	 * client totals.
	 */
	private HashMap<Long, OrderFloatingPLDetail> mapOpenFPL;
	/**
	 * Sum of order floating P/L per client code, rebuilt for the affected clients after each
	 * recalculation; getClientTotalFPL returns null for a code that no reset has seeded.
	 */
	private HashMap<String, BigDecimal> mapClientTotalFPL;
	/**
	 * Per-client sum of the order's own floating P/L for options with side 0.
	 */
	private HashMap<String, BigDecimal> mapClientTotalLongOptionFPL = new HashMap<String, BigDecimal>();
	/**
	 * Per-client sum of the order's own floating P/L for option type 8 with side 1.
	 */
	private HashMap<String, BigDecimal> mapClientTotalShortBinaryFPL = new HashMap<String, BigDecimal>();
	/**
	 * Per-client sum of option margin settlements taken from the cached details.
	 */
	private HashMap<String, BigDecimal> mapClientTotalMarginSettlement = new HashMap<String, BigDecimal>();
	private FEControlManager FEControlMgr;
	
	/**
	 * Read and written only while holding m_refreshingLock, and set back to false at the end of
	 * every recalculateOrderPL run.
	 */
	private boolean bRefreshing = false;
	
	/**
	 * Monitor that makes notification passes run one at a time, so two recalculations cannot
	 * interleave their onOrderPLChange calls.
	 */
	private Object lockUpdateOrderListenerUI = new Object();
	/**
	 * Guards mapOpenFPL and the client total maps: writers in recalculation and reset, readers in
	 * getFloatingPL(long) and getClientTotalFPL. The write lock is reentrant, which lets
	 * recalculateOrderPL call resetClientTotalFloatingPLMap while already holding it.
	 */
	private	ReentrantReadWriteLock	m_mapFPLLock = new ReentrantReadWriteLock();
	private	ReentrantReadWriteLock.ReadLock				m_mapFPLReadLock = m_mapFPLLock.readLock();
	private	ReentrantReadWriteLock.WriteLock				m_mapFPLWriteLock = m_mapFPLLock.writeLock();

	/**
	 * Separate lock used only around reads and writes of bRefreshing.
	 */
	private	ReentrantReadWriteLock	m_refreshingLock = new ReentrantReadWriteLock();
	private	ReentrantReadWriteLock.ReadLock				m_refreshingReadLock = m_refreshingLock.readLock();
	private	ReentrantReadWriteLock.WriteLock				m_refreshingWriteLock = m_refreshingLock.writeLock();	
	
	/**
	 * The two maps must be created before resetClientTotalFloatingPLMap(null) runs, since it
	 * clears them and seeds a zero entry per known client.
	 */
	public IFXOrderPLManager(FEControlManager feMgr ){
		FEControlMgr = feMgr;
		mapOpenFPL = new HashMap<Long, OrderFloatingPLDetail>();
		mapClientTotalFPL = new HashMap<String, BigDecimal>();
		resetClientTotalFloatingPLMap(null);
		
		// The listener is added last, so no quote callback can arrive before the maps are ready.
		feMgr.getQSManager().addListener(this);
	}

	/**
	 * Recalculates only while the control manager allows P/L refresh; the given quote map and
	 * quote list decide which orders are touched.
	 */
	@Override
	public void onQuoteChange(Map fxquoteMap, ArrayList commQuoteList, ArrayList indexQuoteList) {		
		if(FEControlMgr.isRefreshPLCalc()) {
			recalculateOrderPL(fxquoteMap, commQuoteList);
		}
	}

	@Override
	public void onQuoteServerLost() {
		// do nothing
	}

	/**
	 * Passes two nulls so recalculateOrderPL does a full refresh: every client is reset and quotes
	 * come from the full quote map and the stream product list.
	 */
	@Override
	public void onQuoteServerResumed() {
		if(FEControlMgr.isRefreshPLCalc()) {
			recalculateOrderPL(null, null);
		}
	}
	
	/**
	 * Recomputes one order's floating P/L in branch currency only when no price is stored yet, the
	 * stored price differs from the new bid, or a freshly fetched rate differs from the stored
	 * one; returns true when it recomputed. Example: stored bid 1.1000, new bid 1.1000 and no new
	 * rates gives false and leaves the detail untouched.
	 */
	private boolean calculateOrderPL(FXOrderConsolidate order, OrderFloatingPLDetail detail, BigDecimal bid, BigDecimal ask) {
		boolean bUpdate = false;
		// recalculate only when the market price or an exchange rate has changed
		if(detail.getMarketPrice() == null || detail.getMarketPrice().compareTo(bid) != 0 || 
				(detail.getLatestExchangeRate1() != null && detail.getExchangeRate1().compareTo(detail.getLatestExchangeRate1()) != 0) || 
				(detail.getLatestExchangeRate2() != null && detail.getExchangeRate2().compareTo(detail.getLatestExchangeRate2()) != 0) ) {
			// The latest rates are passed here before they are cleared below; clearing them first
			// would hand nulls to the conversion.
			detail.setFloatingPL(getFloatingPL(
				order.getnMarketCode(), 
				order.getnOutstandingSize(), order.getnSide(), order.getOpenPrice(), bid, ask, 
				FEControlMgr.getProductParam(order.getsClientCode(), Integer.valueOf(order.getnMarketCode())), 
				FEControlMgr.getBranchSetting(), FEControlMgr.getBranchCurrency(), FEControlMgr.getQSManager().getStreamProductTradingList(),
				FEControlMgr.getBranchCurrency().getCalcDecimal(), detail.getLatestExchangeRate1(), detail.getLatestExchangeRate2(), 
				order.getnUnitContractSize()));
			
			// The bid is stored even for sell orders, whose P/L uses the ask, because the change
			// test above always compares against the bid.
			detail.setMarketPrice(bid);
			// Latest rates become the stored rates and are then set to null, so a later call
			// without a fresh fetch does not count as a rate change.
			detail.setExchangeRate1(detail.getLatestExchangeRate1());
			detail.setExchangeRate2(detail.getLatestExchangeRate2());
			detail.setLatestExchangeRate1(null);
			detail.setLatestExchangeRate2(null);
			
			// store the previous order floating P/L  
			mapOpenFPL.put(order.getnID(), detail);
			bUpdate = true;
		}
		
		return bUpdate;
	}
	
	/**
	 * Recomputes order P/L for the products in the quote list and rebuilds the totals of every
	 * client with a change. Passing both arguments null forces a full refresh, while passing only
	 * comQuoteList null keeps the given fxquoteMap but takes quotes from the current stream
	 * product list. Any exception is logged, and listeners are notified only if something changed.
	 */
	public void recalculateOrderPL(Map fxquoteMap, ArrayList comQuoteList) {
		m_refreshingReadLock.lock();
		try{
			if(bRefreshing) {
				m_refreshingReadLock.unlock();
				m_refreshingWriteLock.lock();
					bRefreshing = true;
				m_refreshingWriteLock.unlock();
			}else{
				m_refreshingReadLock.unlock();
			}
			
			// Consolidated orders feed the totals, FX orders get their P/L recomputed, and general
			// option orders get a margin settlement.
			List<FXOrderConsolidate> orderConsolidateList = FEControlMgr.getOpenOrderConsolidateList();
			List<FXOrderConsolidate> orderFxList = FEControlMgr.getOpenOrderFXList();
			List<FXOrderConsolidate> orderGenOptionList = FEControlMgr.getOpenOrderGenOptionList(-1);
			boolean bUpdate = false;
			// clients whose P/L totals are reset and summed again
			FastArrayList aryStrategyResetClient = new FastArrayList();
			
			// full refresh: reset all clients
			if(fxquoteMap == null && comQuoteList == null){
				// A full refresh sets bUpdate up front, so the totals are rebuilt and listeners
				// fire even when no order changed.
				bUpdate = true;
				for(int i = 0; i < FEControlMgr.getClientList().size(); i++) {
					aryStrategyResetClient.add(FEControlMgr.getClientList().get(i).getClientCode());
				}
			}
			
			// Without a quote list, the stream product list is copied into a new ArrayList so the
			// loop walks a snapshot. The FX quote map falls back to the full quote map only when
			// it was null too.
			if(comQuoteList == null){
				if(fxquoteMap == null){
					fxquoteMap = FEControlMgr.getQSManager().getFullQuotePriceUpdateMap();
				}
				comQuoteList = new ArrayList<>(FEControlMgr.getQSManager().getStreamProductTradingList());
			}
			
			// The write lock is held here, since calculateOrderPL and
			// calculateOptionMarginSettlement put entries into mapOpenFPL.
			m_mapFPLWriteLock.lock();
			try{
				// quotes are either QuotePriceUpdate or StreamProductTrading
				for (Object q : comQuoteList) {
					// An element that is neither type leaves pu null.
					QuotePriceUpdate pu = null;
					if(q instanceof QuotePriceUpdate){
						pu = (QuotePriceUpdate)q;
					}else if(q instanceof StreamProductTrading){
						pu = ((StreamProductTrading)q).getCurrPrice();
					}

					// Only FX orders that are outstanding or SL/TP orders and sit on the quote's
					// market code are recomputed.
					for(FXOrderConsolidate order : orderFxList) {
						if(order.isOutstandingOrder() || order.isSLTPOrder()) {
							if(order.getnMarketCode() == pu.getMarketCode()) {//only handle the orders with matching product
								try{
									// prepareOrderFloatingPLDetail fills the latest exchange rates
									// that calculateOrderPL then compares and consumes, so the two
									// calls must run in this order.
									OrderFloatingPLDetail detail = prepareOrderFloatingPLDetail(order, pu, fxquoteMap); //get the exchange rate details first
									// Bid and ask strings are parsed into BigDecimal; a price that
									// does not parse throws and lands in the catch below.
									if(calculateOrderPL(order, detail, new BigDecimal(pu.getBid()), new BigDecimal(pu.getAsk()))){																  	  
										bUpdate = true;
										aryStrategyResetClient.add(order.getClientCode());
									}					
								}catch(Exception npe){
									// A failed order still sets bUpdate, so listeners are
									// notified. Its client is not added to the reset list, so that
									// failure alone does not rebuild the client's totals.
									bUpdate = true;
								}	
							}							
						}
					} 
					
					// Option orders only need to be outstanding. Their detail gets a margin
					// settlement plus the order's own floating P/L.
					for(FXOrderConsolidate order : orderGenOptionList) {
						if(order.isOutstandingOrder()) {
							if(order.getnMarketCode() == pu.getMarketCode()) {//only handle the orders with matching product
								try{
									OrderFloatingPLDetail detail = prepareOrderFloatingPLDetail(order, pu, fxquoteMap); //get the exchange rate details first
									if(calculateOptionMarginSettlement(order, detail, new BigDecimal(pu.getBid()), new BigDecimal(pu.getAsk()))){																		
										bUpdate = true;
										aryStrategyResetClient.add(order.getsClientCode());
									}					
								}catch(Exception npe){
									bUpdate = true;
								}	
							}							
						}
					}
				}	
			}finally{
				m_mapFPLWriteLock.unlock();
			}
			
			// Totals are rebuilt in one hold of the write lock. The reset zeroes the listed
			// clients, reentrantly taking the same lock, and the loop sums their details, so
			// readers never see the zeroed in-between state.
			if(bUpdate) {
				m_mapFPLWriteLock.lock();
				try{
					// shown all open orders
					resetClientTotalFloatingPLMap(aryStrategyResetClient);
					for(FXOrderConsolidate order : orderConsolidateList) {
						// Only clients in the reset list are summed. A client listed twice does no
						// harm, because contains only tests membership and the reset writes zero
						// for each occurrence.
						if(aryStrategyResetClient.contains(order.getsClientCode())){
							if(order.isOutstandingOrder() || order.isSLTPOrder()) {
								// An order without a cached detail, such as one no quote has
								// touched yet, adds nothing to the P/L or margin totals.
								OrderFloatingPLDetail detail = mapOpenFPL.get(order.getnID());
								if(detail != null) {
									BigDecimal total = new BigDecimal("0");
									// The reset seeded every listed client with zero, so the key
									// is present and the detail's P/L is added. For example,
									// details of 10 and -4 for one client leave a total of 6.
									if(mapClientTotalFPL.containsKey(order.getsClientCode())) {
										total = mapClientTotalFPL.get(order.getsClientCode());
										if(total == null) {
											total = new BigDecimal("0");
										}
										total = total.add(detail.getFloatingPL());
									}
									mapClientTotalFPL.put(order.getsClientCode(), total);
									
									//put margin settlement if option
									if(order.isOption()) {
										// Margin settlements of option orders are summed per
										// client, and a null settlement counts as zero.
										BigDecimal marginSettlement = BigDecimal.ZERO;
										if(mapClientTotalMarginSettlement.containsKey(order.getClientCode())) {
											marginSettlement = mapClientTotalMarginSettlement.get(order.getClientCode()).add(detail.getMarginSettlement() != null? detail.getMarginSettlement() : BigDecimal.ZERO);
										}
										mapClientTotalMarginSettlement.put(order.getClientCode(), marginSettlement);
									}
								}else if(order.isOption() && order.getnOptionType().intValue() != 12) {
									order.getnOptionType().intValue();
								}
								
								// Long option totals use the order's own floating P/L rather than
								// the cached detail, and are summed even when the order has no
								// detail.
								if(order.isOption() && order.getnSide().equals(0)) {//long option
									BigDecimal total = new BigDecimal("0");
									if(mapClientTotalLongOptionFPL.containsKey(order.getsClientCode())) {
										total = mapClientTotalLongOptionFPL.get(order.getsClientCode());
										total = total.add(order.getFloatingPL() == null ? new BigDecimal("0") : order.getFloatingPL());
									}
									mapClientTotalLongOptionFPL.put(order.getsClientCode(), total);
								}
								// Same accumulation for option type 8 with side 1, again from the
								// order's own floating P/L.
								if(order.isOption() && order.getnOptionType().intValue() == 8 && order.getnSide().equals(1)) {//short binary
									BigDecimal total = new BigDecimal("0");
									if(mapClientTotalShortBinaryFPL.containsKey(order.getsClientCode())) {
										total = mapClientTotalShortBinaryFPL.get(order.getsClientCode());
										total = total.add(order.getFloatingPL() == null ? new BigDecimal("0") : order.getFloatingPL());
									}
									mapClientTotalShortBinaryFPL.put(order.getsClientCode(), total);
								}
							}
						}
					}
				}finally{
					m_mapFPLWriteLock.unlock();
				}
			}			
			
			// Listeners run after the map lock has been released, so readers on other threads are
			// not held up while the callbacks execute.
			if(bUpdate) {	
				List<OrderListener> listeners = FEControlMgr.getOrderListListenerList();
				updateOrderListenerUI(listeners);	
			}
		}catch(Exception ex){
			Log.e(tag, "recalculateOrderPL", ex);
		}finally{
			// The refreshing flag is always cleared here, even when the run threw. Exceptions in
			// the run are logged.
			m_refreshingWriteLock.lock();
				bRefreshing = false;
			m_refreshingWriteLock.unlock();
		}
	}
	
	/**
	 * prepare the OrderFloatingPLDetail (created new and update exchange rate)
	 * @throws Exception 
	 */
	private OrderFloatingPLDetail prepareOrderFloatingPLDetail(FXOrderConsolidate order, QuotePriceUpdate pu, Map<String, QuotePriceUpdate> fxquoteMap) throws Exception {
		// Reuses the cached detail for this order ID, so the stored price and rates survive
		// between quotes. A new detail takes its exchange-rate products from
		// getRelatedExchangeRateMarketCode: position i in the array goes to product slot i+1, and
		// -1 entries are skipped. The detail is not stored here; calculateOrderPL or
		// calculateOptionMarginSettlement puts it into mapOpenFPL once it is recomputed.
		OrderFloatingPLDetail detail = null;//registered? NULL if never registered
		if(mapOpenFPL.containsKey(order.getID())) {
			detail = (OrderFloatingPLDetail)mapOpenFPL.get(order.getID());
		}
				
		//not registered?
		if(detail == null) {
			detail = new OrderFloatingPLDetail();
			detail.setOrderID(order.getID());
			
			int[] arrRelatedProdCode = getRelatedExchangeRateMarketCode(FEControlMgr.getProductParam(order.getClientCode(), order.getMarketCode()), FEControlMgr.getBranchCurrency(), order.getMarketCode());
			if(arrRelatedProdCode != null) {
				for(int i = 0; i < arrRelatedProdCode.length; i++) {
					if(arrRelatedProdCode[i] != -1) {
						detail.setExchangeRateProduct(i+1, arrRelatedProdCode[i]);
					}
				}
			}
		}
		
		// Fresh rates are fetched on every call for product slots other than -1 and left in the
		// latest-rate fields for the caller to compare.
		if(detail.getExchangeRateProduct1() != -1) {
			detail.setLatestExchangeRate1(getExchangeRate(FEControlMgr.getBranchSetting().isRealtimeExchangeRate(), order, detail.getExchangeRateProduct1(), pu, fxquoteMap));
		}
		if(detail.getExchangeRateProduct2() != -1) {
			detail.setLatestExchangeRate2(getExchangeRate(FEControlMgr.getBranchSetting().isRealtimeExchangeRate(), order, detail.getExchangeRateProduct2(), pu, fxquoteMap));
		}
	
		return detail;
	}
	
	
	/**
	 * Get Exchange Rate (for real time mode : realtime quote; for non-realtime mode: fixed)
	 */
	private BigDecimal getExchangeRate(boolean bRealtime, FXOrderConsolidate exch, int nMarketCode, QuotePriceUpdate pu, Map<String, QuotePriceUpdate> fxquoteMap) {
		// A product code of 0 is replaced by the order's own market code. A quote is consulted
		// only in realtime mode or for the order's own market. With an indicative quote (indicator
		// "I"), the close rate of the order's market is used when either of its two rate codes
		// matches; otherwise the bid of the matching pair in fxquoteMap is used. Outside realtime
		// mode the fixed branch rate always replaces the result, and in realtime mode it is the
		// fallback when nothing was found.
		BigDecimal nExchangeRate = null;
		if(nMarketCode == 0)
			nMarketCode = exch.getMarketCode();
		if(bRealtime || nMarketCode == exch.getMarketCode()) {
			if(pu.getIndicator().equals("I")) {//is Indicative Price?
				CloseExRate el = FEControlMgr.getCloseExRate(exch.getMarketCode());
				if(el != null && el.getMarketCodeExRate() == nMarketCode) {
					nExchangeRate = el.getExchangeRate();
				}		
				else if(el != null && el.getMarketCodeExRate2() == nMarketCode) {
					nExchangeRate = el.getExchangeRate2();
				}
			}else{
				// fxquoteMap is keyed by the currency pair's QS description, so both the check and
				// the fetch go through getFXCurrencyPair.
				if(fxquoteMap.containsKey(FEControlMgr.getFXCurrencyPair(nMarketCode).getQSDescription())) {
					QuotePriceUpdate negativeMarketCode = fxquoteMap.get(FEControlMgr.getFXCurrencyPair(nMarketCode).getQSDescription());
					nExchangeRate = new BigDecimal(negativeMarketCode.getBid());
				}
			}
		}
		
		if(!bRealtime || nExchangeRate == null) {
			nExchangeRate = getNonRealtimeExchangeRate(nMarketCode, FEControlMgr.getBranchSetting(), FEControlMgr.getBranchCurrency());
		}
		return nExchangeRate;
	}
	
	/**
	 * Listeners are called from last to first. An exception from one is logged and the remaining
	 * listeners are still called.
	 */
	private void updateOrderListenerUI(List<OrderListener> listeners) {
		synchronized (lockUpdateOrderListenerUI) {
			int i, size = listeners.size();
			for (i = size - 1; i >= 0 ; --i) {
				try {
					OrderListener listener = listeners.get(i);
					listener.onOrderPLChange();
				} catch (Exception e) {
					Log.e(tag, "refresh OrderListener.onOrderPLChange", e);
				}
			}
		}/*end synchronized (lockUpdateOrderListenerUI)*/
	}/*end updateOrderListenerUI*/	
	
	/**
	 * With null, clears every map including the per-order cache and seeds zero totals for each
	 * known client. With a list, only the four totals of each listed code are set to zero and the
	 * cache is kept. Elements are cast to String client codes.
	 */
	public void resetClientTotalFloatingPLMap(FastArrayList aryClientCode){
		m_mapFPLWriteLock.lock();
		try{	
			if(aryClientCode == null){
				mapOpenFPL.clear();
				mapClientTotalFPL.clear();
				mapClientTotalLongOptionFPL.clear();
				mapClientTotalShortBinaryFPL.clear();
				mapClientTotalMarginSettlement.clear();
				for(FXClient client : FEControlMgr.getClientList()) {
				mapClientTotalFPL.put(client.getClientCode(), new BigDecimal("0"));
				mapClientTotalLongOptionFPL.put(client.getClientCode(), new BigDecimal("0"));
				mapClientTotalShortBinaryFPL.put(client.getClientCode(), new BigDecimal("0"));
				mapClientTotalMarginSettlement.put(client.getClientCode(), new BigDecimal("0"));
				}
			}else{
				for(Object objclientcode : aryClientCode){
					String ccode = (String) objclientcode;
					mapClientTotalFPL.put(ccode, new BigDecimal("0"));
					mapClientTotalLongOptionFPL.put(ccode, new BigDecimal("0"));
					mapClientTotalShortBinaryFPL.put(ccode, new BigDecimal("0"));
					mapClientTotalMarginSettlement.put(ccode, new BigDecimal("0"));
				}
			}
		}finally{
			m_mapFPLWriteLock.unlock();
		}
	}
	
	/**
	 * Returns the cached floating P/L of an order, or null when the order has no detail yet.
	 */
	public BigDecimal getFloatingPL(long nFXOrderID) {
		BigDecimal fpl = null;
		m_mapFPLReadLock.lock();
		try{
			OrderFloatingPLDetail detail = mapOpenFPL.get(nFXOrderID);
			if(detail != null) {
				fpl = detail.getFloatingPL();
			}
		}finally{
			m_mapFPLReadLock.unlock();
		}
		
		
		return fpl;
	}
	
	/**
	 * Unregisters from quotes first so no recalculation refills the maps, then clears the
	 * per-order cache and the client P/L totals. The option and margin totals keep their values.
	 */
	public void clearAllFloatingPL() {
		FEControlMgr.getQSManager().removeListener(this);
		m_mapFPLWriteLock.lock();
		try{
			mapOpenFPL.clear();
			mapClientTotalFPL.clear();
		}finally{
			m_mapFPLWriteLock.unlock();
		}
	}
	
	/**
	 * Returns null for a client code that no reset has seeded.
	 */
	public BigDecimal getClientTotalFPL(String sClientCode) {
		m_mapFPLReadLock.lock();
		try{
			return mapClientTotalFPL.get(sClientCode);
		}finally{
			m_mapFPLReadLock.unlock();
		}
	}
	
	/**
	 * Same lookup with no close rate.
	 */
	public BigDecimal getExchangeRate(FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, 
			List streamProdTradingList, int nMarketCode) {
		return getExchangeRate(branchSetting, fxBranchCurrency, 
				streamProdTradingList, nMarketCode, null);
	}
	
	/**
	 * A close rate of type 2 whose first rate code equals nMarketCode is returned outright.
	 * Otherwise, in realtime mode, the stream list is scanned up to the first product with this
	 * market code, and its bid is used when it is non-empty and not the text "null". If the branch
	 * is not in realtime mode, or no bid was found, the fixed branch rate is returned, which is
	 * null for an unknown code.
	 */
	public BigDecimal getExchangeRate(FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, 
			List streamProdTradingList, int nMarketCode, CloseExRate closeEx) {
		BigDecimal nExchangeRate = null;
		if(closeEx != null) {
			if(closeEx.getType() == 2 && closeEx.getMarketCodeExRate() == nMarketCode) {
				nExchangeRate = closeEx.getExchangeRate();
			}
		}
		if(nExchangeRate != null) {
			return nExchangeRate;
		}
		
		if(branchSetting.isRealtimeExchangeRate()) {
			QuotePriceUpdate currPrice = null;
			// Once a product matches, currPrice is non-null and the loop stops; the bid check runs
			// within that same pass.
			for(int i = 0; i < streamProdTradingList.size() && currPrice == null; i++) {
				StreamProductTrading sPT = (StreamProductTrading)streamProdTradingList.get(i);
				if(sPT.getMarketCode() == nMarketCode) {
					currPrice = sPT.getCurrPrice();
				}
				if(currPrice != null && currPrice.getBid() != null && !currPrice.getBid().equals("null") && currPrice.getBid().length() > 0) {
					nExchangeRate = new BigDecimal(currPrice.getBid());
				}
			}
		}

		if(!branchSetting.isRealtimeExchangeRate() || nExchangeRate == null) {
			nExchangeRate = getNonRealtimeExchangeRate(nMarketCode, branchSetting, fxBranchCurrency);
		}
		
		return nExchangeRate;
	}
	
	// fixed exchange rate from the branch setting, looked up by market code
	private BigDecimal getNonRealtimeExchangeRate(int nMarketCode, FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency) {

		// For USDJPY the field depends on branch currency: a JPY branch reads the USD rate and any
		// other branch the JPY rate. From USDCNY down, each branch checks branchSetting for null
		// and turns any Throwable into null. An unmatched code, or a null branchSetting in those
		// branches, falls through to null.
		if(nMarketCode == ModelConst.CurrencyPair.USDJPY.getMarketCode()) {
			if(fxBranchCurrency.equals(ModelConst.BranchCurrency.JPY)) {
				return branchSetting.getUSDRate();
			}else{
				return branchSetting.getJPYRate();
			}
		}
		else if(nMarketCode == ModelConst.CurrencyPair.CHFJPY.getMarketCode()){
			return branchSetting.getCHFJPYRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.CADJPY.getMarketCode()){
			return branchSetting.getCADJPYRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.EURUSD.getMarketCode()) {
			return branchSetting.getEURRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.GBPUSD.getMarketCode()) {
			return branchSetting.getGBPRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.EURJPY.getMarketCode()) {
			return branchSetting.getEURJPYRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.GBPJPY.getMarketCode()) {
			return branchSetting.getGBPJPYRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.EURGBP.getMarketCode()) {
			return branchSetting.getEURGBPRate();
		}
		// IDR
		else if(nMarketCode == ModelConst.CurrencyPair.USDIDR.getMarketCode()) {
			return branchSetting.getUSDIDRRate();
		} 
		// AUD
		else if(nMarketCode == ModelConst.CurrencyPair.AUDUSD.getMarketCode()) {
			return branchSetting.getAUDUSDRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.EURAUD.getMarketCode()) {
			return branchSetting.getEURAUDRate();
		}
		else if(nMarketCode == ModelConst.CurrencyPair.AUDJPY.getMarketCode()) {
			return branchSetting.getAUDJPYRate();
		}
		//CNY
		else if(nMarketCode == ModelConst.CurrencyPair.USDCNY.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getUSDCNYRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		//TWD
		else if(nMarketCode == ModelConst.CurrencyPair.USDTWD.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getUSDTWDRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		else if(nMarketCode == ModelConst.CurrencyPair.GBPTWD.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getGBPTWDRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		else if(nMarketCode == ModelConst.CurrencyPair.EURTWD.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getEURTWDRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		else if(nMarketCode == ModelConst.CurrencyPair.TWDJPY.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getTWDJPYRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		//HKD
		else if(nMarketCode == ModelConst.CurrencyPair.USDHKD.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getUSDHKDRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		else if(nMarketCode == ModelConst.CurrencyPair.GBPHKD.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getGBPHKDRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		else if(nMarketCode == ModelConst.CurrencyPair.EURHKD.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getEURHKDRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		else if(nMarketCode == ModelConst.CurrencyPair.HKDJPY.getMarketCode()) {
			try{
				if(branchSetting != null) {
					return branchSetting.getHKDJPYRate();
				}
			}catch(Throwable e){
				return null;
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param prodParam
	 * @param fxBranchCurrency
	 * @param nMarketCode
	 * @return int[]: market codes of the exchange rate products (currency1, then currency2), null if none
	 */
	public int[] getRelatedExchangeRateMarketCode(FXClientProductParam prodParam, FXBranchCurrency fxBranchCurrency, int nMarketCode) {
		// Picks the rate products needed to convert an order's P/L into branch currency. With
		// conversion type 1 the MatrixPL is looked up by hedge currency and market 0, otherwise by
		// market code with hedge 0; the defaults are conversion 0 and hedge 3. Each matrix
		// operator above 0 adds its currency code. With no matrix, JPY, EUR and GBP branches get
		// USDJPY, EURUSD or GBPUSD, and other branches get null.
		int[] arr = null;
		
		int nHedgeCurrency = 3, nConversionType = 0;
		
		// instanceof is false for null, so a null prodParam keeps the defaults.
		if(prodParam instanceof FXClientProductParam) {
			if(prodParam.getConversionType() != null) {
				nConversionType = prodParam.getConversionType();
			}
			if(prodParam.getCurrencyType() != null) {
				nHedgeCurrency = prodParam.getCurrencyType();
			}
		}
		MatrixPL matrixPL = FEControlMgr.getMatrixPL(fxBranchCurrency.getBranchCurrencyType(), (nConversionType == 1 ? nHedgeCurrency : 0), (nConversionType == 1 ? 0 : nMarketCode));
		if(matrixPL != null) {
			if(matrixPL.getOperator1().intValue() > 0) {
				arr = new int[1];
				arr[0] = matrixPL.getCurrency1();
			}
			// Operator 2 is checked on its own. When only it is set, its currency lands at index 0
			// and so fills product slot 1.
			if(matrixPL.getOperator2().intValue() > 0) {
				if(arr != null) {
					int[] newArr = new int[arr.length+1];
					System.arraycopy(arr, 0, newArr, 0, arr.length);
					// arr holds exactly one entry at this point, so the second currency goes to
					// index 1.
					newArr[1] = matrixPL.getCurrency2();
					arr = newArr;
				}else{
					arr = new int[1];
					arr[0] = matrixPL.getCurrency2();
				}
			}
		}else {
			if(fxBranchCurrency.equals(ModelConst.BranchCurrency.JPY)) {
				arr = new int[1];
				arr[0] = ModelConst.CurrencyPair.USDJPY.getMarketCode();
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.EUR)) {
				arr = new int[1];
				arr[0] = ModelConst.CurrencyPair.EURUSD.getMarketCode();
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.GBP)) {
				arr = new int[1];
				arr[0] = ModelConst.CurrencyPair.GBPUSD.getMarketCode();
			}else{
				arr = null;
			}
		}
		
		return arr;
	}
	
	
	/**
	 * wrapper overload method
	 * @throws Exception 
	 */
	public BigDecimal getFloatingPL(FXOrderOpen exch, BigDecimal nMarketPrice, BigDecimal nAsk,
			FXClientProductParam productParam, 
			FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, List streamProdTradingList) throws Exception {
		// Returns null unless the order, both prices, the product parameters, the branch setting
		// and the branch currency are all present. It uses the order's outstanding lot, takes the
		// branch currency's calc decimal as the scale, and looks up every rate itself.
		BigDecimal returnFPLVal = null;
		
		if(exch != null && nMarketPrice != null && nAsk != null && productParam != null && branchSetting != null && fxBranchCurrency != null) {
			returnFPLVal = getFloatingPL(exch.getMarketCode(), exch.getOutstandingLot(), exch.getSide(), 
					exch.getOpenPrice(), nMarketPrice, nAsk,
					productParam, branchSetting, fxBranchCurrency, streamProdTradingList, fxBranchCurrency.getCalcDecimal());
		}
		
		return returnFPLVal;
	}/*end getFloatingPL*/
	
	/**
	 * Calculate the Floating P/L
	 * @throws Exception 
	 */
	public BigDecimal getFloatingPL(int nMarketCode, BigDecimal nOutstandingSize, int nSide, BigDecimal nOpenPrice, BigDecimal nMarketPrice, BigDecimal nAsk, 
			FXClientProductParam productParam, 
			FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, List streamProdTradingList, int nScale) throws Exception {
		// Passing null rates makes every conversion fetch its rate through getExchangeRate.
		return getFloatingPL(nMarketCode, nOutstandingSize, nSide, nOpenPrice, nMarketPrice, nAsk, 
				productParam, branchSetting, fxBranchCurrency, streamProdTradingList, nScale, null, null);
	}
	
	public BigDecimal getFloatingPL(int nMarketCode, BigDecimal nOutstandingSize, int nSide, BigDecimal nOpenPrice, BigDecimal nMarketPrice, BigDecimal nAsk, 
			FXClientProductParam productParam, 
			FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, List streamProdTradingList, int nScale,  
			BigDecimal exRat1, BigDecimal exRat2) throws Exception {
		
		// Raw P/L is size × contract size × price move: a buy uses bid minus open, a sell uses
		// open minus ask. Example: a buy of 2 lots with contract size 1000, opened at 1.1000, with
		// bid 1.1050 gives 2 × 1000 × 0.0050 = 10. The price kept for matrix currency 0 is the
		// bid, or the ask for a sell.
		BigDecimal returnFPLVal = null;

		// Returns null when a price, the product parameters, the branch setting or the branch
		// currency is missing.
		if(nOpenPrice != null && nMarketPrice != null && nAsk != null && productParam != null && branchSetting != null && fxBranchCurrency != null) {
			double nPLVal = 0, nPrice = 0;
			if(nSide == 0) {//buy
				nPLVal = nOutstandingSize.multiply(new BigDecimal(productParam.getContractSize())).doubleValue() * (nMarketPrice.subtract(nOpenPrice)).doubleValue();
				nPrice = nMarketPrice.doubleValue();
			}else{//sell 
				nPLVal = nOutstandingSize.multiply(new BigDecimal(productParam.getContractSize())).doubleValue() * (nOpenPrice.subtract(nAsk)).doubleValue();
				nPrice = nAsk.doubleValue();
			}

			int nConversionType = 0;
			int nHedgeCurrency = 3;//default hedging currency
			int nMasterType = 1;
			if(productParam instanceof FXClientProductParam) {
				if(productParam.getConversionType() != null) 
					nConversionType = productParam.getConversionType();
				if (productParam.getCurrencyType() != null) {
					nHedgeCurrency = productParam.getCurrencyType().intValue();
				}
				if(productParam.getMasterType() != null) {
					nMasterType = productParam.getMasterType();
				}
			}
			
			// The zero is returned before any conversion or rounding, so its scale is 0 rather
			// than nScale.
			if(nMasterType == 3) {//no floating P/L for master type 3
				return BigDecimal.ZERO;
			}
			
			// IDR
			if(fxBranchCurrency.equals(ModelConst.BranchCurrency.IDR) && !isCFD(nMasterType)) {
				//PLVal = nPLVal * USDIDRMarketCode
				if(exRat1 != null) {
					// For an IDR branch with a master type other than 1 or 2, the value is first
					// multiplied by USDIDR, with exRat1 taking priority over a lookup, before the
					// matrix or per-currency step below also runs.
					nPLVal = nPLVal * exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDIDR.getMarketCode());
					nPLVal = nPLVal * exRate.doubleValue();
				}
			}
			/*end IDR */
			
			MatrixPL matrixPL = FEControlMgr.getMatrixPL(fxBranchCurrency.getBranchCurrencyType(), (nConversionType == 1 ? nHedgeCurrency : 0), (nConversionType == 1 ? 0 : nMarketCode));
			// A MatrixPL entry, when present, replaces the per-currency rules. Operator 1
			// multiplies and operator 2 divides by the rate of its currency, where currency 0
			// means the market price, and operator 2 applies only after operator 1 has. In this
			// overload the matrix rates are always looked up and exRat1 is not used.
			if(matrixPL != null) {
				if(matrixPL.getOperator1().intValue() > 0) {
					nPLVal = doMatrixCalculation(nPLVal, nPrice, matrixPL.getOperator1(), 
							matrixPL.getCurrency1(), 
							branchSetting, fxBranchCurrency, streamProdTradingList);
					if(matrixPL.getOperator2().intValue() > 0) {
						nPLVal = doMatrixCalculation(nPLVal, nPrice, matrixPL.getOperator2(), 
								matrixPL.getCurrency2(), 
								branchSetting, fxBranchCurrency, streamProdTradingList);
					}
				}
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.JPY)) {
				//PLVal = nPLVal * USDJPY CCY MarketCode
				if(exRat1 != null) {
					// Without a matrix, JPY, CNY, TWD and HKD branches multiply by their USD pair,
					// while EUR, GBP and AUD branches divide by theirs, preferring exRat1. For
					// example, 10 with USDJPY at 150 gives 1500, and 10 with EURUSD at 1.25 gives
					// 8. Any other branch currency leaves the value unconverted.
					nPLVal = nPLVal * exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDJPY.getMarketCode());
					nPLVal = nPLVal * exRate.doubleValue();
				}
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.EUR)) {
				//PLVal = nPLVal / EURUSD CCY MarketCode
				if(exRat1 != null) {
					nPLVal /= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.EURUSD.getMarketCode());
					nPLVal /= exRate.doubleValue();
				}
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.GBP)) {
				//PLVal = nPLVal / GBPUSD CCY MarketCode
				if(exRat1 != null) {
					nPLVal /= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.GBPUSD.getMarketCode());
					nPLVal /= exRate.doubleValue();
				}
			}
			// CNY
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.CNY)) {
				//PLVal = nPLVal * USDCNY
				if(exRat1 != null) {
					nPLVal *= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDCNY.getMarketCode());
					nPLVal *= exRate.doubleValue();
				}
			}
			// TWD
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.TWD)) {
				//PLVal = nPLVal * USDTWD
				if(exRat1 != null) {
					nPLVal *= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDTWD.getMarketCode());
					nPLVal *= exRate.doubleValue();
				}
			}
			// HKD
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.HKD)) {
				//PLVal = nPLVal * USDHKD
				if(exRat1 != null) {
					nPLVal *= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDHKD.getMarketCode());
					nPLVal *= exRate.doubleValue();
				}
			}
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.AUD)) {
				if(exRat1 != null) {
					nPLVal /= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.AUDUSD.getMarketCode());
					nPLVal /= exRate.doubleValue();
				}
			}
			// new BigDecimal(double) takes the exact binary value before HALF_UP rounding to
			// nScale places. Dividing by a zero rate gives an infinite double, which this
			// constructor rejects with NumberFormatException.
			returnFPLVal = new BigDecimal(nPLVal).setScale(nScale, RoundingMode.HALF_UP);
		}
		
		return returnFPLVal;	
	}
	
	/**
	 * Calculate the Floating P/L with the given exchange rates and unit contract size
	 */
	public BigDecimal getFloatingPL(int nMarketCode, BigDecimal nOutstandingSize, int nSide, BigDecimal nOpenPrice, BigDecimal nMarketPrice, BigDecimal nAsk, 
			FXClientProductParam productParam, 
			FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, List<StreamProductTrading> streamProdTradingList, int nScale,  
			BigDecimal exRat1, BigDecimal exRat2, Integer nUnitContractSize) {
		
		// Variant called by calculateOrderPL. The order's unit contract size, when given, replaces
		// the product contract size, and the matrix step uses exRat1 and exRat2 as passed instead
		// of looking rates up. Unlike the other overloads it declares no checked exception.
		BigDecimal returnFPLVal = null;

		if(nOpenPrice != null && nMarketPrice != null && nAsk != null && productParam != null && branchSetting != null && fxBranchCurrency != null) {
			// unit contract size of the order, else contract size of the product
			double nContractSize = nUnitContractSize != null ? nUnitContractSize.intValue() : productParam.getContractSize().intValue();
			// All arithmetic is in double. Example: a sell of 1 lot with unit size 100, opened at
			// 150.20, with ask 150.00 gives 100 × 0.20 = 20 before conversion.
			double nSizeVal = nOutstandingSize.doubleValue() * nContractSize;
			double nPLVal = 0, nPrice = 0;
			if(nSide == 0) {//buy
				nPLVal = nSizeVal * (nMarketPrice.doubleValue() - nOpenPrice.doubleValue());
				nPrice = nMarketPrice.doubleValue();
			}else{//sell 
				nPLVal = nSizeVal * (nOpenPrice.doubleValue() - nAsk.doubleValue());
				nPrice = nAsk.doubleValue();
			}

			int nConversionType = 0;
			int nHedgeCurrency = 3;//default hedging currency
			int nMasterType = 1;
			if(productParam instanceof FXClientProductParam) {
				if(productParam.getConversionType() != null) 
					nConversionType = productParam.getConversionType();
				if (productParam.getCurrencyType() != null) {
					nHedgeCurrency = productParam.getCurrencyType().intValue();
				}
				if(productParam.getMasterType() != null) {
					nMasterType = productParam.getMasterType();
				}
			}
			
			if(nMasterType == 3) {//no floating P/L for master type 3
				return new BigDecimal("0");
			}
			
			// IDR
			if(fxBranchCurrency.equals(ModelConst.BranchCurrency.IDR) && !FXCalcWorker.isCFD(nMasterType)) {
				//PLVal = nPLVal * USDIDRMarketCode
				BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDIDR.getMarketCode());
				// The IDR step here always looks up USDIDR, does not use exRat1, and decides CFD
				// through FXCalcWorker.isCFD rather than the local isCFD.
				nPLVal = nPLVal * exRate.doubleValue();
			}
			/*end IDR */
			
			MatrixPL matrixPL = FEControlMgr.getMatrixPL(fxBranchCurrency.getBranchCurrencyType(), (nConversionType == 1 ? nHedgeCurrency : 0), (nConversionType == 1 ? 0 : nMarketCode));
			if(matrixPL != null) {
				if(matrixPL.getOperator1().intValue() > 0) {
					// currency 0 means the market price itself, otherwise the given exchange rate
					nPLVal = doMatrixCalculation(nPLVal, matrixPL.getOperator1(), 
							matrixPL.getCurrency1().intValue() == 0 ? nPrice : exRat1.doubleValue());
					// The second rate is exRat2 unless currency 2 is 0, in which case the market
					// price is used.
					if(matrixPL.getOperator2().intValue() > 0) {
						nPLVal = doMatrixCalculation(nPLVal, matrixPL.getOperator2(), 
								matrixPL.getCurrency2().intValue() != 0 ? exRat2.doubleValue() : nPrice);
					}
				}
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.JPY)) {
				//PLVal = nPLVal * USDJPY CCY MarketCode
				if(exRat1 != null) {
					nPLVal = nPLVal * exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDJPY.getMarketCode());
					nPLVal = nPLVal * exRate.doubleValue();
				}
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.EUR)) {
				//PLVal = nPLVal / EURUSD CCY MarketCode
				if(exRat1 != null) {
					nPLVal /= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.EURUSD.getMarketCode());
					nPLVal /= exRate.doubleValue();
				}
			}else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.GBP)) {
				//PLVal = nPLVal / GBPUSD CCY MarketCode
				if(exRat1 != null) {
					nPLVal /= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.GBPUSD.getMarketCode());
					nPLVal /= exRate.doubleValue();
				}
			}
			// CNY
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.CNY)) {
				//PLVal = nPLVal * USDCNY
				if(exRat1 != null) {
					nPLVal *= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDCNY.getMarketCode());
					nPLVal *= exRate.doubleValue();
				}
			}
			// TWD
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.TWD)) {
				//PLVal = nPLVal * USDTWD
				if(exRat1 != null) {
					nPLVal *= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDTWD.getMarketCode());
					nPLVal *= exRate.doubleValue();
				}
			}
			// HKD
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.HKD)) {
				//PLVal = nPLVal * USDHKD
				if(exRat1 != null) {
					nPLVal *= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.USDHKD.getMarketCode());
					nPLVal *= exRate.doubleValue();
				}
			}
			else if(fxBranchCurrency.equals(ModelConst.BranchCurrency.AUD)) {
				if(exRat1 != null) {
					nPLVal /= exRat1.doubleValue();
				}else{
					BigDecimal exRate = getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, ModelConst.CurrencyPair.AUDUSD.getMarketCode());
					nPLVal /= exRate.doubleValue();
				}
			}
			returnFPLVal = new BigDecimal(nPLVal).setScale(nScale, RoundingMode.HALF_UP);
		}
		
		return returnFPLVal;	
	}
	
	/**
	 * Currency 0 takes the given market price; any other code is resolved through the public
	 * getExchangeRate with the optional close rate before the operator is applied.
	 */
	private Double doMatrixCalculation(Double nPLVal, Double nMarketPrice, int nOpVal, int nCurrVal, FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, 
			List streamProdTradingList, CloseExRate closeEx) {
		/* get exchange rate */
		double nExchangeRate = nCurrVal == 0 ? nMarketPrice : getExchangeRate(branchSetting, fxBranchCurrency, streamProdTradingList, nCurrVal, closeEx).doubleValue();
		
		return doMatrixCalculation(nPLVal, nOpVal, nExchangeRate);
	}
	
	/**
	 * Same matrix step with no close rate.
	 */
	private double doMatrixCalculation(Double nPLVal, Double nMarketPrice, int nOpVal, int nCurrVal, FXBranchSetting branchSetting, FXBranchCurrency fxBranchCurrency, 
			List<StreamProductTrading> streamProdTradingList) {
		return doMatrixCalculation(nPLVal, nMarketPrice, nOpVal, nCurrVal, branchSetting, fxBranchCurrency, streamProdTradingList, null);
	}
	
	/**
	 * Operator 1 multiplies and operator 2 divides; any other value returns the input unchanged.
	 * Example: 10 with operator 2 and rate 1.25 gives 8.
	 */
	private double doMatrixCalculation(Double nPLVal, int nOpVal, double nExchangeRate) {
		if(nOpVal == 1) {
			nPLVal = nPLVal * nExchangeRate;
		}else if(nOpVal == 2) {
			nPLVal = nPLVal / nExchangeRate;
		}
		return nPLVal;
	}

	/**
	 * Uses the same change test as calculateOrderPL. For side 0 with strategy 0, or side 1 with
	 * strategy 1, the settlement is (ask − strike) × size × unit size when ask is below strike.
	 * For any other combination it is (strike − bid) × size × unit size when bid is above strike.
	 * Otherwise it is zero, so it is never positive. Example: strike 100, ask 98, size 2 and unit
	 * size 10 give −40.
	 */
	private boolean calculateOptionMarginSettlement(FXOrderConsolidate order, OrderFloatingPLDetail detail, BigDecimal nBid, BigDecimal nAsk) {
		BigDecimal currentMarginSettlement = detail.getMarketPrice();
		boolean bUpdate = false;
		if(currentMarginSettlement == null || detail.getMarketPrice().compareTo(nBid) != 0 
				|| (detail.getLatestExchangeRate1() != null && detail.getExchangeRate1().compareTo(detail.getLatestExchangeRate1()) != 0)
				|| (detail.getLatestExchangeRate2() != null && detail.getExchangeRate2().compareTo(detail.getLatestExchangeRate2()) != 0)) {
			BigDecimal nMarginSettlement = BigDecimal.ZERO;
			if((order.getSide().intValue() == 0 && order.getStrategy().intValue() == 0) 
					||	(order.getSide().intValue() == 1 && order.getStrategy().intValue() == 1)) {
				if(nAsk.compareTo(order.getStrikePrice()) < 0) {
					nMarginSettlement = nAsk.subtract(order.getStrikePrice()).multiply(order.getOutstandingSize()).multiply(new BigDecimal(order.getUnitContractSize()));
				}
			}else{
				if(nBid.compareTo(order.getStrikePrice()) > 0) {
					nMarginSettlement = order.getStrikePrice().subtract(nBid).multiply(order.getOutstandingSize()).multiply(new BigDecimal(order.getUnitContractSize()));
				}
			}
			//convert to branch currency first
			if(nMarginSettlement.compareTo(BigDecimal.ZERO) != 0) {
				// A zero settlement skips conversion. An IDR branch multiplies by the fixed USDIDR
				// rate, or by 1 when none is set. Then a MatrixPL chosen as in getFloatingPL
				// applies its operators with the latest fetched rates, which is why this runs
				// before those rates are cleared below.
				if(FEControlMgr.getBranchCurrency().equals(ModelConst.BranchCurrency.IDR)) {
					nMarginSettlement = nMarginSettlement.multiply(FEControlMgr.getBranchSetting().getUSDIDRRate() != null ? FEControlMgr.getBranchSetting().getUSDIDRRate() : BigDecimal.ONE);
				}
				
				FXClientProductParam productParam = FEControlMgr.getProductParam(order.getClientCode(), order.getMarketCode().intValue());
				if(productParam != null) {
					int nConversionType = 0;
					if(productParam.getConversionType() != null) {
						nConversionType = productParam.getConversionType();
					}
					int hedgeCurrency = 3;
					if(productParam.getCurrencyType() != null) {
						hedgeCurrency = productParam.getCurrencyType().intValue();
					}
					MatrixPL matrixPL = FEControlMgr.getMatrixPL(FEControlMgr.getBranchCurrency().getBranchCurrencyType(), (nConversionType == 1 ? hedgeCurrency : 0), (nConversionType == 1 ? 0 : order.getMarketCode()));
					if(matrixPL != null) {
						if(matrixPL.getOperator1().intValue() > 0) {
							nMarginSettlement = new BigDecimal(doMatrixCalculation(
									nMarginSettlement.doubleValue(), 
									matrixPL.getOperator1(), 
									detail.getLatestExchangeRate1().doubleValue()));
							if(matrixPL.getOperator2().intValue() > 0) {
								nMarginSettlement = new BigDecimal(doMatrixCalculation(
										nMarginSettlement.doubleValue(), 
										matrixPL.getOperator2(), 
										detail.getLatestExchangeRate2().doubleValue()));
							}
						}
					}
				}
			}
			
			// option Floating P/L is taken from the order
			detail.setFloatingPL(order.getNumFloatingPL());
			// Rounded HALF_UP to the branch currency's calc decimal; the market price and rates
			// are then rotated exactly as in calculateOrderPL.
			detail.setMarginSettlement(nMarginSettlement.setScale(FEControlMgr.getBranchCurrency().getCalcDecimal().intValue(), RoundingMode.HALF_UP));
			detail.setMarketPrice(nBid);
			detail.setExchangeRate1(detail.getLatestExchangeRate1());
			detail.setExchangeRate2(detail.getLatestExchangeRate2());
			detail.setLatestExchangeRate1(null);
			detail.setLatestExchangeRate2(null);
			
			// store the previous order floating P/L  
			mapOpenFPL.put(order.getnID(), detail);
			bUpdate = true;
		}
		
		return bUpdate;
	}
	
	/**
	 * Returns null for a client code that has never been seeded; seeded clients start at zero
	 * after each reset.
	 */
	public BigDecimal getClientTotalMarginSettlement(String clientCode) {
		if(!mapClientTotalMarginSettlement.containsKey(clientCode)) return null;
		return mapClientTotalMarginSettlement.get(clientCode);
	}
	
	public BigDecimal getClientTotalLongOptionFPL(String clientCode) {
		if(mapClientTotalLongOptionFPL.containsKey(clientCode)) return mapClientTotalLongOptionFPL.get(clientCode);
		return null;
	}
	
	public BigDecimal getClientTotalShortBinaryFPL(String clientCode) {
		if(mapClientTotalShortBinaryFPL.containsKey(clientCode)) return mapClientTotalShortBinaryFPL.get(clientCode);
		return null;
	}
	
	/**
	 * True for master types 1 and 2. In the 13-argument getFloatingPL these types skip the IDR
	 * conversion.
	 */
	public static boolean isCFD(int nMasterType) {
		return nMasterType == 1 || nMasterType == 2;
	}
}
