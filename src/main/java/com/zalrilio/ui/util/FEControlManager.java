/*
 * Keeps the front-end copy of a trading session's settings, products, accounts and order lists,
 * loading them from the server through a ControlManager and keeping them current through a
 * client-update listener. init runs InitTask, which loads the latest settings (branch, product
 * parameters, accounts, agent), then the order lists and consolidated lists, and builds the PL
 * manager before it registers CtrlMgrFEClientUpdateListener. That listener's callbacks replace the
 * cached lists and then notify the registered OrderListeners. Branch, agent and client parameters
 * are decoded into flags on this object and on the shared ServerProperties. Order lists sit behind
 * one read-write lock and product lists behind another, and the daily order lists feed a
 * pending-order tracker that reports failed or partly filled market orders as a popup or a
 * notification.
 */
package com.zalrilio.ui.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalrilio.AppContext;
import com.zalrilio.Main;
import com.zalrilio.NotificationActivity;
import com.zalrilio.R;
import com.zalrilio.apicore.AccountWorker;
import com.zalrilio.apicore.ControlManager;
import com.zalrilio.apicore.FEControlManagerInterface;
import com.zalrilio.apicore.FXCalcWorker;
import com.zalrilio.apicore.MiscellaneousWorker;
import com.zalrilio.apicore.QSManager;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.CloseExRate;
import com.zalrilio.model.FXAgent;
import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXBranchSetting;
import com.zalrilio.model.FXClient;
import com.zalrilio.model.FXClientAccount;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXCurrencyPair;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderConsolidateHistorical;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXSecuritySetting;
import com.zalrilio.model.MatrixPL;
import com.zalrilio.model.MatrixRebase;
import com.zalrilio.model.MatrixRebaseKey;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.model.abstractmodel.FXOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.quote.IFETimerListener;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.listener.FEClientUpdateListener;
import com.zalrilio.util.FastArrayList;
import com.zalrilio.util.ListenerManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FEControlManager implements FEControlManagerInterface {
	
	private final static String tag = "FEControlManager";
	/**
	 * Shared application-wide properties object; many of the branch, agent and client parameters
	 * decoded here are written into it, so other screens read them from there.
	 */
	private final static ServerProperties serverProperties = AppContext.getServerProperties();
	
	/**
	 * Toggled only by startRefreshPLCalc and stopRefreshPLCalc and read through isRefreshPLCalc.
	 */
	private boolean bRefreshPLCalc = false;
	
	/**
	 * Set by the InitTask or OrderInitTask constructor; most methods here dereference it, so init
	 * must run before they are used.
	 */
	private ControlManager controlMgr;
	private FXAgent fxAgent;
	private InitTask task;
	/**
	 * Client accounts from part 2 of the latest-setting record, or as pushed by
	 * onClientAccountChanged; searched by getClientAccount.
	 */
	private ArrayList accountList;
	/**
	 * Product parameters, filtered by productParamListLight for agents and reordered by
	 * rebuildProductList; the refresh paths replace it under m_productWriteLock.
	 */
	private ArrayList<FXClientProductParam> productParamList;
	/**
	 * Today's open orders; processingOrderInfo scans them to track pending market orders.
	 */
	private ArrayList dailyOrderList;
	/**
	 * Today's settle orders; scanned the same way for pending settle orders and used by the
	 * close-position getters.
	 */
	private ArrayList dailySettleList;
	private ArrayList limitOpenList;
	private ArrayList limitSettleList;
	/**
	 * Consolidated open orders from the trade manager or onOrderConsolidateChanged;
	 * getOpenOrderConsolidateList copies it under the read lock.
	 */
	private List<FXOrderConsolidate> m_openOrderList;
	/**
	 * Historical consolidated orders for the range in m_closeOrderRange; starts empty so the
	 * filters can run before the first load.
	 */
	private List<FXOrderConsolidateHistorical> m_closeOrderList = new ArrayList<FXOrderConsolidateHistorical>();
	/**
	 * Settle orders seen in a pending status, keyed by close ticket (0 when the ticket is null);
	 * an entry is removed once a later status for that ticket arrives.
	 */
	private HashMap<Long,FXOrderClose> pendingSettleOrder = new HashMap<Long,FXOrderClose>();
	/**
	 * Open orders seen in a pending status, keyed by open ticket (0 when the ticket is null), with
	 * the same removal rule as pendingSettleOrder.
	 */
	private HashMap<Long,FXOrderOpen> pendingOrder = new HashMap<Long,FXOrderOpen>();
	/**
	 * Per-client sum of the premiums on type-8 outstanding orders; rebuilt as a new map on each
	 * recalculation, inside lockPremium.
	 */
	private HashMap<String, BigDecimal> mapClientOutstandingPremium;
	private Object lockPremium = new Object();
	private ArrayList outstandingOrderList;
	private FastArrayList productDescriptionList;
	private FastArrayList productQSDescriptionList;
	private FastArrayList productMarketCodeList;
	private FastArrayList productFXCurrencyPairList;
	/**
	 * Static, so every instance shares the closing exchange rates; setCloseExRateMap clears and
	 * refills it in place.
	 */
	private static HashMap<String,CloseExRate> closeExRateMap = new HashMap<String,CloseExRate>();
	private static Map<MatrixRebaseKey,MatrixRebase> matrixRebaseMap = new HashMap<MatrixRebaseKey, MatrixRebase>();
	private HashMap priceMap;  //for closing price
	private HashMap openPriceMap;  //for open price
	private HashMap productQuoteTypeMap;  //for product in quote type
	private ArrayList productQuoteTypeList;  //for product in quote type
	/**
	 * Current trade date in millis, parsed with the local format; the STZ field below is the same
	 * date parsed in the server time zone. Both keep their last successfully parsed value.
	 */
	private long currentTradeDateMillis;
	private long currentServerTradeDateMillis;
	/**
	 * Server time from the last onServerTimeChanged, shifted by timeZoneAdjustment; null until the
	 * first callback, and while null getCurrentServerTime falls back to local time.
	 */
	private Date latestSavedServerTime;
	private Date currentLocalTime;
	private Date currentServerTime;
	/**
	 * Milliseconds to subtract from the local clock to get server time: the timezone adjustment
	 * plus how far the local clock was ahead of the reported server time.
	 */
	private long nServerLocalTimeDiff;
	private long timeZoneAdjustment;
	/**
	 * Checked by the timer thread on each 100 ms pass; stopTimerSecondThread sets it to end the
	 * loop.
	 */
	private boolean timerThreadShouldStop;
	
	/**
	 * True when the branch parameter nStopLossTakeProfitDisabled is 0.
	 */
	private boolean isSLTP = false;
	/**
	 * Reset to false at the start of refreshLatestSetting, then raised by a branch, agent or
	 * client read-only parameter equal to 1.
	 */
	private boolean isReadOnly = false;
	private boolean isDemoBranch = false;
	/**
	 * Set once any product's category is not Forex; no path in this class sets it back to false.
	 */
	private boolean isCFDProductTrading=false;
	public  boolean IsAutoSwitching=false;
	/**
	 * 1, 2 or 3 from the branch sSettleType: F gives 2, L gives 3, and any other value or a
	 * missing key gives 1.
	 */
	private int hedgeMode = 1;
	
	/**
	 * Set to 1, 2 or 3 at the end of refreshLatestSetting from the password-disabled setting and
	 * the multi-agent flag; a combination that matches no branch leaves it unchanged.
	 */
	private int nBranchAgentMode = 0;
	private boolean bServiceCommission = false;
	private boolean isShowTradingCentralButton = false;
	private boolean isSupportQuoteTab = false;
	private boolean isCS = false;
	private int nAgentCodeType = 0;
	
	/**
	 * OrderListeners told of list changes; addOrderListListener refuses duplicates.
	 */
	private List orderListenerList = Collections.synchronizedList(new ArrayList());
	private Object lockUpdateOrderListenerUI = new Object();
	/**
	 * Created by InitTask after the settings, and the order lists unless a password change is
	 * forced, are loaded; while it is null the PL getters return null.
	 */
	private IFXOrderPLManager plManager;
	private CtrlMgrFEClientUpdateListener clientUpdateListener;
	/**
	 * Branch margin-call alert levels, appended from nFEMarginCallAlertLevel1 to 3 on every
	 * rebuildBranchParameter call.
	 */
	private List marginCallAlertLevelList = Collections.synchronizedList(new ArrayList());
	
	private ListenerManager<ClientProductParamListener> clientProductParamListenerManager = new ListenerManager<ClientProductParamListener>();
	private ListenerManager<IFETimerListener> m_timerListenerManager = new ListenerManager<IFETimerListener>();
	
	/**
	 * Index 0 is the trade date minus seven days and index 1 the trade date, as sent with the last
	 * historical consolidated-order request.
	 */
	private Date []m_closeOrderRange = new Date[2];
	/**
	 * Written by the timer thread with the latest server time and read by the listener visitor
	 * that thread creates.
	 */
	private Calendar time = Calendar.getInstance(); 
	
	/**
	 * Guards the order lists and the pending-order maps; the read getters hold the read lock only
	 * while they take the reference or make a copy.
	 */
	private ReadWriteLock m_orderLock = new ReentrantReadWriteLock(); 
	private final Lock m_orderReadLock = m_orderLock.readLock();
	private final Lock m_orderWriteLock = m_orderLock.writeLock();
	
	/**
	 * Guards productParamList and the product lists built from it; being reentrant, it lets
	 * refreshLatestSetting and rebuildProductList take the write lock again while they already
	 * hold it.
	 */
	private ReadWriteLock m_productLock = new ReentrantReadWriteLock(); 
	private final Lock m_productReadLock = m_productLock.readLock();
	private final Lock m_productWriteLock = m_productLock.writeLock();
	
	/**
	 * Starts InitTask, which loads everything in the background; the task's constructor runs here
	 * on the calling thread and sets controlMgr.
	 */
	public void init(Activity currentActivity, Intent nextIntent,boolean isLogoutOnError,boolean forceChangePwd){
		
		task = new InitTask(this,currentActivity,nextIntent,isLogoutOnError,forceChangePwd);
		task.execute();
	}
	
	public boolean isRefreshPLCalc(){
		return bRefreshPLCalc;
	}
	public boolean isSLTP(){
		return isSLTP;
	}
	public void stopRefreshPLCalc() {
		bRefreshPLCalc = false;
	}
	
	public void startRefreshPLCalc() {
		bRefreshPLCalc = true;
	}
	
	public void stopPLCalculateManager(){
		if (isRefreshPLCalc()) {
			stopRefreshPLCalc();
		}
	}

	/**
	 * Registers the update listener with the ControlManager; InitTask calls this only after it has
	 * built a new listener.
	 */
	public void startClientMapPolling() {
		
		controlMgr.addClientUpdateListener(clientUpdateListener);
	}
	
	/**
	 * Unregisters the listener so no further updates are applied to the cached lists.
	 */
	public void stopClientMapPolling() {
		
		controlMgr.removeClientUpdateListener(clientUpdateListener);
	}
	
	public CloseExRate getCloseExRate(int marketCode){
		
		return controlMgr.getCloseExRate(marketCode);
	}
	
	public MatrixRebase getMatrixRebase(int masterType,int transType,int mainProductCode){
		
		return controlMgr.getMatrixRebase(masterType,transType,mainProductCode);
	}
	
	public void refreshSetting() throws MessageException, IOException, FXException{
		
		refreshSetting(false);
	}
	
	public void refreshSetting(boolean isRebuild) throws FieldNotFoundException, MessageException, FXException, IOException {
		
		// refresh product list structure, etc settings
		
		controlMgr.refreshProductSetting();//*Begin Retrieve ProductSetting
		refreshLatestSetting(isRebuild);
	}
	
	
	@Override
	public void refreshLatestSetting(boolean isRebuild) throws MessageException, FXSessionException, FXConnectionException, FXProcessException, IOException, FieldNotFoundException {//*Begin Retrieve LatestSetting(BranchSetting, ClientProductParam, ClientAccount, FXAgent)
		
		// The reply record carries four compressed parts in a fixed order: 0 branch setting, 1
		// product parameters, 2 client accounts, 3 agent.
		NRecord latestSetting =  AccountWorker.refreshLatestSetting(controlMgr,controlMgr.getSessionID(),controlMgr.getUserInfo().getIsAgent(), controlMgr.getBranchCode());
		// Cleared before decoding, because the branch, agent and client steps below can only set
		// it to true.
		isReadOnly = false;
		//prepare branchSetting
		byte[] branchSettingBytes =(byte[])latestSetting.getValueByIndex(0);
		NRecord tmpRecord = ModelHelper.compressByteToNRecord(branchSettingBytes);
		FXBranchSetting branchSetting = new FXBranchSetting(tmpRecord);
		// Must be stored before rebuildBranchParameter, which reads it back through
		// getBranchSetting.
		controlMgr.setBranchSetting(branchSetting);
		rebuildBranchParameter();
		
		// The write lock covers both the swap and the agent filtering, so readers that take the
		// read lock do not see the unfiltered list.
		m_productWriteLock.lock();
		try{
		//prepare productParamList
		byte[] productParamListBytes = (byte[])latestSetting.getValueByIndex(1);
		productParamList = ModelHelper.nResultSetToArrayList(ModelHelper.compressByteToNResultSet(productParamListBytes));

		productParamListLight();
		
		}finally{
			m_productWriteLock.unlock();
		}

		// Runs after the lock is released and takes the write lock itself to reorder the list and
		// rebuild the derived product lists.
		rebuildProductList(isRebuild);

		// prepare clientAccount
		byte[] clientAccountListBytes =(byte[])latestSetting.getValueByIndex(2);
		accountList = ModelHelper.nResultSetToArrayList(ModelHelper.compressByteToNResultSet(clientAccountListBytes));

		//prepare agent setting
		byte[] agentBytes =(byte[])latestSetting.getValueByIndex(3);
		NRecord tmpRecord2 = ModelHelper.compressByteToNRecord(agentBytes);
		// Cleared first, so a missing agent part leaves fxAgent null instead of keeping the
		// previous agent.
		fxAgent =null;
		if (tmpRecord2!=null){
			fxAgent = new FXAgent(tmpRecord2);
		}
		// Needs fxAgent and, for clients, the ControlManager client list.
		rebuildAgentAndClientParameter();
		
		//prepare security setting
		MiscellaneousWorker.refreshSecuritySetting(controlMgr, controlMgr.getBranchCode(), controlMgr.getIsAgent() ? "Agent" : "Client");
		
		//prepare Branch Currency
		int branchCurrencyType = controlMgr.getBranchSetting().getBranchCurrencyType().intValue();
		 
		// The currency type indexes the fixed BranchCurrency table, and the number formatter is
		// then set from that currency.
		controlMgr.setBranchCurrency(ModelConst.BranchCurrency.get(branchCurrencyType));
		
		Helper.setBigDecimalFormatCurrency(controlMgr.getBranchCurrency());
		
		// Password disabled (1) with a single agent gives mode 1; password enabled (0) with
		// multi-agent gives mode 2 and isCS; enabled with a single agent gives mode 3, with isCS
		// only when nAgentCodeType is 27. Password disabled with multi-agent matches no branch and
		// keeps the previous values.
		if(this.getSecuritySetting().getPasswordDisabled().equals(1) && (!this.getBranchSetting().isMultiAgent())){
			nBranchAgentMode = 1;	
			isCS = false;
		}else if(this.getSecuritySetting().getPasswordDisabled().equals(0) && this.getBranchSetting().isMultiAgent()){
			nBranchAgentMode = 2;
			isCS =true;
		}else if(this.getSecuritySetting().getPasswordDisabled().equals(0) && !this.getBranchSetting().isMultiAgent() ){
			nBranchAgentMode = 3;
			if(nAgentCodeType == 27){
				isCS =true;
			}else{
				isCS =false;
			}
		}			
		
		
	}

	/**
	 * Agents take the read-only flag and password complexity from their own parameters; clients
	 * take them from the first client's parameters, which also supply the margin in/out site
	 * entries. Password complexity falls back to 0 when its key is missing, while read-only is
	 * only ever switched on here.
	 */
	private void rebuildAgentAndClientParameter() {
		if (controlMgr.getIsAgent()){	
			if (fxAgent!=null){
				HashMap agentParma=fxAgent.getAgentParmeters();
				if (agentParma.containsKey("nReadOnly")){
					if (agentParma.get("nReadOnly").equals("1")){
						isReadOnly = true;
						serverProperties.setReadOnly(isReadOnly);
					}
				}
				if (agentParma.containsKey("nPasswordComplexityType")){
					// parseInt throws on a non-numeric value, and the exception passes up through
					// refreshLatestSetting to its caller.
					int nPasswordComplexityType = Integer.parseInt(agentParma.get("nPasswordComplexityType").toString());
					serverProperties.setUserPasswordComplexity(nPasswordComplexityType);
				}else{
					serverProperties.setUserPasswordComplexity(0);
				}
			}
		}else{
			ArrayList<FXClient> clientList = controlMgr.getClientList();
			// Uses the first client only; an empty client list makes get(0) throw.
			HashMap clientPara=clientList.get(0).getClientParameters();
			if(clientPara!=null){
				if (clientPara.containsKey("nReadOnly")){
					if (clientPara.get("nReadOnly").equals("1")){
						isReadOnly = true;
						serverProperties.setReadOnly(isReadOnly);
					}
				}
				if(clientPara.containsKey("sMarginInSite")){
					String sMarginInSite = clientPara.get("sMarginInSite").toString();
					serverProperties.setsMarginInSite(sMarginInSite);
				}
				if(clientPara.containsKey("sMarginOutSite")){
					String sMarginOutSite = clientPara.get("sMarginOutSite").toString();
					serverProperties.setsMarginOutSite(sMarginOutSite);
				}
				if (clientPara.containsKey("nPasswordComplexityType")){
					int nPasswordComplexityType = Integer.parseInt(clientPara.get("nPasswordComplexityType").toString());
					serverProperties.setUserPasswordComplexity(nPasswordComplexityType);
				}else{
					serverProperties.setUserPasswordComplexity(0);
				}
			}
		}
	}
	
	public MatrixPL getMatrixPL(int masterType,int transType,int mainProductCode){
		
		return controlMgr.getMatrixPL(masterType,transType,mainProductCode);
	}
	
	/**
	 * Runs for agents only. It keeps every entry with a blank client code and the first
	 * client-specific entry for each market code. A later entry for a market code already seen is
	 * kept only when checkAdd matches it against one of the kept entries.
	 */
	private void productParamListLight(){
		m_productWriteLock.lock(); 
		
		try{
			if(controlMgr.getUserInfo().getIsAgent()){
				ArrayList clientProductParamLight=new ArrayList();
				ArrayList symbolAdd=new ArrayList();
				// Example over [X(blank, 7), Y(C1, 7), Z(C2, 7)]: X is kept for its blank code, Y
				// as the first client entry for code 7, and Z only if checkAdd(Z, X) or
				// checkAdd(Z, Y) is true.
				for(int i=0;i<productParamList.size();i++){
					FXClientProductParam pp=(FXClientProductParam)productParamList.get(i);
					if(pp.getClientCode().equals("")){
						clientProductParamLight.add(pp);
					}else{
						// symbolAdd records the market codes that already have a client-specific
						// entry kept.
						if(symbolAdd.contains(pp.getMarketCode())){
							for(int j=0;j<clientProductParamLight.size();j++){
								if(checkAdd(pp,(FXClientProductParam)clientProductParamLight.get(j))){
									clientProductParamLight.add(pp);
									break;	
								}
							}
						}else{
							clientProductParamLight.add(pp);
							symbolAdd.add(pp.getMarketCode());
						}
					}
				}
				// The filtered result replaces the list only when it is non-empty; otherwise the
				// full list stays.
				if(clientProductParamLight.size()!=0){
					productParamList.clear();
					productParamList.addAll(clientProductParamLight);
				}
			}
		}finally{
			m_productWriteLock.unlock();
		}
	}
	
	/**
	 * True when both entries have the same market code, pp has a non-blank client code, and at
	 * least one comparison in the chain below holds; any exception is logged and the method
	 * returns false.
	 */
	private boolean checkAdd(FXClientProductParam pp, FXClientProductParam p){
		try{
			if(pp.getMarketCode().intValue()==p.getMarketCode().intValue()&&!pp.getClientCode().equals("")){
				if(pp.getContractSize().equals(p.getContractSize())){
					return true;
				}else if(!pp.getDayCommission().equals(p.getDayCommission())){
					return true;
				}else if(!pp.getDayMargin().equals(p.getDayMargin())){
					return true;
				}else if(!pp.getDayHedgeMargin().equals(p.getDayHedgeMargin())){
					return true;
				}else if(pp.getMarginType().equals(p.getMarginType())){
					return true;
				}else if(pp.getCommissionType().equals(p.getCommissionType())){
					return true;
				}else if(!pp.getDiscountCommission().equals(p.getDiscountCommission())){
					return true;
				}else if(pp.getTradability().equals(p.getTradability())){
					return true;
				}else if(pp.getVisibility().equals(p.getVisibility())){
					return true;
				}
			}
		}catch(Throwable tr){
			Log.e(tag, "build clientProductParamLight Error",tr);
		}
		return false;
	}

	/**
	 * Returns the live list without taking the product lock.
	 */
	public List<FXClientProductParam> getProductParamList() {
		return (List<FXClientProductParam>)productParamList;
	}
	
	/**
	 * Copies the list under the read lock, then scans it from the last entry to the first. Each
	 * entry with the wanted market code (or any code when marketCode is null) that this user may
	 * see replaces the result, and an exact client-code match stops the scan. Without a match the
	 * earliest qualifying entry wins. Example for an agent over [A(blank, 7), B(C1, 7), C(C2, 7)]:
	 * asking for C1 visits C, then B, and stops at B; asking for C9 ends at A.
	 */
	public FXClientProductParam getProductParam(String clientCode, Integer marketCode) {
		
		m_productReadLock.lock(); 
		
		List<FXClientProductParam> list = null;
		try{
			if(productParamList == null){
				return null;
			}else{
				list = new ArrayList<FXClientProductParam>(productParamList);
			}
		}finally{
			m_productReadLock.unlock();
		}
		
		FXClientProductParam parameter = null;
		// Returns null when the ControlManager has no user info.
		if (controlMgr.getUserInfo() == null) return parameter;
		int tempLen = list.size();
		while (tempLen-- > 0) {
			FXClientProductParam parameterTmp = list.get(tempLen);
			if ((marketCode == null || parameterTmp.getMarketCode().equals(marketCode)) && 
			(controlMgr.getIsAgent() || !parameterTmp.getClientCode().equals(""))) {		
				parameter = parameterTmp;
				if (parameter.getClientCode().equals(clientCode)) break;
			}
		}
		
		return parameter;
	}

	/**
	 * Searches from the end for the client with this code in the current branch; returns null when
	 * there is no match or no client list.
	 */
	public FXClient getClient(String clientCode) {
		ArrayList<FXClient> clientList = controlMgr.getClientList();
		if (clientList == null) return null;
		int tempLen = clientList.size();
		while (tempLen-- > 0) {
			FXClient clientTmp = (FXClient) clientList.get(tempLen);
			if (clientTmp.getClientCode().equals(clientCode) && clientTmp.getBranchCode().equals(controlMgr.getBranchCode())) return clientTmp;
		}
		return null;
	}
	
	/**
	 * Looks up the pair built from the product parameters, searching a copy from the end. When the
	 * market code is not among them, it falls back to the fixed ModelConst pairs for the codes
	 * listed below, and returns null for any other code.
	 */
	public FXCurrencyPair getFXCurrencyPair(int marketCode) {
		
		List list = null; 
		m_productReadLock.lock(); 
		
		try{
			if(productFXCurrencyPairList != null){
				list = new ArrayList(productFXCurrencyPairList);
			}
		}finally{
			m_productReadLock.unlock();
		}
		
		if(list == null)
			return null;
		for (int i = list.size() -1; i>=0; i--){
			FXCurrencyPair fxc = (FXCurrencyPair) list.get(i);
			if (fxc.getMarketCode().equals(marketCode)) {
				return fxc;
			}
		}
		if (marketCode == 7) {
			return ModelConst.CurrencyPair.EURUSD;
		} else if (marketCode == 8) {
			return ModelConst.CurrencyPair.USDJPY;
		} else if (marketCode == 9) {
			return ModelConst.CurrencyPair.GBPUSD;
		} else if (marketCode == 10) {
			return ModelConst.CurrencyPair.USDCHF;
		} else if (marketCode == 11) {
			return ModelConst.CurrencyPair.AUDUSD;
		} else if (marketCode == 12) {
			return ModelConst.CurrencyPair.USDCAD;
		} else if (marketCode == 13) {
			return ModelConst.CurrencyPair.NZDUSD;
		} else if (marketCode == 15){
			return ModelConst.CurrencyPair.EURJPY;
		} else if (marketCode == 16){
			return ModelConst.CurrencyPair.GBPJPY;
		} else if (marketCode == 17){
			return ModelConst.CurrencyPair.CHFJPY;
		} else if (marketCode == 18){
			return ModelConst.CurrencyPair.AUDJPY;
		} else if (marketCode == 19){
			return ModelConst.CurrencyPair.CADJPY;
		} else if (marketCode == 20){
			return ModelConst.CurrencyPair.EURGBP;
		} else if (marketCode == 21){
			return ModelConst.CurrencyPair.EURCHF;
		} else if (marketCode == 22){
			return ModelConst.CurrencyPair.GBPCHF;
		} else if (marketCode == 23){
			return ModelConst.CurrencyPair.EURCAD;
		} else if (marketCode == 24){
			return ModelConst.CurrencyPair.EURAUD;
		} else if (marketCode == 25){
			return ModelConst.CurrencyPair.AUDCAD;
		} else if (marketCode == 26){
			return ModelConst.CurrencyPair.NZDJPY;
		} else {
			return null;
		}
	}

	
	public IFXOrderPLManager getIFXOrderPLManager() {
		return plManager;
	}
	
	/**
	 * Each PL getter returns null until InitTask has created the PL manager.
	 */
	public BigDecimal getOrderFloatingPL(long openOrder) {
		if (plManager == null)
			return null;
		else
			return plManager.getFloatingPL(openOrder);
	}

	public BigDecimal getClientTotalFPL(String clientCode) {
		if (plManager == null)
			return null;
		else
			return plManager.getClientTotalFPL(clientCode);
	}
	public BigDecimal getClientTotalMarginSettlement(String clientCode) {
		if (plManager == null)
			return null;
		else
			return plManager.getClientTotalMarginSettlement(clientCode);
	}
	
	public ControlManager getControlMgr() {
		return controlMgr;
	}
	
	public QSManager getQSManager() {
		return controlMgr.getQSManager();
	}
	
	public FXBranchSetting getBranchSetting() {
		return controlMgr.getBranchSetting();
	}

	public FXBranchCurrency getBranchCurrency() {
		return controlMgr.getBranchCurrency();
	}
	
	public FXSecuritySetting getSecuritySetting() {
		return controlMgr.getSecuritySetting();
	}
	
	/**
	 * Returns the shared list itself; the read lock covers only the read of the field.
	 */
	public List getOutstandingOrderList() {
		m_orderReadLock.lock();
		try{
			return outstandingOrderList;
		}finally{
			m_orderReadLock.unlock();
		}
	}

	public List<FXOrderOpen> getOpenPositionRecord() {
		
		m_orderReadLock.lock();
		try{
			// The list is extracted while the read lock is held, so a concurrent
			// setOutstandingOrderList waits for the extraction to finish.
			return UtilWorker.extractOrder(outstandingOrderList, true, false, false, -1);
		}finally{
			m_orderReadLock.unlock();
		}

	}
	
	public List<FXOrderOpen> getAllOpenPositionRecord() {
		
		return UtilWorker.extractOrder(outstandingOrderList, true, false, true, -1);
	}
	
	public List<FXOrderOpen> getOpenOptionPositionRecord(int optionType) {
		
		return UtilWorker.extractOrder(outstandingOrderList, false, false, false, optionType);
	}
	
	public List<FXOrderOpen> getOpenSpotGoldPositionRecord() {
		
		return UtilWorker.extractSpotGoldOrder(outstandingOrderList, false);
	}

	public List<FXOrderConsolidate> getConsolidateOpenPositionRecord()
	{
		return UtilWorker.extractOrder(outstandingOrderList, true, false, false, -1);
	}

	public List<FXOrderConsolidate> getConsolidateAllOpenPositionRecord()
	{
		return UtilWorker.extractOrder(outstandingOrderList, true, false, true, -1);
	}

	public List<FXOrderConsolidate> getConsolidateOpenOptionPositionRecord(int optionType)
	{
		return UtilWorker.extractOrder(outstandingOrderList, false, false, false, optionType);
	}

	public List<FXOrderConsolidate> getConsolidateOpenSpotGoldPositionRecord()
	{
		return UtilWorker.extractSpotGoldOrder(outstandingOrderList, false);
	}


	/**
	 * Extracts from today's settle list, then closeListFiltered drops entries without a close
	 * order.
	 */
	public ArrayList<FXOrderClose> getClosePositionRecord() {
		return closeListFiltered(UtilWorker.extractOrder(dailySettleList, true, true, false, -1));
		
	}
	
	public ArrayList<FXOrderClose> getAllClosePositionRecord() {
		return closeListFiltered(UtilWorker.extractOrder(dailySettleList, true, true, true, -1));
		
	}
	
	public ArrayList<FXOrderClose> getCloseOptionPositionRecord(int optionType) {
		return closeListFiltered(UtilWorker.extractOrder(dailySettleList, false, true, false, optionType));
		
	}
	
	public ArrayList<FXOrderClose> getCloseSpotGoldPositionRecord() {
		return closeListFiltered(UtilWorker.extractSpotGoldOrder(dailySettleList, true));
		
	}
	
	/**
	 * Keeps the entries whose close order is set, in their original order.
	 */
	public ArrayList<FXOrderClose> closeListFiltered(List<FXOrderClose> closeList) {
		
		ArrayList<FXOrderClose> filteredList = new ArrayList<FXOrderClose>(closeList.size());
		for (FXOrderClose order:closeList){
			if (order.getCloseOrder() != null)
				filteredList.add(order);
		}
		return filteredList;
	}
	
	public ArrayList getDailyOrderList() {
		return dailyOrderList;
	}
	
	public ArrayList getDailySettleList() {
		return dailySettleList;
	}
	
	/**
	 * A null list is returned as a new empty list, so callers can iterate without a null check.
	 */
	public ArrayList<FXLimitOrderOpen> getLimitOpenList() {
		m_orderReadLock.lock();
		try{
			return limitOpenList != null ? limitOpenList : new ArrayList<FXLimitOrderOpen>();
		}finally{
			m_orderReadLock.unlock();
		}
	}
	
	public ArrayList<FXLimitOrderSettle> getLimitSettleList() {
		m_orderReadLock.lock();
		try{
			return limitSettleList != null ? limitSettleList : new ArrayList<FXLimitOrderSettle>();
			
		}finally{
			m_orderReadLock.unlock();
		}		
	}
	
	/**
	 * Returns the live map; its entries change whenever processingOrderInfo runs.
	 */
	public HashMap<Long, FXOrderClose> getPendingSettleOrder() {
		m_orderReadLock.lock();
		try{
			return pendingSettleOrder;
		}finally{
			m_orderReadLock.unlock();
		}
	}
	
	public HashMap<Long, FXOrderOpen> getPendingOrder() {
		m_orderReadLock.lock();
		try{
			return pendingOrder;
		}finally{
			m_orderReadLock.unlock();
		}
	
	}
	
	/**
	 * Runs the pending tracker over both daily lists first, so calling this can remove finished
	 * orders and raise the order-status popup or notification. Pending open orders come before
	 * pending settle orders in the result.
	 */
	public ArrayList<FXOrderModel> getPendingPositionRecord() {
		processingOrderInfo(true,true);
		Collection<FXOrderOpen> pendingOpen = getPendingOrder().values();
		Collection<FXOrderClose> pendingClose = getPendingSettleOrder().values();
		ArrayList<FXOrderModel> pendingRecord = (ArrayList<FXOrderModel>) new ArrayList<FXOrderModel>(pendingOpen.size()+pendingClose.size());
		pendingRecord.addAll(pendingOpen);
		pendingRecord.addAll(pendingClose);

		return pendingRecord;
	}

	/**
	 * Keeps the pending records whose open or close market code is 50.
	 */
	public ArrayList<FXOrderModel> getPendingSpotGoldPositonRecord() {
		ArrayList<FXOrderModel> pendingRecord = getPendingPositionRecord();
		ArrayList<FXOrderModel> spotGoldRecord = new ArrayList<FXOrderModel>();
		for (FXOrderModel order : pendingRecord){
			if (order instanceof FXOrderOpen) {
				FXOrderOpen openOrder = (FXOrderOpen)order;
				if(openOrder.getMarketCode().equals(50))
					spotGoldRecord.add(order);
			}else if (order instanceof FXOrderClose) {
				FXOrderClose closeOrder = (FXOrderClose)order;
				if(closeOrder.getMarketCode().equals(50))
					spotGoldRecord.add(order);		
			}
		}
		
		return spotGoldRecord;
	}

	/**
	 * Keeps the pending records of order type 8 whose option type equals optionType.
	 */
	public ArrayList<FXOrderModel> getPendingOptionPositonRecord(int optionType) {
		ArrayList<FXOrderModel> pendingRecord = getPendingPositionRecord();
		ArrayList<FXOrderModel> optionRecord = new ArrayList<FXOrderModel>();
		for (FXOrderModel order : pendingRecord){
			if (order instanceof FXOrderOpen) {
				FXOrderOpen openOrder = (FXOrderOpen)order;
				if(openOrder.getOpenOrderType().getType() == 8
				&& openOrder.getOptionType().equals(optionType))
					optionRecord.add(order);
			}else if (order instanceof FXOrderClose) {
				FXOrderClose closeOrder = (FXOrderClose)order;
				if(closeOrder.getCloseOrderType().getType() == 8
				&& closeOrder.getOptionType().equals(optionType))
					optionRecord.add(order);
			}
		}

		return optionRecord;
	}
	
	public ArrayList<FXClient> getClientList() {
		return controlMgr.getClientList();
	}
	
	/**
	 * Replaces the account list without taking the order or product lock.
	 */
	public void setClientAccountList(ArrayList clientAccountList) {
		this.accountList = clientAccountList;
	}
	
	/**
	 * Replaces the parameters and rebuilds the derived product lists at once;
	 * productParamListLight is not applied on this path.
	 */
	public void setClientProductParamList(ArrayList clientProductParamList) {
		this.productParamList = clientProductParamList;
		rebuildProductList();
	}
	
	private void rebuildProductList() {
		
		rebuildProductList(false);
	}
	
	public SimpleDateFormat getServerDateFormat() {
		
		return FEConst.serverDateFormat;
	}
	
	public SimpleDateFormat getServerDateFormatSTZ() {
		
		return FEConst.serverDateFormatSTZ;
	}
	
	/**
	 * Rebuilds every list derived from productParamList under the write lock. It first reorders
	 * the parameters by the tradable prefixes, then records each product's currency pair,
	 * description, QS description and market code and sets the quote-tab and CFD flags. Last, it
	 * tells each ClientProductParamListener.
	 */
	private  void rebuildProductList(boolean isRebuild) {
		m_productWriteLock.lock();
		FXClientProductParam clientProductParam;
		try{
			productDescriptionList = new FastArrayList();
			productQSDescriptionList = new FastArrayList();
			productMarketCodeList = new FastArrayList();
			productFXCurrencyPairList = new FastArrayList();
			productQuoteTypeMap = new HashMap();
			productQuoteTypeList = new ArrayList();
			
			// Read again on each rebuild, so a quote-tab failure below disables the tab only until
			// the next rebuild.
			this.isSupportQuoteTab = Boolean.parseBoolean(AppContext.getServerProperties().get("isSupportQuoteTab", "false"));
			
			// Comma-separated prefixes. Each parameter goes into the group of the first prefix its
			// QS description starts with; groups are emitted in prefix order and unmatched
			// parameters follow in their original order. Example with EUR,USD over USDJPY, EURUSD,
			// XAUUSD, EURJPY: the result is EURUSD, EURJPY, USDJPY, XAUUSD.
			String strTradableOrders = serverProperties.get("tradableOrderList", "");
			String[] tradableOrderList = strTradableOrders.split(",");
			if (tradableOrderList.length > 0) {
				ArrayList newProductParamList= new ArrayList();
				ArrayList productParamList1			= new ArrayList();
				HashMap   productParamListMap=new HashMap();
				for (int index = 0; index < this.productParamList.size(); index++) {
					String qsDescription= ((FXClientProductParam) this.productParamList.get(index)).getQSDescription();
					FXClientProductParam fxClientProductParam = (FXClientProductParam) this.productParamList.get(index);
					boolean find = false;
					for (int count = 0; count < tradableOrderList.length; count++) {
						if (qsDescription.startsWith(tradableOrderList[count])) {
							find = true;
							ArrayList productParamListTemp =(ArrayList)productParamListMap.get(tradableOrderList[count]);
							if(productParamListTemp==null){
								productParamListTemp=new ArrayList();	
								productParamListMap.put(tradableOrderList[count], productParamListTemp);
							}
							productParamListTemp.add(fxClientProductParam);
							break;
						}  
					}
					if(find!=true){
						productParamList1.add(fxClientProductParam);
					}
				}
				for(int i=0;i<tradableOrderList.length;i++){
					ArrayList productParamList=(ArrayList)productParamListMap.get(tradableOrderList[i]);
					if(productParamList!=null && productParamList.size()>0){
						newProductParamList.addAll(productParamList);
					}
				}
				// A fresh list replaces the field, so anyone still holding the old list keeps the
				// old order.
				this.productParamList = new ArrayList();
				this.productParamList.addAll(newProductParamList);
				this.productParamList.addAll(productParamList1);
			}
			
			for (int index = 0; index < this.productParamList.size(); index++) {
				clientProductParam = ((FXClientProductParam) this.productParamList.get(index));
				
				productFXCurrencyPairList.addSet(new FXCurrencyPair(
						 clientProductParam.getMarketCode ()
						,clientProductParam.getDescription ()
						,clientProductParam.getMarketType ()
						,clientProductParam.getBidSide ()
						,clientProductParam.getAskSide ()
						,clientProductParam.getDecimal ()
						,clientProductParam.getPipette ()
						,clientProductParam.getQSDescription() ));
				
				productDescriptionList.addSet(clientProductParam.getDescription());
				productQSDescriptionList.addSet(clientProductParam.getQSDescription());
				// A null market code is stored as 0.
				productMarketCodeList.addSet(clientProductParam.getMarketCode() == null ? 0 : clientProductParam.getMarketCode().intValue());

				if (isSupportQuoteTab) {
					try {
						addQuoteTabList(clientProductParam);
					} catch (Throwable t) {
						// One failure switches the quote tab off for the rest of this rebuild.
						isSupportQuoteTab = false;
						Log.e(tag, "sQuoteTypeName and nType not found, Not Supporting quote tab", t);
					}
				}
				
				// Any non-Forex category marks the session as CFD trading.
				if(!(clientProductParam.getCategory().equals("Forex"))&&  !isCFDProductTrading){
					isCFDProductTrading=true;
				}
			}
			
			if (isSupportQuoteTab) {
				productQuoteTypeList.size(); 
			} else {
				isSupportQuoteTab = false;				
			}
			
			// Listeners run while the write lock is still held, and each receives the field's
			// value at call time, which is the reordered list.
			clientProductParamListenerManager.accept(new ListenerManager.Visitor<ClientProductParamListener>() {
				@Override
				public void visit(ClientProductParamListener listener) {
					listener.onClientProductParamChange(productParamList);					
				}
				
			});
			
		}finally {			
			m_productWriteLock.unlock();
		}
	}
		
	/**
	 * Swaps the consolidated open list under the write lock; the argument itself is stored.
	 */
	public void setOrderConsolidateList(ArrayList consolidateList) {
		
		m_orderWriteLock.lock();
		try{
			this.m_openOrderList = consolidateList;
		}finally{
			m_orderWriteLock.unlock();
		}
	}
	
	/**
	 * After the swap, the premium map and the floating PL are recalculated from the new list
	 * outside the lock.
	 */
	public void setOutstandingOrderList(ArrayList outstandingOrderList) {
		m_orderWriteLock.lock();
		try{
			this.outstandingOrderList = outstandingOrderList;
		}finally{
			m_orderWriteLock.unlock();
		}
		
		recalculateOutstandingPremium();
		if (this.plManager != null) {
			this.plManager.recalculateOrderPL(null, null);
		}
	}

	/**
	 * Swaps the list, then runs only the open side of the pending tracker, which may raise a
	 * status message.
	 */
	public void setDailyOrderList(ArrayList dailyOrderList) {
	
		m_orderWriteLock.lock();
		try{
				
			this.dailyOrderList = dailyOrderList;	
			
		}finally{
			m_orderWriteLock.unlock();
		}
		
		processingOrderInfo(true,false);

	}
	
	/**
	 * Swaps the list, then runs only the settle side of the pending tracker.
	 */
	public void setDailyOrderSettleList(ArrayList dailySettleList) {
		m_orderWriteLock.lock();
		try{
					
			this.dailySettleList = dailySettleList;			

		}finally{
			m_orderWriteLock.unlock();
		}
		
		processingOrderInfo(false,true);
		
	}

	/**
	 * Tracks market orders awaiting execution and reports their outcome. Open orders with status 6
	 * or 5 (settle: 5 or 4) enter the pending map. A later status 8 or 10 (settle: 7 or 9) for a
	 * pending ticket removes it and adds a failed row; status 1 (settle: 2) removes it and adds a
	 * Done row only when the filled lot differs from the original size. Any other status just
	 * removes the ticket. Rows are built under the write lock and the message is shown after the
	 * lock is released.
	 */
	private void processingOrderInfo(boolean checkingOpen,boolean checkingClose){
		
		RS rs = Main.getAppContext().getResourceBundle();
		int lenOpen = 0;
		int lenClose = 0;
		ArrayList<List<Object>> list = null;
		String strOrderData = null;
		String strOrderStatus = null;
		FXCurrencyPair fxpOpen = null;
		FXCurrencyPair fxpClose = null;
		// the headers are shared by the open and the settle part
		boolean hasNormalHeader = false;
		boolean hasPendingHeader = false;
		
		m_orderWriteLock.lock();
		try{
			if(checkingOpen){
				lenOpen = dailyOrderList.size();
				for(int i = 0;i < lenOpen;i++){
					try{
						FXOrderOpen openOrder = (FXOrderOpen)dailyOrderList.get(i);
						// The ticket is the map key; a null ticket maps to 0, so all such orders
						// share one slot.
						Long openOrderKey = openOrder.getOpenTicket() == null ? 0L : (long) openOrder.getOpenTicket().intValue();
						int status = openOrder.getOpenOrderStatusType().getType();
						if(status == 6 || status == 5)
						{
							// Already pending, so there is nothing new to record.
							if(pendingOrder.containsKey(openOrderKey))continue;
							
							pendingOrder.put(openOrderKey, openOrder);
						}
						else if(status == 8 || status == 10)
						{
							// Tickets never seen as pending are ignored, so failures that were
							// already final at the last full reload raise no message.
							if(!pendingOrder.containsKey(openOrderKey))continue;
							
							pendingOrder.remove(openOrderKey);
							
							if(!hasPendingHeader){
								hasPendingHeader = true;
								//Build Data Header Open
								list = new ArrayList<List<Object>>(2);
								List<Object> listMessageOpen = new ArrayList<Object>();
								listMessageOpen.add(rs.t("Account No."));
								listMessageOpen.add(rs.t("Open/Settle"));
								listMessageOpen.add(rs.t("Curr."));
								listMessageOpen.add(rs.t("B/S"));
								listMessageOpen.add(rs.t("Ticket No."));
								listMessageOpen.add(rs.t("Price"));
								listMessageOpen.add(rs.t("Size"));
								listMessageOpen.add(rs.t("To Settle"));
								listMessageOpen.add(rs.t("Status"));
								list.add(listMessageOpen);
							}
							// Building Open Detail Rejected
							fxpOpen = getFXCurrencyPair(openOrder.getMarketCode());
							List<Object> listMessageOpen = new ArrayList<Object>();
							listMessageOpen.add(openOrder.getClientCode());
							listMessageOpen.add(rs.t("Open"));
							listMessageOpen.add(getFXCurrencyPair(openOrder.getMarketCode().intValue()));
							listMessageOpen.add(rs.t(openOrder.getSide().equals(Integer.valueOf(1))?"Sell":"Buy"));
							listMessageOpen.add(openOrderKey.toString());
							listMessageOpen.add(Helper.formatDecimal(openOrder.getOpenPrice(),fxpOpen));
							listMessageOpen.add(String.valueOf(openOrder.getLot()));
							listMessageOpen.add(rs.t("N/A"));
							// Status 8 is reported as price expired and 10 as timeout.
							listMessageOpen.add(status == 8 ? rs.t("Price Expired - Failed"): 
									rs.t("Timeout"));
							list.add(listMessageOpen);
						}
						else if(status == 1)
						{
							if(pendingOrder.containsKey(openOrderKey)){
								pendingOrder.remove(openOrderKey);
														
								// Example: original size 10 and lot 4 adds a Done row; lot 10
								// removes the ticket without a message.
								if(openOrder.getLot().compareTo(openOrder.getOrgOrderSize()) != 0){
									if(!hasNormalHeader){
										hasNormalHeader = true;
										//Build Data Header Open Normal Type
										list = new ArrayList<List<Object>>(2);
										List<Object> listMessageOpen = new ArrayList<Object>();
										listMessageOpen.add(rs.t("Account No."));
										listMessageOpen.add(rs.t("Open/Settle"));
										listMessageOpen.add(rs.t("Curr."));
										listMessageOpen.add(rs.t("B/S"));
										listMessageOpen.add(rs.t("Status"));
										listMessageOpen.add(rs.t("Ticket No."));
										listMessageOpen.add(rs.t("Price"));
										listMessageOpen.add(rs.t("Size"));
										listMessageOpen.add(rs.t("To Settle"));
										list.add(listMessageOpen);
									}
									// Building Open Detail Normal Type
									fxpOpen = getFXCurrencyPair(openOrder.getMarketCode());
									List<Object> listMessageOpen = new ArrayList<Object>();
									listMessageOpen.add(openOrder.getClientCode());
									listMessageOpen.add(rs.t("Open"));		
									listMessageOpen.add(getFXCurrencyPair(openOrder.getMarketCode().intValue()));
									listMessageOpen.add(rs.t(openOrder.getSide().equals(Integer.valueOf(1))?"Sell":"Buy"));
									listMessageOpen.add(rs.t("Done"));							
									listMessageOpen.add(openOrderKey.toString());
									listMessageOpen.add(Helper.formatDecimal(openOrder.getOpenPrice(),fxpOpen));
									listMessageOpen.add(String.valueOf(openOrder.getLot()));
									listMessageOpen.add(rs.t("N/A"));
									list.add(listMessageOpen);
								}
							}
						}
						else
						{
							// Any other status ends the pending state without a message.
							if(pendingOrder.containsKey(openOrderKey))pendingOrder.remove(openOrderKey);
						}
					}catch(Exception e){
						// an order that cannot be processed is skipped
					}
				}
			}
			
			if(checkingClose){
				// Closing order
				lenClose = dailySettleList.size();
				for(int i = 0;i < lenClose;i++){
					try{
						FXOrderClose closeOrder = (FXOrderClose)dailySettleList.get(i);
						// Settle orders are keyed by close ticket in their own map, so the same
						// number can be pending on both sides.
						Long closeOrderKey = closeOrder.getCloseTicket() == null ? 0L : (long) closeOrder.getCloseTicket().intValue();
						int status = closeOrder.getCloseOrderStatusType().getType();
						if(status == 5 || status == 4)
						{
							if(pendingSettleOrder.containsKey(closeOrderKey))continue;
							
							pendingSettleOrder.put(closeOrderKey, closeOrder);
						}
						else if(status == 7 || status == 9)
						{
							if(!pendingSettleOrder.containsKey(closeOrderKey))continue;
							
							pendingSettleOrder.remove(closeOrderKey);
							
							if(!hasPendingHeader){
								hasPendingHeader = true;
								//Build Data Header Close Pending Type
								list = new ArrayList<List<Object>>(2);
								
								List<Object> listMessageClose = new ArrayList<Object>();
								listMessageClose.add(rs.t("Account No."));
								listMessageClose.add(rs.t("Open/Settle"));
								listMessageClose.add(rs.t("Curr."));
								listMessageClose.add(rs.t("B/S"));
								listMessageClose.add(rs.t("Ticket No."));
								listMessageClose.add(rs.t("Price"));
								listMessageClose.add(rs.t("Size"));
								listMessageClose.add(rs.t("To Settle"));
								listMessageClose.add(rs.t("Status"));
								list.add(listMessageClose);
							}
							fxpClose = getFXCurrencyPair(closeOrder.getMarketCode());
							List<Object> listMessageClose = new ArrayList<Object>();
							listMessageClose.add(closeOrder.getClientCode());
							listMessageClose.add(rs.t("Settle"));
							listMessageClose.add(getFXCurrencyPair(closeOrder.getMarketCode().intValue()));
							listMessageClose.add(rs.t(closeOrder.getSide().equals(Integer.valueOf(1))?"Sell":"Buy"));
							listMessageClose.add(closeOrderKey.toString());
							listMessageClose.add(Helper.formatDecimal(closeOrder.getClosePrice(),fxpClose));
							listMessageClose.add(String.valueOf(closeOrder.getLot()));
							// The To Settle column joins the open date (blank when null), the
							// opened order number and its open price.
							listMessageClose.add((closeOrder.getOpenDate()!=null ? Helper.getFormatDate(closeOrder.getOpenDate())
									: "") + " #"+closeOrder.getOpenOrder()+" "+Helper.formatDecimal(closeOrder.getOpenPrice(), fxpClose));
							listMessageClose.add(status == 7 ? rs.t("Price Expired - Failed"):
								rs.t("Timeout") );
							
							list.add(listMessageClose);
						}
						else if(status == 2){
		
							// Both branches of this status remove the ticket; a Done row is added
							// only when the pending order's lot differs from its original size.
							if(pendingSettleOrder.containsKey(closeOrderKey) && 
								closeOrder.getOrgOrderSize().compareTo(closeOrder.getLot()) != 0){
								pendingSettleOrder.remove(closeOrderKey);
								
								if(!hasNormalHeader){
									hasNormalHeader = true;
									//Build Data Header Close Normal Type
									list = new ArrayList<List<Object>>(2);
									
									List<Object> listMessageClose = new ArrayList<Object>();
									listMessageClose.add(rs.t("Account No."));
									listMessageClose.add(rs.t("Open/Settle"));
									listMessageClose.add(rs.t("Curr."));
									listMessageClose.add(rs.t("B/S"));							
									listMessageClose.add(rs.t("Status"));
									listMessageClose.add(rs.t("Ticket No."));
									listMessageClose.add(rs.t("Price"));
									listMessageClose.add(rs.t("Size"));
									listMessageClose.add(rs.t("To Settle"));			
									list.add(listMessageClose);
								}
								//Building Close Detail Normal Type
								fxpClose = getFXCurrencyPair(closeOrder.getMarketCode());
								List<Object> listMessageClose = new ArrayList<Object>();
								//set close data
								listMessageClose.add(closeOrder.getClientCode());
								listMessageClose.add(rs.t("Settle"));
								listMessageClose.add(getFXCurrencyPair(closeOrder.getMarketCode().intValue()));
								listMessageClose.add(rs.t(closeOrder.getSide().equals(Integer.valueOf(1))?"Sell":"Buy"));
								listMessageClose.add(rs.t("Done"));	
								listMessageClose.add(closeOrderKey.toString());
								listMessageClose.add(Helper.formatDecimal(closeOrder.getClosePrice(),fxpClose));
								listMessageClose.add(String.valueOf(closeOrder.getLot()));
								listMessageClose.add((closeOrder.getOpenDate()!=null ? Helper.getFormatDate(closeOrder.getOpenDate())
										: "") + " #"+closeOrder.getOpenOrder()+" "+Helper.formatDecimal(closeOrder.getOpenPrice(), fxpClose));			
								
								list.add(listMessageClose);
							}else {
								pendingSettleOrder.remove(closeOrderKey);
							}
						}
						else
						{
							// Any other status ends the pending settle state without a message.
							if(pendingSettleOrder.containsKey(closeOrderKey))pendingSettleOrder.remove(closeOrderKey);
						}
					}catch(Exception e){
						// an order that cannot be processed is skipped
					}
				}
			}
		}finally{
			m_orderWriteLock.unlock();
		}
		
		// show the last order message as a popup or as a notification
		if(list != null){
			// Pairs header cell i with cell i of row 1, one "header: value" line each; a null
			// value prints as N/A.
			StringBuilder msg = new StringBuilder();
			List<Object> messageHeader = list.get(0);
			List<Object> messageData = list.get(1);
			lenOpen = messageHeader.size();
			for(int i =0;i < lenOpen;i++){
				String strHeader = (String) messageHeader.get(i);
				Object oValue = messageData.get(i);
				strOrderData = null;
				
				if(oValue == null)strOrderData = rs.t("N/A");
				else strOrderData = oValue.toString();
				
				msg.append(strHeader);
				msg.append(": ");
				msg.append(strOrderData);
				msg.append('\n');
			}
			// Drops the final newline.
			msg.deleteCharAt(msg.length()-1);
			AppContext ac = AppContext.getInstance(); 
			Context currentActivity = ac.getActiveActivity();
			// Either opens NotificationActivity at once with the message, or posts a notification
			// whose tap opens it.
			if(serverProperties.isPendingOrderRejectMsgPopUp()){
				String title = RS.T("Pending Orders");
				Intent intent = new Intent(currentActivity, NotificationActivity.class);
				intent.putExtra("com.zalrilio.Title", title);
				intent.putExtra("com.zalrilio.Message", (CharSequence) msg);
				currentActivity.startActivity(intent);
			}else{
				String appName = ac.getResources().getString(R.string.app_name);
				
				Intent intent = new Intent(currentActivity, NotificationActivity.class);
				intent.putExtra("com.zalrilio.Title", appName);
				intent.putExtra("com.zalrilio.Message", (CharSequence) msg);
				// FLAG_UPDATE_CURRENT makes an existing pending intent take the new title and
				// message extras.
				PendingIntent contentIntent = PendingIntent.getActivity(currentActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Column 4 is Status in the Done layout but Ticket No. in the failed layout, so
				// only Done rows match and every other message is labelled Rejected.
				strOrderStatus = rs.t(rs.t("Done").equalsIgnoreCase((String) messageData.get(4))?"Done":"Rejected");
				
				StringBuilder showLog = new StringBuilder();
				showLog.append(appName);
				showLog.append('\n');
				showLog.append(rs.t("Market Order"));
				showLog.append(' ');
				showLog.append(strOrderStatus);
				showLog.append('\n');
				// Column 2 is the currency pair.
				showLog.append(messageData.get(2));
				
				Notification notification = new NotificationCompat.Builder(ac, 
						"OrderProcessingUpdate")
						.setSmallIcon(R.drawable.icon)
						.setContentTitle(appName)
				        .setContentText((CharSequence) messageData.get(4))
				        .setContentIntent(contentIntent)
				        .setTicker(showLog).build();
				
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				NotificationManager notificationManager = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1 makes each new notification replace the previous one.
				notificationManager.notify(1, notification);
			}
		}
	}
	
	public void setLimitOpenList(ArrayList limitOpenList) {
		m_orderWriteLock.lock();
		try{
			this.limitOpenList = limitOpenList;
			
		}finally{
			m_orderWriteLock.unlock();
		}
	}
	
	public void setLimitSettleList(ArrayList limitSettleList) {
		m_orderWriteLock.lock();
		try{
			this.limitSettleList = limitSettleList;
			
		}finally{
			m_orderWriteLock.unlock();
		}
	}
	
	/**
	 * Builds a new per-client map in which each activated client starts at zero. The premium of
	 * each type-8 outstanding order is then added to its client, and clients missing from the
	 * activated list get a new entry. Example: C1 with premiums 10 and 5 gives 15, and an
	 * activated client with no such order keeps 0.
	 */
	public void recalculateOutstandingPremium() {
		synchronized (lockPremium) {
			ArrayList clientList = controlMgr.getActivatedClientList();
			mapClientOutstandingPremium = new HashMap<String, BigDecimal>(clientList.size());
			for (int i = 0; i < clientList.size(); i++) {
				((HashMap) mapClientOutstandingPremium).put(clientList.get(i), BigDecimal.ZERO);
			}
			for (int i = 0; i < outstandingOrderList.size(); i++) {
				// Every element is cast to FXOrderOpen, so the outstanding list must hold only
				// those.
				if (((FXOrderOpen) outstandingOrderList.get(i)).getOpenOrderType().getType() == 8) {
					FXOrderOpen tempOrder = (FXOrderOpen) outstandingOrderList.get(i);
					BigDecimal tempPremium = mapClientOutstandingPremium.get(tempOrder.getClientCode());
					if (tempPremium == null) {
						mapClientOutstandingPremium.put(tempOrder.getClientCode(), tempOrder.getPremium());
					} else {
						mapClientOutstandingPremium.put(tempOrder.getClientCode(), tempPremium.add(tempOrder.getPremium()));
					}
				}
			}
		}
	}
	
	/**
	 * Decodes the branch setting: the trade date in both time zones, then each branch parameter
	 * into a field here or a ServerProperties setting. Most flags are true only when the value's
	 * text is 1. Several setters get a default when the key is missing, while others keep their
	 * previous value.
	 */
	private void rebuildBranchParameter() {
		FXBranchSetting branchSettingTmp=getBranchSetting();
		if (branchSettingTmp!=null){
			try{
				// A parse failure is swallowed and the previous millis values stay.
				currentTradeDateMillis = getServerDateFormat().parse(branchSettingTmp.getCurrentTradeDate()).getTime();
				currentServerTradeDateMillis = getServerDateFormatSTZ().parse(branchSettingTmp.getCurrentTradeDate()).getTime();
	
			}catch (Exception e){
			}
			branchSettingTmp.getCurrentTradeDate();
			HashMap branchParma=branchSettingTmp.getBranchParameters();
			if (branchParma!=null){
				if (branchParma.containsKey("nServiceCommission")){
					bServiceCommission = branchParma.get("nServiceCommission").toString().equals("1");
				}
				
			
				serverProperties.setServiceCommission(bServiceCommission);
				
				// Can only raise read-only; the resulting value is then written to
				// ServerProperties in every case.
				if (branchParma.containsKey("nReadOnlyBranch")){
					if (branchParma.get("nReadOnlyBranch").toString().equals("1")){
						isReadOnly = true;
					}
				}			
				serverProperties.setReadOnly(isReadOnly);
				
				if (branchParma.containsKey("nStopLossTakeProfitDisabled")){
					// SL/TP is enabled when the disabled flag is 0; a missing key keeps the old
					// value.
					isSLTP = branchParma.get("nStopLossTakeProfitDisabled").toString().equals("0");
				}
				
				if (branchParma.containsKey("sSettleType")){			
					String settleType = branchParma.get("sSettleType").toString();
					if (settleType.equalsIgnoreCase("F")){
						hedgeMode = 2;
					} else if (settleType.equalsIgnoreCase("L")){
						hedgeMode = 3;
					} else {
						hedgeMode = 1;
					}				
				} else {
					hedgeMode = 1;
				}
				
				if (branchParma.containsKey("nDemoBranch")) {
					isDemoBranch = branchParma.get("nDemoBranch").toString().equals("1");
				}
				
				// only show SWIFT code entry if node is present in branch parameter and set to show
				boolean isEnableSWIFTWithdrawal = false;
				if (branchParma.containsKey("nSWIFTWithdrawalShow")) {
					isEnableSWIFTWithdrawal = branchParma.get("nSWIFTWithdrawalShow").toString().equals("1");
				}
				serverProperties.setEnableSWIFTWithdrawal(isEnableSWIFTWithdrawal);
				
				boolean isDisableNewsDetails = false;
				if (branchParma.containsKey("nDisableNewsDetails")) isDisableNewsDetails = branchParma.get("nDisableNewsDetails").toString().equals("1"); 
				serverProperties.setDisableNewsDetails(isDisableNewsDetails);
		
				// Levels are appended to the existing list on each call.
				if (branchParma.containsKey("nFEMarginCallAlertLevel1")) {
					marginCallAlertLevelList.add(branchParma.get("nFEMarginCallAlertLevel1"));
				}
				if (branchParma.containsKey("nFEMarginCallAlertLevel2")) {
					marginCallAlertLevelList.add(branchParma.get("nFEMarginCallAlertLevel2"));
				}
				if (branchParma.containsKey("nFEMarginCallAlertLevel3")) {
					marginCallAlertLevelList.add(branchParma.get("nFEMarginCallAlertLevel3"));
				}
				// The trading-central button is shown unless nDemo is 1, and also when the key is
				// missing.
				if (branchParma.containsKey("nDemo")) {
					isShowTradingCentralButton = !branchParma.get("nDemo").toString().equals("1");
					serverProperties.setShowTradingCentralButton(isShowTradingCentralButton);
				} else {
					serverProperties.setShowTradingCentralButton(true);
				}
				
				if (branchParma.containsKey("nDetailedCommissionShow")) {
					boolean b = branchParma.get("nDetailedCommissionShow").toString().equals("1");
					serverProperties.setDetailedCommission(b);
				} else {
					serverProperties.setDetailedCommission(false);
				}
				
				if (branchParma.containsKey("nCFDInterestWording")) {
					boolean b = branchParma.get("nCFDInterestWording").toString().equals("1");
					serverProperties.setCFDInterestWording(b);
				} else {
					serverProperties.setCFDInterestWording(false);		
				}
				
				if (branchParma.containsKey("bRolloverCharge")) {
					boolean b = branchParma.get("bRolloverCharge").toString().equals("1");
					serverProperties.setRolloverCharge(b);
				} else { 
					serverProperties.setRolloverCharge(false);
				}
				
				if (branchParma.containsKey("tradableOrderList")) {
					String s = branchParma.get("tradableOrderList").toString();
					serverProperties.setTradableOrderList(s);
				} 
			
				if (branchParma.containsKey("nTimeOrderEnabled")) {
					boolean b = branchParma.get("nTimeOrderEnabled").toString().equals("1");
					serverProperties.setTimeOrderEnabled(b);
				}
				
				if (branchParma.containsKey("nTimeOrderBarrierRangePercent")) {
					// parseInt throws on a non-numeric value, and rebuildBranchParameter does not
					// catch the exception.
					int p = Integer.parseInt(branchParma.get("nTimeOrderBarrierRangePercent").toString());
					serverProperties.setTimeOrderBarrierRangePercent(p);
				}
				
				if (branchParma.containsKey("nTimeOrderMinInterval")) {
					int p = Integer.parseInt(branchParma.get("nTimeOrderMinInterval").toString());
					serverProperties.setTimeOrderMinInterval(p);
				}
				
				if (branchParma.containsKey("nTimeOrderWeekRange")) {
					int p = Integer.parseInt(branchParma.get("nTimeOrderWeekRange").toString());
					serverProperties.setTimeOrderWeekRange(p);
				}
				
				if (branchParma.containsKey("nTimeOrderMinBeforeDayend")) {
					int p = Integer.parseInt(branchParma.get("nTimeOrderMinBeforeDayend").toString());
					serverProperties.setTimeOrderMinBeforeDayend(p);
				}
				
				if (branchParma.containsKey("nTimeOrderMinAfterDayend")) {
					int p = Integer.parseInt(branchParma.get("nTimeOrderMinAfterDayend").toString());
					serverProperties.setTimeOrderMinAfterDayend(p);
				}
				
				if (branchParma.containsKey("nTimeOrderProtection")) {
					int p = Integer.parseInt(branchParma.get("nTimeOrderProtection").toString());
					serverProperties.setTimeOrderProtection(p);
				}
				
				if (branchParma.containsKey("nHideCommission")) {
					boolean b = branchParma.get("nHideCommission").toString().equals("1");
					serverProperties.setHideCommission(b);
				} else {
					serverProperties.setHideCommission(false);
				}
				
				if(branchParma.containsKey("sMarginInSite")){
					String s = branchParma.get("sMarginInSite").toString();
					serverProperties.setsMarginInSite(s);
				}
				
				if(branchParma.containsKey("sMarginOutSite")){
					String s = branchParma.get("sMarginOutSite").toString();
					serverProperties.setsMarginOutSite(s);
				}
				
				if(branchParma.containsKey("nMarginOutMultiply")){
					int nMarginOutMultiply = Integer.parseInt(branchParma.get("nMarginOutMultiply").toString());
					serverProperties.setMarginOutMultiply(nMarginOutMultiply);
				}else{
					serverProperties.setMarginOutMultiply(0);
				}
				if(branchParma.containsKey("nInternalTransferOnly")){
					boolean b = branchParma.get("nInternalTransferOnly").toString().equals("1");
					serverProperties.setInternalTransferOnly(b);
				}else{
					serverProperties.setInternalTransferOnly(false);
				}
				
				if(branchParma.containsKey("nPaymentEnable")){
					boolean b = branchParma.get("nPaymentEnable").toString().equals("1");
					serverProperties.setPaymentEnable(b);
				}else{
					serverProperties.setPaymentEnable(false);
				}
				
				if(branchParma.containsKey("numCreditPerLot")){
					BigDecimal numCreditPerLot = new BigDecimal(branchParma.get("numCreditPerLot").toString());
					serverProperties.setNumCreditPerLot(numCreditPerLot);
				}
				
				// A strike point marks the branch as a credit branch; a missing key does not clear
				// that flag.
				if(branchParma.containsKey("numCreditStrikePoint")){
					BigDecimal numCreditStrikePoint = new BigDecimal(branchParma.get("numCreditStrikePoint").toString());
					serverProperties.setNumCreditStrikePoint(numCreditStrikePoint);
					serverProperties.setIsCreditBranch(true);
				}
				
				// Both modes are reset first and only turned on by a matching token, so they
				// follow the current setting.
				serverProperties.setIsPRIMode(false);
				serverProperties.setIsGenOptionMode(false);
				// Option and FX test for the substring anywhere, while PRI and GenOption need an
				// exact token after splitting on ';' and trimming. Example: "FX; Option;PRI" sets
				// FX, Option and PRI but not GenOption. With the key missing, FX is on and Option
				// off.
				if (branchParma.containsKey("sTradingMode")) {
					serverProperties.setOptionMode(((String)branchParma.get("sTradingMode")).indexOf("Option")!=-1);
					serverProperties.setFXMode(((String)branchParma.get("sTradingMode")).indexOf("FX")!=-1);
					String[] tmpList = ((String)branchParma.get("sTradingMode")).split(";");
					for (int i=0; i<tmpList.length; i++) {
						if (tmpList[i].trim().equals("PRI")) {
							serverProperties.setIsPRIMode(true);
						}
						if (tmpList[i].trim().equals("GenOption")) {
							serverProperties.setIsGenOptionMode(true);
						}
					}
				} else {
					serverProperties.setFXMode(true);
					serverProperties.setOptionMode(false);
				}
				
				// The branch value is applied only when the app-level max-deviation display is on.
				if (serverProperties.isMarketTicketMaxDeviationShow()){
					if (branchParma.containsKey("nMaxDeviationShow")){
						boolean b = branchParma.get("nMaxDeviationShow").toString().equals("1");
						serverProperties.setMaxDeviationShow(b);
					}else{
						serverProperties.setMaxDeviationShow(false);
					}
				}
				
				if (branchParma.containsKey("sDelayMaxDeviationProduct")) {
					String s = branchParma.get("sDelayMaxDeviationProduct").toString();
					serverProperties.setsDelayMaxDeviationProduct(s);
				}
				
				if (branchParma.containsKey("sDelayMaxDeviationFromTo")) {
					String s = branchParma.get("sDelayMaxDeviationFromTo").toString();
					serverProperties.setsDelayMaxDeviationFromTo(s);
				}
				
				if(branchParma.containsKey("nForexBranchHide")){
					boolean b = branchParma.get("nForexBranchHide").toString().equals("1");
					serverProperties.setForexBranchHide(b);
				}else{
					serverProperties.setForexBranchHide(false);
				}
				
				
				if(branchParma.containsKey("bSTBShowFullTenor")){
					boolean b = branchParma.get("bSTBShowFullTenor").toString().equals("1");
					serverProperties.setSTBShowFullTenor(b);
				}else{
					serverProperties.setSTBShowFullTenor(false);
				}

				if(branchParma.containsKey("nPasswordComplexityType")){
					int nPasswordComplexityType = Integer.parseInt(branchParma.get("nPasswordComplexityType").toString());
					serverProperties.setBranchPasswordComplexity(nPasswordComplexityType);
				}else{
					serverProperties.setBranchPasswordComplexity(0);
				}
 
		    }
		  } 	  
	}
	
	
	/**
	 * Reloads all order lists from one server reply, entirely under the write lock: part 0
	 * outstanding, 1 limit open, 2 limit settle, 3 daily open, 4 daily settle. PL is recalculated
	 * right after the outstanding list is replaced, the pending maps are cleared before the
	 * tracker runs, and the premium map is rebuilt last.
	 */
	public void refreshOrderList() throws IOException, FXException, MessageException, FXProcessException, FXConnectionException, FXSessionException {
		
		NRecord rtnRecord = MiscellaneousWorker.refreshOrderList(controlMgr,controlMgr.getSessionID(),controlMgr.getIsAgent());
				
		m_orderWriteLock.lock();
		try{
			byte[] outstandingOrderListBytes =(byte[])rtnRecord.getValueByIndex(0);
			outstandingOrderList = ModelHelper.nResultSetToArrayList(ModelHelper.compressByteToNResultSet(outstandingOrderListBytes));
			
			if (this.plManager != null) {
				this.plManager.recalculateOrderPL(null, null);
			}
			
			byte[] limitOpenListBytes =(byte[])rtnRecord.getValueByIndex(1);
			limitOpenList = ModelHelper.nResultSetToArrayList(ModelHelper.compressByteToNResultSet(limitOpenListBytes));
			
			byte[] limitSettleListBytes =(byte[])rtnRecord.getValueByIndex(2);
			limitSettleList = ModelHelper.nResultSetToArrayList(ModelHelper.compressByteToNResultSet(limitSettleListBytes));			
			
			byte[] dailyOrderBytes =(byte[])rtnRecord.getValueByIndex(3);
			dailyOrderList = ModelHelper.nResultSetToArrayList(ModelHelper.compressByteToNResultSet(dailyOrderBytes));	
			byte[] dailySettleBytes =(byte[])rtnRecord.getValueByIndex(4);
			dailySettleList = ModelHelper.nResultSetToArrayList(ModelHelper.compressByteToNResultSet(dailySettleBytes));
				
			// Clearing first means only orders that are still pending get registered again, and
			// finished orders raise no message on a full reload.
			pendingOrder.clear();
			pendingSettleOrder.clear();
			// Runs with the write lock already held, which the reentrant lock allows, so any popup
			// is raised before this method unlocks.
			processingOrderInfo(true,true);

			if (isSupportQuoteTab) {
				changeOrderExtraProduct();
			}
			
			recalculateOutstandingPremium();
		}finally{
			m_orderWriteLock.unlock();
		}
	}
	
	/**
	 * A reply of 1 is taken as success; any other reply keeps the previous list.
	 */
	public void refreshOpenConsolidateList() throws IOException, FXException, MessageException, FXProcessException, FXConnectionException, FXSessionException {
		
		FXResponse rtnRecord = Main.getAppContext().getTradeMgr().getConsolidateOrderList();
		if (rtnRecord.getReply() == 1) {
			m_orderWriteLock.lock();				
			m_openOrderList = (List<FXOrderConsolidate>)rtnRecord.getResponseObj();
			m_orderWriteLock.unlock();
		}		
	}
	
	/**
	 * Requests historical consolidated orders for the seven days up to the current trade date. Any
	 * failure, including a failed reply, leaves the previous list.
	 */
	private void refreshHistoricalConsolidateList() {
		FXResponse rtnRecord = null;  
		
		try {			
			
			FXBranchSetting branchSetting = getBranchSetting();
			Calendar begin = Calendar.getInstance();
			Calendar end = Calendar.getInstance();		
			
			SimpleDateFormat sdf = branchSetting.tradeDateFormat;
			
			try {		
				Date now = sdf.parse(branchSetting.getCurrentTradeDate());
				begin.setTimeInMillis(now.getTime());		
				end.setTimeInMillis(now.getTime());
			} catch (ParseException e) {	
				e.printStackTrace();
				Date now = new Date(sdf.toString());
				begin.setTimeInMillis(now.getTime());		
				end.setTimeInMillis(now.getTime());
			}

			// A trade date on day D gives the range D-7 to D.
			begin.add(Calendar.DATE, -7);
			m_closeOrderRange[0] = begin.getTime();		
			m_closeOrderRange[1] = end.getTime();		
			
			rtnRecord = Main.getAppContext().getTradeMgr().getConsolidateHistoricalOrderList(m_closeOrderRange[0],
					m_closeOrderRange[1]);
		} catch (Exception e) {
		}
		
		if (rtnRecord != null && rtnRecord.getReply() == 1) {
			m_orderWriteLock.lock(); 
			try{
				m_closeOrderList = (List<FXOrderConsolidateHistorical>)rtnRecord.getResponseObj();
			}finally{
				m_orderWriteLock.unlock();
			}
			
		}		
	}
	
	private void changeOrderExtraProduct() {}
	
	/**
	 * Calls each OrderListener from last to first inside its own lock; an exception from one
	 * listener is logged and the rest still run.
	 */
	private void updateOrderListenerUI() {
		
		synchronized (lockUpdateOrderListenerUI) {
			for (int i = orderListenerList.size(); i-- > 0; ) {
				try {
					((OrderListener) orderListenerList.get(i)).onOrderListChange();
				} catch (Exception e) {
					Log.e(tag, "refresh OrderListener.onOrderListChange", e);
				} 
			} 
		} 
	} 
	
	/**
	 * Polls three update maps: closing prices, open prices (only when today's open price is
	 * displayed) and closing exchange rates. A map is applied only when its dtMaxUpdate entry is
	 * missing. In that case dtLastUpdate is removed from the map and stored as the next poll's
	 * start time, so the stored map holds only rates. Each poll has its own try, so one failure
	 * does not stop the others.
	 */
	public void refreshPriceRateUpdateMap() {
		
		HashMap tmp=null;
		try {
			tmp = MiscellaneousWorker.getClosingPriceUpdateMap(controlMgr,controlMgr.getBranchCode(),controlMgr.getDtLastClosingUpdate());
			Timestamp maxUpdate = (Timestamp)tmp.get("dtMaxUpdate");
			if (maxUpdate == null){
				Timestamp updateDate = (Timestamp)tmp.remove("dtLastUpdate");
				controlMgr.setDtLastClosingUpdate(updateDate);
				setPriceMap(tmp) ;
			}
			
		} catch (Exception e) {
			Log.e(tag, "Error polling closing!",e);
		}
		
		if (serverProperties.isTodayOpenPriceDisplay()) {
			try {
				HashMap tmpOpenPriceMap = MiscellaneousWorker.getOpenPriceUpdateMap(controlMgr,controlMgr.getBranchCode(),controlMgr.getDtLastOpenUpdate());
				Timestamp maxOpenUpdate = (Timestamp)tmpOpenPriceMap.get("dtMaxUpdate");
				if (maxOpenUpdate == null){
					Timestamp updateDate = (Timestamp)tmpOpenPriceMap.remove("dtLastUpdate");
					controlMgr.setDtLastOpenUpdate(updateDate);
					setOpenPriceMap(tmpOpenPriceMap);
				}
				
			} catch (Exception e) {
				Log.e(tag, "Error polling open price!", e);
			}
		}
		
		
		try {
			HashMap tmpMap =MiscellaneousWorker.getCloseExRateUpdateMap(controlMgr,controlMgr.getBranchCode(),controlMgr.getDtLastCloseExRateUpdate());
			Timestamp maxUpdate = (Timestamp)tmpMap.get("dtMaxUpdate");
			if (maxUpdate == null){
				Timestamp updateDate = (Timestamp)tmpMap.remove("dtLastUpdate");
				controlMgr.setDtLastCloseExRateUpdate(updateDate);
				setCloseExRateMap(tmpMap);
			}
			
		} catch (Exception e) {
			Log.e(tag, "Error polling close exchange rate!",e);
		}
	}
	
	public void setPriceMap(HashMap map) {
		
		// Stores a shallow copy, so later changes to the caller's map are not seen here.
		this.priceMap = (HashMap) map.clone();
	}
	
	public void setOpenPriceMap(HashMap map) {
		
		this.openPriceMap = (HashMap) map.clone();
	}
	
	public void setCloseExRateMap(HashMap map) {
		
		// Clears and refills the static map in place, so every holder of it sees the new rates.
		closeExRateMap.clear();			
		closeExRateMap.putAll((Map) map.clone());
	}
	
	/**
	 * Replaces the field without the order lock and without running the pending tracker.
	 */
	public List refreshDailyOrderList() throws IOException, FXException, MessageException, FXSessionException, FXConnectionException, FXProcessException {
		
		dailyOrderList = MiscellaneousWorker.refreshDailyOrderList(controlMgr,controlMgr.getSessionID(),controlMgr.getIsAgent());
	
		return dailyOrderList;	
	}
	
	public List refreshDailySettleList() throws IOException, FXException, MessageException, FXSessionException, FXConnectionException, FXProcessException {
		
		dailySettleList = MiscellaneousWorker.refreshDailySettleList(controlMgr,controlMgr.getSessionID(),controlMgr.getIsAgent());
	
		return dailySettleList;	
	}

	/**
	 * Searches the current open positions from the end by order ID; returns null when none
	 * matches.
	 */
	public FXOrderOpen getFXOrderOpenOrder(long orderID) {
			
		List<FXOrderOpen> orders = getOpenPositionRecord();
		int ordersTempLen = orders.size();
		while (ordersTempLen-- > 0) {
			FXOrderOpen fxOrder = (FXOrderOpen) orders.get(ordersTempLen);
			if (fxOrder.getID().equals(orderID)) return (FXOrderOpen) orders.get(ordersTempLen);
		}
		return null;
	}
	
	/**
	 * Returns false for a listener that is already registered.
	 */
	public boolean addOrderListListener(OrderListener listener) {
		
		if (orderListenerList.contains(listener)) return false;
		return orderListenerList.add(listener);
	}
	
	public boolean removeOrderListListener(OrderListener listener) {
		
		return orderListenerList.remove(listener);
	}
	
	public List getOrderListListenerList() {
		
		return orderListenerList;
	}
	
	/**
	 * Base listener with an empty callback; subclasses override it to receive the reordered
	 * product list after each rebuild.
	 */
	public static class ClientProductParamListener {
		
		public void onClientProductParamChange(List<FXClientProductParam> productParamList){
			
		}
	}
	
	/**
	 * Returns local now minus nServerLocalTimeDiff, or plain local time until the first server
	 * time arrives. Example: adjustment 0 with the local clock 5000 ms ahead of the server gives
	 * now minus 5 s.
	 */
	public Calendar getCurrentServerTime(){
		Calendar now = Calendar.getInstance();
		if (latestSavedServerTime==null){
			return now;
		}
		now.add(Calendar.MILLISECOND, (int)nServerLocalTimeDiff*-1);
		return now;
	}

	/**
	 * Takes the adjustment back out of the saved value, which gives the server time exactly as
	 * last reported; it needs a server time to have been received.
	 */
	public Date getCurrentLocalTime(){
		Calendar now = Calendar.getInstance();
		now.setTime(latestSavedServerTime);
		now.add(Calendar.MILLISECOND, (int)timeZoneAdjustment*-1);
		return now.getTime();
	}

	/**
	 * Receives ControlManager updates; most data callbacks swap the matching list here and then
	 * notify the OrderListeners.
	 */
	public class CtrlMgrFEClientUpdateListener implements FEClientUpdateListener{
		
		@Override
		public void onServerTimeChanged(Date serverTime,long requestTime){
			// Example: adjustment 3600000 ms and a local clock reading 12:00:05 when the server
			// reported 12:00:00 give a difference of 3605000 ms, and the saved server time is the
			// report plus one hour.
			timeZoneAdjustment = controlMgr.getServerLocalTimeZoneAdjust();
			
			Calendar serverCal = Calendar.getInstance();
			serverCal.setTime(serverTime);
			nServerLocalTimeDiff = timeZoneAdjustment+ (Calendar.getInstance().getTimeInMillis()-serverCal.getTimeInMillis());
			serverCal.add(Calendar.MILLISECOND, (int)timeZoneAdjustment);
			latestSavedServerTime = serverCal.getTime();
		}
		
		@Override
		public void onBranchSettingChanged(){
			rebuildBranchParameter();
			updateOrderListenerUI();
		}
		
		@Override
		public void onClientAccountChanged(ArrayList accounts){
			setClientAccountList(accounts);
			updateOrderListenerUI();
		}
		
		@Override
		public void onClientProductParamChanged(ArrayList parameters){
			
			// rebuildProductList takes the same write lock again inside setClientProductParamList;
			// this outer hold also covers the swap of the field.
			m_productWriteLock.lock();
			try{
			setClientProductParamList(parameters);
			}finally{
				m_productWriteLock.unlock();
			}
			updateOrderListenerUI();
		}
		
		@Override
		public void onOrderConsolidateChanged(ArrayList consolidateList){
			setOrderConsolidateList(consolidateList);
			updateOrderListenerUI();
		}
		
		@Override
		public void onOrderConsolidateHistChanged(){
			// Reloads the historical list only; OrderListeners are not notified here.
			refreshHistoricalConsolidateList();
		}
		
		@Override
		public void onOpenPositionChanged(ArrayList openPositions){
			setOutstandingOrderList(openPositions);
			updateOrderListenerUI();
		}
		
		@Override
		public void onDailyOrderChanged(ArrayList orders){
			setDailyOrderList(orders);
			updateOrderListenerUI();
		}
		
		@Override
		public void onClosedPositionChanged(ArrayList closedPositions){
			
			setDailyOrderSettleList(closedPositions);
			updateOrderListenerUI();
		}
		
		@Override
		public void onLimitOpenChanged(ArrayList limitOPens){
			setLimitOpenList(limitOPens);
			updateOrderListenerUI();
		}
		
		@Override
		public void onLimitSettleChanged(ArrayList limitSettles){
			setLimitSettleList(limitSettles);
			updateOrderListenerUI();
		}
		
		@Override
		public void onOrderListChanged(){
			try{
				// Reloads both consolidated lists before notifying; if the open-list reload
				// throws, the error is logged and the listeners are not told.
				refreshOpenConsolidateList();
				refreshHistoricalConsolidateList();
				updateOrderListenerUI();
			}catch (Exception e){
				Log.e(tag, "Error polling order!",e );
			}
		}
		
		@Override
		public void onUserSessionInvalid(int errorCode){
			// Hands the error code to the loginOverrided hook; the overload without a code passes
			// -1.
			loginOverrided(errorCode);
		}
		
		@Override
		public void onUserSessionInvalid(){
			loginOverrided(-1);
		}
		
		@Override
		public void onClientSessionInvalid(String[] clientCodes){
		}
		
		@Override
		public void onAppServerResume(){
		//ignore it
		}
		
		@Override
		public void onPriceRateUpdateMapChanged(){
			// Polls the maps here first, then on the ControlManager, then notifies the
			// OrderListeners.
			refreshPriceRateUpdateMap();
			controlMgr.refreshPriceRateUpdateMap();
			updateOrderListenerUI();
		}
		
		@Override
		public void onInitClientUpdateThreadIntervals() {
		}
		
		@Override
		public void onAppServerLost(){
		// ignore it
		}
	}  
	
	// called when the user session becomes invalid; does nothing by default
	public void loginOverrided(int errorCode) {
	}
	
	/**
	 * Empty hook for client sessions that became invalid.
	 */
	public void clientLoginOverrided(String[] clientCodes) {
	}
	
	//This task loads the settings and the order lists and updates the UI
	private class InitTask extends ASAsyncTask {
		
		private final static String tag = "FEControlManager.InitTask";
		
		private Activity currentActivity;
		private Intent nextIntent;
		/**
		 * Any failure from doInBackground, reported later in onPostExecute.
		 */
		private Throwable t;
		private FEControlManager FEControlMgr;
		private boolean isLogoutOnError;
		private boolean bForceChangePassword;
		
		/**
		 * Runs on the caller's thread: sets the outer controlMgr and registers this manager with
		 * it before anything runs in the background.
		 */
		public InitTask(FEControlManager FEControlMgr,Activity currentActivity,Intent nextIntent, boolean isLogoutOnError, boolean forceChangePassword) {
			
			this.currentActivity = currentActivity;
			this.nextIntent = nextIntent;
			this.isLogoutOnError = isLogoutOnError;
			this.FEControlMgr = FEControlMgr;
			this.bForceChangePassword = forceChangePassword;
			controlMgr = Main.getAppContext().getTradeMgr().getControlManager();
			controlMgr.setFEControlManagerInstance(FEControlMgr);
		}
		
		@Override
		protected FXResponse doInBackground(Void... voids) {
			try {
				
				// transform to server timezone
				TimeZone serverTimeZone = TimeZone.getTimeZone(Main.getAppContext().getUser_2().getServerTimeZone());
				// Both shared formats switch to the server's time zone before refreshSetting
				// parses any date.
				FEConst.serverDateFormatSTZ.setTimeZone(serverTimeZone);
				FEConst.clientDateFormatSTZ.setTimeZone(serverTimeZone);
				
				// Each init starts a new thread that wakes every 100 ms and fires the timer
				// listeners only when the server-time millisecond is below 100, so about once per
				// second near the second boundary. Example: a wake at .050 fires and one at .150
				// does not.
				new Thread() {
		            public void run() {
		                while (!timerThreadShouldStop) {
		                	time = getCurrentServerTime();
							if(time.get(Calendar.MILLISECOND) < 100){
								final Date rate_tick_time = new Date();
								m_timerListenerManager.accept(new ListenerManager.Visitor<IFETimerListener>() {
									@Override
									public void visit(IFETimerListener listener) {			
										listener.OnTimerSecondUpdated(time.getTime(), rate_tick_time);
									}			
								});
							}
							try {
								Thread.sleep(100);
							} catch (InterruptedException ignore) {								
							}
		                }
		                Log.d(tag, "out of timer thread loop!");
		            }
		        }.start();
				
				// A listener and PL manager left from an earlier init are unregistered or cleared
				// before anything is reloaded.
				if (clientUpdateListener!=null){
					stopClientMapPolling();
					clientUpdateListener = null;
				}
				
				if (plManager!=null){
					plManager.clearAllFloatingPL();
					plManager = null;
				}
				
				refreshSetting(); //** Refresh Setting with latest setting
		
				// When a password change is forced, the order lists are not loaded and only the PL
				// manager is created.
				if (bForceChangePassword){
					plManager = new IFXOrderPLManager(FEControlMgr);
				}else{
					refreshOrderList();
					refreshOpenConsolidateList();
					refreshHistoricalConsolidateList();
					
					// Listeners are told before the PL manager exists, so getOrderFloatingPL
					// returns null during this notification.
					updateOrderListenerUI();
					
					plManager = new IFXOrderPLManager(FEControlMgr);
				
					plManager.recalculateOrderPL(null, null);	
				}
				
				// Registered last, after all lists are loaded, so updates start from complete
				// data.
				clientUpdateListener = new CtrlMgrFEClientUpdateListener();
				startClientMapPolling();
			} catch (Throwable t) {
				// Every failure is caught here and reported on the UI thread in onPostExecute.
				this.t = t;
			}		
			return null; 
		}
		
		 @Override
		protected void onPreExecute() {
			 showProgressDialog(currentActivity, RS.T("Setting"), null, null);
		} 
		 
		 @Override
		protected void onPostExecute(FXResponse result) {
			hideProgressDialog();

			// On failure it shows the error and logs out when asked to; on success it finishes the
			// current activity and opens nextIntent if one was given.
			if (t != null) {
				Log.e(tag, "Error in FEControlManager.InitTask", t);
				showErrorInDialog(t, currentActivity);
				if (isLogoutOnError)
					AppContext.getInstance().asyncLogoutUser(); //Throw to login page
			} else {
				if (nextIntent != null) {
					currentActivity.finish();
					currentActivity.startActivity(nextIntent);
				}
			} 
		} 
	 
	}
	
	public void stopTimerSecondThread() {
		
		// The timer loop sees the flag on its next 100 ms pass and exits.
		this.timerThreadShouldStop = true;
	}

	public void addTimerListener(IFETimerListener listener) {
	
        m_timerListenerManager.add(listener);
	}
	
	public void removeTimerListener(IFETimerListener listener) {
		
		m_timerListenerManager.remove(listener);
	}

	public ListenerManager<ClientProductParamListener> getClientProductParamListenerManager() {
		
		return clientProductParamListenerManager;
	}
	
	/*get the available trade products*/
	public  boolean isProductSupportOption(FXClientProductParam productParam,int optType){
		
		// Type 11 is accepted only in PRI mode and every other type only in GenOption mode; the
		// product's comma-separated option list must then contain the type. Example: GenOption
		// mode, list "1,3,5" and type 3 give true, while type 11 gives false unless PRI mode is
		// on. A non-numeric entry makes parseInt throw.
		boolean isSupportOption = false;
		if( ( (serverProperties.getIsGenOptionMode() == true && optType != 11)
				|| (serverProperties.getIsPRIMode() == true && optType == 11) )
				&& ((FXClientProductParam)productParam).GetOptionList() != null){
			String optionList[] = ((FXClientProductParam)productParam).GetOptionList().split(",");
			for(int idx=0;idx<optionList.length;idx++){
				if(Integer.parseInt(optionList[idx])==optType){
					isSupportOption = true;
					break;
				}
			}
		}
		return isSupportOption;
	}

	public boolean isProductSupportFX(FXClientProductParam productParam) {
		
		// FX is offered when FX mode is on and the product's master type is not 3.
		return serverProperties.isFXMode() && productParam.getMasterType().intValue() != 3;
	}

	public List<FXOrderConsolidate> getOpenOrderConsolidateList() {
		
		m_orderReadLock.lock();
		try{
			// Returns a copy made under the read lock, so callers can iterate while the list is
			// replaced.
			return new ArrayList<FXOrderConsolidate>(m_openOrderList); 
		}finally{
			m_orderReadLock.unlock();
		}
	}
	
	/**
	 * Keeps option orders from the consolidated view; optionType -1 selects every option type
	 * except 11, and any other value needs an exact match.
	 */
	public List<FXOrderConsolidate> getOpenOrderGenOptionList(int optionType) {
		
		List<FXOrderConsolidate> openOrderList = null;
		m_orderReadLock.lock();
		try {
			openOrderList = new ArrayList<FXOrderConsolidate>();
			for (FXOrderConsolidate openOrder : getConsolidatedOpenOrderList()) {
				if (openOrder.isOption()) {
					if ((optionType == -1 && !openOrder.getOptionType().equals(11)) || openOrder.getOptionType().equals(optionType)) {
						openOrderList.add(openOrder);
					}
				}
			}
		} finally {
			m_orderReadLock.unlock();
		}
		
		return openOrderList;
		
	}
 
	public BigDecimal getPrevClosingPrice(int marketCode) {
		
		return controlMgr == null ? null : controlMgr.getPrevClosingPrice(marketCode);
	}
	
	public BigDecimal getTodayOpenPrice(int marketCode) {
		
		return controlMgr == null ? null : controlMgr.getTodayOpenPrice(marketCode);
	}
	
	public BigDecimal getTodayClosingPrice(int marketCode) {
		return controlMgr == null ? null : controlMgr.getTodayClosingPrice(marketCode);
	}
	
	/**
	 * Matches by ID among the outstanding and SL/TP entries of a fresh copy of the consolidated
	 * list.
	 */
	public FXOrderConsolidate getOutstandingOrderByID(long openOrder) {
		
		for (FXOrderConsolidate order : getOpenOrderConsolidateList()) {
			if (order.getID().equals(openOrder) && (order.isOutstandingOrder() || order.isSLTPOrder())) {				
				return order;
			}
		}
		return null;
	}

	/**
	 * In combined SL/TP mode, a limit-settle entry is dropped when its size equals the outstanding
	 * size of the outstanding order with the same ID, and kept otherwise. Example: for outstanding
	 * order 500 with size 10, a limit settle of 10 is dropped and one of 4 is kept. In the other
	 * mode SL/TP entries are changed in place to order type 1 and every entry is kept.
	 */
	public List<FXOrderConsolidate> getConsolidatedOpenOrderList() {
		
		List<FXOrderConsolidate> openOrderList = new ArrayList<FXOrderConsolidate>();
		
 		if (serverProperties.isCombinedSLTPOrder()) {
			openOrderList = new ArrayList<FXOrderConsolidate>();
			for (final FXOrderConsolidate openOrder : getOpenOrderConsolidateList()) {
				if (openOrder.isLimitSettle()) {
					boolean isDuplicate = false;
					final FXOrderConsolidate outstandingOrder = getOutstandingOrderByID(openOrder.getID());
					if (outstandingOrder != null) {
						isDuplicate = openOrder.getSize().equals(outstandingOrder.getOutstandingSize());
					}
					
					if (!isDuplicate) {
						openOrderList.add(openOrder);
					}
				} else {
					openOrderList.add(openOrder);
				}
			}
		} else {
			// Iterates the shared list directly, so the type change is seen by every holder of
			// these order objects.
			for (final FXOrderConsolidate openOrder : m_openOrderList) {
				if (openOrder.isSLTPOrder()) {
					openOrder.setOrderType(1);
				}
				openOrderList.add(openOrder);
			}
		}
		
		return openOrderList;
	}
	
	public List<FXOrderConsolidate> getOpenOrderFXList() {
		List<FXOrderConsolidate> openOrderList = null;
		
		m_orderReadLock.lock();
		try {
			openOrderList = new ArrayList<FXOrderConsolidate>();
			for (FXOrderConsolidate openOrder : getConsolidatedOpenOrderList()) {
				if (!openOrder.isOption()) {
					openOrderList.add(openOrder);
				}
			}
		} finally {
			m_orderReadLock.unlock();
		}
		
		return openOrderList;
	}

	/**
	 * Returns -1 when there are no pending settle orders at all, otherwise the summed size of
	 * those whose ID equals openOrder, which is 0 when none match. Example: pending sizes 3 and 2
	 * for order 500 and 1 for order 600 give 5 for 500 and 0 for 700.
	 */
	public BigDecimal getMarketSettlePendingSize(Long openOrder) {
		
		List<FXOrderClose> closePendingList = new ArrayList<FXOrderClose>();
		for (FXOrderClose closePending : getPendingSettleOrder().values()) {
			closePendingList.add(closePending);
		}
		if (closePendingList.size() == 0) {
			return new BigDecimal("-1");
		} else {
			BigDecimal pendingSize = new BigDecimal("0");
			for (FXOrderClose closePending : closePendingList) { 
				if (closePending.getID().equals(openOrder)) {
					pendingSize = pendingSize.add(closePending.getnSize());
				}				
			}

			return pendingSize;
		}
	}
	
	public List<FXOrderConsolidateHistorical> getCloseOrderConsolidateList() {
		
		m_orderReadLock.lock();
		try{
			return m_closeOrderList; 
		}finally{
			m_orderReadLock.unlock();
		}
	}
	
	public ArrayList<FXOrderConsolidateHistorical> getCloseConsolidateFXPositionRecord() {
		
		// Works on the field directly, without the order lock, then applies
		// closeConsolidateListFiltered.
		return closeConsolidateListFiltered(UtilWorker.extractOrderConsolidate(m_closeOrderList, true, true, false, -1, true));
	}
	
	public ArrayList<FXOrderConsolidateHistorical> getCloseConsolidateOptionPositionRecord(int optionType) {
		
		return closeConsolidateListFiltered(UtilWorker.extractOrderConsolidate(m_closeOrderList, false, true, false, optionType, true));
	}
	
	/**
	 * Keeps entries that have a close order, plus entries of status 4 when consolidated positions
	 * are to be shown.
	 */
	public ArrayList<FXOrderConsolidateHistorical> closeConsolidateListFiltered(List<FXOrderConsolidateHistorical> closeList) {
		
		ArrayList<FXOrderConsolidateHistorical> filteredList = new ArrayList<FXOrderConsolidateHistorical>(closeList.size());
		for (FXOrderConsolidateHistorical order:closeList){
			if (order.getCloseOrder() != null || (order.getOrderStatusType().intValue() == 4 
						&& AppContext.getServerProperties().isShowConsolidatedPosition())){
				filteredList.add(order);
			}
		}
		return filteredList;
	}
	
	public ArrayList<FXOrderConsolidate> getOpenConsolidateFXPositionRecord() {
		// getOpenOrderFXList builds an ArrayList, so the cast holds.
		return (ArrayList<FXOrderConsolidate>) getOpenOrderFXList();
	}
	
	public ArrayList<FXOrderConsolidate> getOpenConsolidateOptionPositionRecord(int optionType) {
		return (ArrayList<FXOrderConsolidate>) getOpenOrderGenOptionList(optionType);		
	}	
	
	/**
	 * Linear search of the account list by client code; returns null when there is no list or no
	 * match.
	 */
	public FXClientAccount getClientAccount(String clientCode) {
	
		if (accountList == null) return null;
	
		for (FXClientAccount clientAccount : (List<FXClientAccount>) accountList) {
			if (clientAccount.getClientCode().equals(clientCode)) return clientAccount;
		}
		return null;
	}
	
	 /**
	  * Returns null for a null code or for a client that was not in the last recalculation.
	  */
	 public BigDecimal getOutstandingPremium(String clientCode) {
		 if (clientCode != null && mapClientOutstandingPremium.containsKey(clientCode))
			 return mapClientOutstandingPremium.get(clientCode);
		 else 
			 return null;			
	 }
	 
	 /**
	  * Same calculation as getProjectedNecessaryMargin, with the projection flag false.
	  */
	 public BigDecimal getNecessaryMargin(String clientCode) {
		 return FXCalcWorker.getNecessaryMargin(clientCode, productParamList, m_openOrderList, getBranchCurrency(), false, controlMgr,getBranchSetting(),getQSManager().getStreamProductTradingList());
	 }
	 public BigDecimal getProjectedNecessaryMargin(String clientCode) {		 
		 return FXCalcWorker.getNecessaryMargin(clientCode, productParamList, m_openOrderList , getBranchCurrency(), true, controlMgr,getBranchSetting(),getQSManager().getStreamProductTradingList());
	 }

	 /**
	  * Sum of the account's short binary payout, total long option FPL and total short binary FPL,
	  * with a missing FPL counted as zero. Example: payout 100, no long option FPL and short
	  * binary FPL -20 give 80. Returns null when there is no PL manager or no account.
	  */
	 public BigDecimal getClientTotalFloatingLockAmount(String clientCode) {
			FXClientAccount clientAccount = getClientAccount(clientCode);
			if (getIFXOrderPLManager() == null || clientAccount == null) {
				return null;
			}
			
			BigDecimal totalShortPayout = clientAccount.getShortBinaryPayout();
			BigDecimal totalLongOptionFPL = getIFXOrderPLManager().getClientTotalLongOptionFPL(clientCode);
			totalLongOptionFPL = (totalLongOptionFPL == null) ? BigDecimal.ZERO : totalLongOptionFPL; 
			BigDecimal totalShortBinaryFPL = getIFXOrderPLManager().getClientTotalShortBinaryFPL(clientCode);
			totalShortBinaryFPL = (totalShortBinaryFPL == null) ? BigDecimal.ZERO : totalShortBinaryFPL;
			BigDecimal totalFloatingLockAmount = totalShortPayout.add(totalLongOptionFPL).add(totalShortBinaryFPL);
			return totalFloatingLockAmount;		 
	 }
	 
	 /**
	  * Reloads only the order lists in the background and leaves the settings as they are.
	  */
	 public void refreshAllOrderList(Activity currentActivity, Intent nextIntent, boolean isLogout){
		 
		 OrderInitTask task = new OrderInitTask(this,currentActivity, nextIntent, isLogout);
		 task.execute();
	}
	 
	//This task reloads the order lists and updates the UI
		private class OrderInitTask extends ASAsyncTask {
			
			private final static String tag = "FEControlManager.OrderInitTask";
			
			private Activity currentActivity;
			private Intent nextIntent;
			private Throwable t;
			private FEControlManager FEControlMgr;
			private boolean isLogoutOnError;
			
			public OrderInitTask(FEControlManager FEControlMgr,Activity currentActivity,Intent nextIntent, boolean isLogoutOnError) {
				
				this.currentActivity = currentActivity;
				this.nextIntent = nextIntent;
				this.isLogoutOnError = isLogoutOnError;
				this.FEControlMgr = FEControlMgr;
				// Runs on the caller's thread and binds controlMgr again, as InitTask does.
				controlMgr = Main.getAppContext().getTradeMgr().getControlManager();
				controlMgr.setFEControlManagerInstance(FEControlMgr);
			}
			
			@Override
			protected FXResponse doInBackground(Void... voids) {
				try {
					refreshOrderList();
					
					refreshOpenConsolidateList();
					
					refreshHistoricalConsolidateList();
					
					updateOrderListenerUI();
					
					// plManager is created by InitTask; if it is still null here, the exception is
					// caught and the error path in onPostExecute runs.
					plManager.recalculateOrderPL(null, null);	
				} catch (Throwable t) {
					this.t = t;
				}		
				return null; 
			}
			
			 @Override
			protected void onPreExecute() {
				 showProgressDialog(currentActivity, RS.T("Setting"), null, null);
			} 
			 
			 @Override
			protected void onPostExecute(FXResponse result) {
				// Same outcome handling as InitTask: an error dialog with optional logout, or on
				// success a switch to nextIntent.
				hideProgressDialog();

				if (t != null) {
					Log.e(tag, "Error in FEControlManager.OrderInitTask", t);
					showErrorInDialog(t, currentActivity);
					if (isLogoutOnError)
						AppContext.getInstance().asyncLogoutUser(); //Throw to login page
				} else {
					if (nextIntent != null) {
						currentActivity.finish();
						currentActivity.startActivity(nextIntent);
					}
				} 
			} 
		 
		}
		
		private void addQuoteTabList(FXClientProductParam clientProductParam) throws Exception {	}
	 
}
