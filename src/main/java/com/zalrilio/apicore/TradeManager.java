package com.zalrilio.apicore;

import com.zalrilio.conn.ASConnectionState;
import com.zalrilio.conn.ASConnectionStateListener;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXResultSet;
import com.zalrilio.msg.MessageException;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.trade.PriceType;
import com.zalrilio.trade.listener.ClientUpdateListener;
import com.zalrilio.trade.listener.EventLogListener;
import com.zalrilio.trade.listener.QuoteListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Thin facade over RequestManager. Almost every method forwards to reqMgr and converts OrderSide,
 * PriceType and LimitType enums to their int codes with getType(). Batch-order assembly and
 * announcement URLs are built here.
 */
public class TradeManager {

	/**
	 * Set only by the argument constructor. Objects built with the no-argument constructor leave
	 * it null, so every forwarding method throws NullPointerException until reqMgr is assigned.
	 */
	RequestManager reqMgr;

	/**
	 * TradeManager constructor, sets up the request manager with the configuration given.
	 * 
	 * @param sAppServerHosts - Array of AS server hostnames
	 * @param nAppServerPorts - Array of AS server ports
	 * @param nAppConnTimeouts - Array of AS connection timeout setting
	 * @param bAppAutoSwitchs - Array of AS auto-switch setting
	 * @param sQuoteHosts - Array of Quote server hostnames
	 * @param nQuotePorts - Array of Quote server ports
	 * @param nQuoteConnTimeouts - Array of Quote connection timeout setting
	 * @param sAnnounceHosts - Array of announcement hostnames
	 */
	public TradeManager(String[] sAppServerHosts, int[] nAppServerPorts,
			int[] nAppConnTimeouts, boolean[] bAppAutoSwitchs,
			String[] sQuoteHosts, int[] nQuotePorts, int[] nQuoteConnTimeouts,
			String[] sAnnounceHosts) {
		// Each array is passed through without a length check here. Callers should keep the
		// parallel arrays (hosts, ports, timeouts, auto-switch flags) aligned index for index.
		reqMgr = new RequestManager(sAppServerHosts, nAppServerPorts,
				nAppConnTimeouts, bAppAutoSwitchs, sQuoteHosts, nQuotePorts,
				nQuoteConnTimeouts, sAnnounceHosts);

	}

	/**
	 * Leaves reqMgr null. Only usable where reqMgr is set elsewhere in the package before any
	 * call.
	 */
	public TradeManager() {
	}

	/**
	 * Initialize AS connection.
	 * 
	 * @throws FXConnectionException
	 */
	public void connectToAppServer() throws FXConnectionException {
		// Opens the AS connection. Login and order requests depend on the state it establishes.
		reqMgr.connectToAppServer();
	}

	/**
	 * 
	 * Sends a request to AS to validate user identity with the given credentials and initiates login process.
	 * 
	 * @param sUserID - User ID
	 * @param sPass - User password in plain text
	 * @param bForceLogin - Forcefully discard previous available session of the user if exists
	 * @return FXResponse carrying login result.
	 * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
     * @throws Exception
     * 
	 * @see {@link FXResponse}
	 * @see {@link #verifyOTP(String, String, String)}
	 */
	public FXResponse loginUser(String sUserID, String sPass, boolean bForceLogin) throws FXSessionException, FXConnectionException,FXProcessException, MessageException, Exception{
		// Returns the server's reply. A successful call may still carry a result that requires
		// verifyOTP before the session is usable.
		return reqMgr.loginUser(sUserID, sPass, bForceLogin);
	}
	
	// Login on a specific FE pool
	public FXResponse loginUserByFrontEnd(String sUserID, String sPass, boolean bForceLogin, String sFEPool) throws FXSessionException, FXConnectionException,FXProcessException, MessageException, Exception {
		// Same as loginUser, but sFEPool is forwarded so the login targets the named FE pool.
		return reqMgr.loginUserByFrontEnd(sUserID, sPass, bForceLogin, sFEPool);
	}
	
	/**
	 * Sends a request to AS to verify the OTP password supplied.
	 * 
	 * @param sUserID - User ID
	 * @param sPass - User password in plain text
	 * @param sOTP - One Time Password in plain text
	 * @return FXResponse carrying login result.
	 * 
	 * @see {@link FXResponse}
	 * @see {@link #loginUser(String, String, boolean)}
     * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
     * @throws Exception
	 */
	public FXResponse verifyOTP(String sUserID, String sPass, String sOTP) throws FXSessionException, FXConnectionException,FXProcessException, MessageException, Exception{
		// Sends the password again alongside the OTP, so the caller must keep both until this step
		// completes.
		return reqMgr.verifyOTP(sUserID, sPass, sOTP);
	}

	/**
	 * Sends a request to AS to change the trading password. 
	 * 
	 * @param sOldPass - Original Password in plain text
	 * @param sNewPass - New Password in plain text
	 * @return FXResponse carrying change password result.
	 * 
	 * @see {@link FXResponse}
	 * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse changePassword(String sOldPass, String sNewPass)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.changePassword(sOldPass, sNewPass);
	}

	/**
	 * Sends a request to AS to change the service password. 
	 * 
	 * @param sOldPass - Original Password in plain text
	 * @param sNewPass - New Password in plain text
	 * @return FXResponse carrying change password result.
	 * 
	 * @see {@link FXResponse}
	 * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse changeServicePassword(String sOldPass, String sNewPass)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.changeServicePassword(sOldPass, sNewPass);
	}

	/**
	 * Sends a request to AS to logout current signed-in user.
	 * 
	 * @return FXResponse carrying logout result.
	 * @see {@link FXResponse}
	 * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse logoutUser() throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		// Ends the session held by the request manager. Later session-bound calls depend on a new
		// login.
		return reqMgr.logoutUser();
	}

	/**
	 * Sends a request to AS to retrieve user account information.
	 * 
	 * @param sBranch - Branch Code
	 * @param sClientCode - Client Code
	 * @return FXResponse carrying user account information.
	 * 
	 * @see {@link FXResponse}
	 * @see {@link FXResultSet}
	 * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse getAccountBalance(String sBranch, String sClientCode)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.getAccountBalance(sBranch, sClientCode);
	}

	/**
	 * Sends a request to AS to retrieve user open position.
	 * 
	 * @param sBranch - Branch Code
	 * @param sClientCode - Client Code
	 * @return FXResponse carrying the open orders.
	 * 
	 * @see {@link FXResponse}
	 * @see {@link FXResultSet}
	 * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse getOpenPositionRecord(String sBranch, String sClientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		return reqMgr.getOpenPositionRecord(sBranch, sClientCode);
	}

	/**
	 * Retrieves liquidation records for the given branch and client. Same argument pattern as
	 * getOpenPositionRecord.
	 */
	public FXResponse getLiquidationRecord(String sBranch, String sClientCode)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.getLiquidationRecord(sBranch, sClientCode);
	}

	/**
	 * Sends request to AS to execute an order that opens the market position immediately.
	 * 
	 * @param sClientCode - Target user identifier
	 * @param gbSize - Order size
	 * @param orderSide - Order side, either BUY or SELL orderSide enum here
	 * @param sSymbol - secCode
	 * @param sAccountNo - accountNo
	 * @param gbLimitPrice - limit price
	 * @param gbStopLoss - stop loss price
	 * @param gbTakeProfit - take profit price
	 * @param nLotTag - Tag of the lot
	 * @param priceType - Order price type, either MARKET or MARKETPROPOSE priceType enum here 
	 * @param limitType - Order limit type, UNLIMITED or LIMITED limitType enum here
     * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
     * 
     * @see {@link FXResponse}
	 * @see {@link OrderSide}
	 * @see {@link PriceType}
	 * @see {@link LimitType}
	 */
	public FXResponse openMarketOrder(String sClientCode, BigDecimal gbSize, OrderSide orderSide, String sSymbol, String sAccountNo, BigDecimal gbLimitPrice, BigDecimal gbStopLoss, BigDecimal gbTakeProfit, int nLotTag, PriceType priceType, LimitType limitType)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		// Passes -1 in the lot-tag position and nLotTag in the position that openMarketOrders uses
		// for limitHeader. Keep the argument order in step with RequestManager.openMarketOrder if
		// its signature changes.
		return reqMgr.openMarketOrder(sClientCode, gbSize, orderSide.getType(), sSymbol, sAccountNo, -1, gbLimitPrice, gbStopLoss, gbTakeProfit, nLotTag, priceType.getType(), limitType.getType());
	}
	
	/**
	 * Sends one market order per symbol, one after another. gbSizes must be at least as long as
	 * sSymbols, or an ArrayIndexOutOfBoundsException stops the loop after the earlier orders have
	 * already gone out.
	 */
	public FXResponse openMarketOrders(String sClientCode, BigDecimal[] gbSizes, OrderSide orderSide, String[] sSymbols, String sAccountNo, int nLotTag, BigDecimal gbLimitPrice, BigDecimal gbStopLoss, BigDecimal gbTakeProfit, int limitHeader, PriceType priceType,	LimitType limitType) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Holds one result per symbol, in the same order as sSymbols. An empty sSymbols yields an
		// empty array and sends nothing.
		FXResponse[] responseArr = new FXResponse[sSymbols.length];
		
		for(int i = 0; i < sSymbols.length; i++) {
			// An exception on any order propagates immediately. Earlier orders are not rolled back
			// and their responses are lost to the caller.
			responseArr[i] = reqMgr.openMarketOrder(sClientCode, gbSizes[i], orderSide.getType(), sSymbols[i], sAccountNo, nLotTag, gbLimitPrice, gbStopLoss, gbTakeProfit, limitHeader, priceType.getType(), limitType.getType());
		}	
		
		// The wrapper itself carries no status of its own. Callers must inspect each element of
		// the FXResponse[] set as the response object.
		FXResponse response = new FXResponse();
		response.setResponseObject(responseArr);
		
		return response;
	}
	
	/**
	 * Returns -1 when batching is disabled, when nSettleQty is 1 or less, or when the batch
	 * request fails with an IOException. Otherwise returns the ID from sendMarketOrderBatchGet,
	 * which may also be -1.
	 */
	public int getBatchID(boolean bEnable, int nSettleQty, BigDecimal gbLimitPrice, int nPriceType, ControlManager ctrlMgr, String[] sOrders, BigDecimal[] gbSizes, int nOrderType) {
		
		int nBatchID = -1;
		
		// Header row for batch tracking. The column order listed here is the layout consumers of
		// this title expect.
		ArrayList<ArrayList<String>> batchTitle = new ArrayList<ArrayList<String>>();
		ArrayList<String> batchTitleList = new ArrayList<String>();
		
		batchTitleList.add("Account No.");
		batchTitleList.add("Open/Settle");
		batchTitleList.add("Reply");
		batchTitleList.add("Status");
		batchTitleList.add("Ticket No.");
		batchTitleList.add("Order No");
		batchTitleList.add("Price");
		batchTitleList.add("Size");
		batchTitleList.add("To Settle");	
		batchTitle.add(batchTitleList);
		
		// A single settlement (nSettleQty of 0 or 1) never gets a batch ID.
		if (bEnable == true && nSettleQty > 1){
			try {
				nBatchID = sendMarketOrderBatchGet(batchTitle, gbLimitPrice, nPriceType, ctrlMgr, sOrders, gbSizes, nOrderType);
			} catch (IOException e) {
				// Connection failures become -1 here, so callers cannot tell a failed request from
				// a disabled batch.
				System.out.println("IOException in getBatchID");
				nBatchID = -1;
			}
		}	
		
		return nBatchID;
		
	}
	
	/**
	 * Requests a batch ID for a set of orders. A connection failure is rethrown as IOException.
	 * Other failures and a missing nBatchID field yield -1.
	 */
	private int sendMarketOrderBatchGet(ArrayList<ArrayList<String>> batchTitle, BigDecimal gbLimitPrice, int nPriceType, ControlManager ctrlMgr, String[] sOrders, BigDecimal[] gbSizes, int nOrderType) throws IOException
	{
		MiscellaneousWorker miscellaneousWorker = new MiscellaneousWorker();
		
		// Orders and sizes are sent as ';'-delimited lists
		String sOrdersString = ";";
		// Both strings start and end with ';'. For example, orders {"A1","B2"} with sizes {1, 2.5}
		// give ";A1;B2;" and ";1;2.5;". gbSizes must be at least as long as sOrders.
		String sSizesString = ";";
		for (int i=0; i<sOrders.length; i++) {
			sOrdersString = sOrdersString.concat(sOrders[i]).concat(";");
			// BigDecimal is turned into text through string concatenation, so a null size becomes
			// "null" in the list.
			sSizesString = sSizesString.concat("" + gbSizes[i]).concat(";");			
		}
		
		FXResultSet result = null;			
		int nBatchID = -1;
		
		try {			
			result = miscellaneousWorker.getMarketOrderBatch(ctrlMgr.getSessionID(), ctrlMgr.getBranchCode(), nOrderType, nPriceType, gbLimitPrice, sOrdersString, sSizesString, ctrlMgr);
			
			// A null result is reported only by a log line, and the method returns -1 without
			// throwing.
			if (result == null){
				System.out.println("throw new FXConnectionException() in sendMarketOrderBatchGet");
				return nBatchID;
			}
			
		} catch (FXConnectionException e) {
			System.out.println("FXConnectionException in sendMarketOrderBatchGet - miscellaneousWorker.getMarketOrderBatch");
			// Converted so getBatchID can catch it and fall back to -1.
			throw new IOException();
		} catch (Exception e) {		
			// Other exceptions are logged and yield -1.
			System.out.println("Exception in sendMarketOrderBatchGet - miscellaneousWorker.getMarketOrderBatch");
			return nBatchID;
		}		
		
		// Only the first row is read. An empty result set leaves the ID at -1.
		if(result.next())
		{		
			try
			{
				// The field value goes through toString, so it must hold the decimal text of an
				// int. A non-numeric value or a missing field is logged and leaves -1.
				nBatchID = Integer.parseInt(result.get("nBatchID").toString());
		    }
			catch(Exception e)
			{
				System.out.println("Exception in sendMarketOrderBatchGet - Field nBatchID does not exists");
		    }		
		}	
	
		return nBatchID;
	}

	/**
	 * Sends a request to AS to execute an order that settles the market position immediately. 
	 * 
	 * @param openOrder - Target order
	 * @param settleSize - Size of the target order to be settled
	 * @param closePrice - closePrice
	 * @param priceType - Order price type, either MARKET or MARKETPROPOSE priceType enum here 
	 * 
	 * @see {@link FXResponse}
	 * @see {@link FXOrderOpen}
     * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse closeMarketOrder(FXOrderOpen openOrder, BigDecimal settleSize, BigDecimal closePrice, String settleRemark, int limitHeader, PriceType priceType) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		// Settles part or all of a single open order. limitHeader and settleRemark are forwarded
		// unchanged.
		return reqMgr.closeMarketOrder(openOrder, settleSize, closePrice, settleRemark,limitHeader, priceType.getType());
	}
	
	/**
	 * Sends a request to AS to execute an order that settles the market position immediately. 
	 * 
	 * @param openConsolidate - Target order
	 * @param settleSize - Size of the target order to be settled
	 * @param closePrice - closePrice
	 * @param priceType - Order price type, either MARKET or MARKETPROPOSE priceType enum here 
	 * 
	 * @see {@link FXResponse}
	 * @see {@link FXOrderConsolidate}
     * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse closeMarketOrder(FXOrderConsolidate openConsolidate, BigDecimal settleSize, BigDecimal closePrice, String settleRemark, int limitHeader, PriceType priceType) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		// Overload that settles a consolidated position instead of a single order.
		return reqMgr.closeMarketOrder(openConsolidate, settleSize, closePrice, settleRemark, limitHeader, priceType.getType());
	}
	
	/**
	 * Sends a request to AS to execute a market order which performs order settlement and opening at the same time. 
	 * 
	 * @param clientCode - client account
	 * @param nCustomClientID - custom client ID
	 * @param gbSize - Order Size
	 * @param closePrice - redeem price
	 * @param accountNo - account number
	 * @param product - product name
	 * @param orderNo - the order No. to be closed
	 * @param hedgeMode - hedge mode
	 * @param remark - remark
	 * 
	 * @see {@link FXResponse}
     * @throws FXSessionException
     * @throws FXConnectionException
     * @throws FXProcessException
     * @throws MessageException
	 */
	public FXResponse hedgeSettleOrder(String clientCode, int nCustomClientID, BigDecimal gbSize, BigDecimal closePrice, String accountNo, String product, String orderNo, String hedgeMode, String remark) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		// Forwards every argument unchanged, including the hedgeMode string.
		return reqMgr.hedgeSettleOrder(clientCode, nCustomClientID, gbSize, closePrice, accountNo, product, orderNo, hedgeMode, remark);
	}

	public FXResponse getTradingHistoryRecord(String sBranch, String sClientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		return reqMgr.getTradingHistoryRecord(sBranch, sClientCode);
	}
	
	public FXResponse getLimitOpenRecord()throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException{
		return reqMgr.getLimitOpenRecord();
	}
	
	public FXResponse getLimitSettleRecord() throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException{
		return reqMgr.getLimitSettleRecord();
	}
	

	public FXResponse getLimitOpenLog(String sBranch, String sClientCode)
			throws MessageException, FXProcessException,
			FXConnectionException, FXSessionException {
		return reqMgr.getLimitOpenLog(sBranch, sClientCode);
	}
	
	public FXResponse getLimitSettleLog(String sBranch, String sClientCode)
			throws MessageException, FXProcessException,
			FXConnectionException, FXSessionException {
		return reqMgr.getLimitSettleLog(sBranch, sClientCode);
	}
	
	public FXResponse setLimitOpen(String sClientCode, String sSymbol,
			OrderSide enSide, BigDecimal gbSize, LimitType enLimitType,
			BigDecimal gbLimit, BigDecimal gbStop, BigDecimal gbTakeProfit,
			BigDecimal gbReferencePrice) throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		return reqMgr.setLimitOpen(sClientCode, sSymbol, enSide.getType(), gbSize,
				enLimitType.getType(), gbLimit, gbStop, gbTakeProfit, gbReferencePrice);
	}
		
	/**
	 * One limit-open order per client code, sent in sequence. gbSizes must be at least as long as
	 * sClientCodes. A failure part way leaves the earlier orders placed and discards their
	 * responses.
	 */
	public FXResponse setLimitOpens(String[] sClientCodes, String sSymbol,	OrderSide enSide, BigDecimal[] gbSizes, LimitType enLimitType,
			BigDecimal gbLimit, BigDecimal gbStop, BigDecimal gbTakeProfit,	BigDecimal gbReferencePrice) throws FXSessionException,	FXConnectionException, FXProcessException, MessageException {

		FXResponse[] responseArr = new FXResponse[sClientCodes.length];
		
		for(int i = 0; i < sClientCodes.length; i++) {
			// Every order shares the same symbol, side, limit type and prices. Only the client and
			// the size vary.
			responseArr[i] = reqMgr.setLimitOpen(sClientCodes[i], sSymbol, enSide.getType(), gbSizes[i], enLimitType.getType(), gbLimit, gbStop, gbTakeProfit, gbReferencePrice);
		}	
		
		// The wrapper's response object is an FXResponse[] aligned with sClientCodes.
		FXResponse response = new FXResponse();
		response.setResponseObject(responseArr);
		
		return response;
	}

	public FXResponse amendLimitOpen(FXLimitOrderOpen sOrder, BigDecimal gbSize,
			LimitType enLimitType, BigDecimal gbLimit, BigDecimal gbStop,
			BigDecimal gbTakeProfit, BigDecimal gbReferencePrice) throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		return reqMgr.amendLimitOpen(sOrder, gbSize, enLimitType.getType(),
				gbLimit, gbStop, gbTakeProfit, gbReferencePrice);
	}

	public FXResponse cancelLimitOpen(FXLimitOrderOpen sOrder)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.cancelLimitOpen(sOrder);
	}

	public FXResponse setLimitSettle(FXOrderOpen openOrder, BigDecimal gbSize,
			LimitType enLimitType, BigDecimal gbLimit, BigDecimal gbReferencePrice)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		// Overload for a single open order. The consolidated-position overload follows.
		return reqMgr.setLimitSettle(openOrder, gbSize, enLimitType.getType(),
				gbLimit, gbReferencePrice);
	}
	
	public FXResponse setLimitSettle(FXOrderConsolidate consolidate, BigDecimal gbSize,
			LimitType enLimitType, BigDecimal gbLimit, BigDecimal gbReferencePrice)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.setLimitSettle(consolidate, gbSize, enLimitType.getType(),
				gbLimit, gbReferencePrice);
	}

	public FXResponse cancelLimitSettle(FXLimitOrderSettle sOrder)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.cancelLimitSettle(sOrder);
	}
	
	public FXResponse amendLimitSettle(FXLimitOrderSettle sOrder,
			BigDecimal gbSize, LimitType enLimitType, BigDecimal gbLimit,
			BigDecimal gbReferencePrice) throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		return reqMgr.amendLimitSettle(sOrder, gbSize, enLimitType.getType(),
				gbLimit, gbReferencePrice);
	}

	public FXResponse activateClient(String sClientCode, String sBranchCode)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.activateClient(sClientCode, sBranchCode);
	}

	public FXResponse getAllClientInfoList() throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		return reqMgr.getAllClientInfoList();
	}

	public FXResponse deactivateClient(String sClientCode)
			throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.deactivateClient(sClientCode);
	}

	/**
	 * Returned without copying here. Whether the list is shared depends on RequestManager.
	 */
	public ArrayList<String> getClientTradableProductList(String sClientCode) {
		return reqMgr.getClientTradableProductList(sClientCode);
	}

	public Map<String, QuotePriceUpdate> getLastestQuoteMap() {
		return reqMgr.getLastestQuoteMap();
	}

	public List<String> getActivatedClientList() {
		return reqMgr.getActivatedClientList();
	}

	public void authUser() throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		reqMgr.authUser();
	}

	public void startClientUpdateListener() {
		reqMgr.startClientUpdateListener();
	}

	public void startQuoteUpdateListener() {
		reqMgr.startQuoteUpdateListener();
	}

	public void addQuoteListener(QuoteListener listener) {
		reqMgr.addQuoteListener(listener);
	}

	public void removeQuoteListener(QuoteListener listener) {
		reqMgr.removeQuoteListener(listener);
	}

	public void setEventLogListener(EventLogListener listener) {
		reqMgr.setEventLogListener(listener);
	}

	public void addClientUpdateListener(ClientUpdateListener listener) {
		reqMgr.addClientUpdateListener(listener);
	}

	public void removeClientUpdateListener(ClientUpdateListener listener) {
		reqMgr.removeClientUpdateListener(listener);
	}

	public void setASAutoReconnect(boolean bEnabled) {
		reqMgr.setASAutoReconnect(bEnabled);
	}

	public void setQSAutoReconnect(boolean bEnabled) {
		reqMgr.setQSAutoReconnect(bEnabled);
	}

	public boolean getASAutoReconnect() {
		return reqMgr.getASAutoReconnect();
	}

	public boolean getQSAutoReconnect() {
		return reqMgr.getQSAutoReconnect();
	}

	public BigDecimal getTodayTotalNecessaryMargin(String clientCode) {
		return reqMgr.getTodayTotalNecessaryMargin(clientCode);
	}
	
	public ASConnectionState getASConnectionState()
	{
		return reqMgr.getASConnectionState();
	}
	
	public void addASConnectionStateListener(
			ASConnectionStateListener connectionStateListener) {
		reqMgr.addASConnectionStateListener(connectionStateListener);
	}

	public void removeASConnectionStateListener(
			ASConnectionStateListener connectionStateListener) {
		reqMgr.removeASConnectionStateListener(connectionStateListener);
	}

	public void onAppSuspended() {
		reqMgr.onAppSuspended();
	}

	/**
	 * bReactivate is forwarded as given. The resume behaviour is defined by RequestManager.
	 */
	public void onAppResumed(boolean bReactivate) {
		reqMgr.onAppResumed(bReactivate);
	}

	public ControlManager getControlManager() {
		return reqMgr.getControlManager();
	}

	public FXResponse loginUserByAutoSwitch(String sIdentifier) throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException, IOException {
		return reqMgr.loginUserByAutoSwitch(sIdentifier);
	}
	
	public FXResponse openOptionOrder(boolean isWhole, String sIdentifier,
			int nPlanType, int mPlanID, BigDecimal gbSize, BigDecimal gbStrike,
			int nCount, BigDecimal gbPayOutOrderID, BigDecimal gbPayOutOptionID,
			String sAccountNo) throws FXSessionException, FXConnectionException, FXProcessException {
		return reqMgr.openOptionOrder(isWhole, sIdentifier, nPlanType, mPlanID, gbSize, gbStrike, nCount, gbPayOutOrderID, gbPayOutOptionID, sAccountNo);
	}

	public FXResponse getOptionDNTPlanList(int planType)
			throws FXSessionException, FXConnectionException,
			FXProcessException {
		return reqMgr.getOptionDNTPlanList(planType);
	}

	public FXResponse getOptionDNTPlanReturnRateList(int marginType)
			throws FXSessionException, FXConnectionException,
			FXProcessException {
		return reqMgr.getOptionDNTPlanReturnRateList(marginType);
	}

	public FXResponse getOptionPlanReturnByTimeSpan(Integer bet,
			Integer planType, int nPlanType, int mPlanID, int direction)
			throws FXSessionException, FXConnectionException,
			FXProcessException {
		return reqMgr.getOptionPlanReturnByTimeSpan(bet, planType, nPlanType,
				mPlanID, direction);
	}

	public FXResponse openBinOrder(int nPlanType, String sIdentifier,
			boolean isWhole, int timeSpan, int direction,
			BigDecimal gbSize, int selectedTime, BigDecimal gbStrike,
			int nCount, BigDecimal gbPayOutOrderID, BigDecimal gbPayOutOptionID,
			int betPrice, int invRate, BigDecimal gbTotalBet, Timestamp startTime)
			throws FXSessionException, FXConnectionException, FXProcessException {
		// Argument positions are fixed by RequestManager.openGenOptionOrder. This variant passes
		// 12 in its sixth argument and ends with -1L and -1. gbStrike fills two slots. Count the
		// positions carefully before inserting or removing arguments.
		return reqMgr.openGenOptionOrder(null, nPlanType, sIdentifier, isWhole,
				timeSpan, 12, direction,
				0, 1, 0, gbSize, startTime,
				selectedTime, null, gbStrike, null, null, null, gbTotalBet, gbStrike, 
				null, null, null, null, null, null, null,
				null, null, null, 0, nCount, 
				gbPayOutOrderID,
				null, null, gbPayOutOptionID,
				betPrice,
				invRate, null, null,
				null, null, null,
				null, null, -1L,
				-1);
	}

	public FXResponse openDNTOrder(Long timeSpan, int mPlanType,
			String mClientCode, boolean isWhole, int nPlanID,
			BigDecimal gbOrderSize, BigDecimal gbTotalBet, BigDecimal dInvRate,
			BigDecimal gbPayout, String mAccountNo, int mNumberOfSell,
			int mPayoutType, BigDecimal gbDNTBarrierLevel,
			int mMinimumReturnRate, int mNotionalRate, BigDecimal gbPayOutMin,
			Timestamp expiryDate, int mPlanType2) throws FXSessionException,
			FXConnectionException, FXProcessException {
		// DNT variant: passes 11 in the sixth position and "" in the account-related slot, while
		// mAccountNo goes in the next slot. The trailing order ID and separator are -1L and -1.
		return reqMgr.openGenOptionOrder(timeSpan,  mPlanType, mClientCode, isWhole, nPlanID,
				11, 0, 0, 1, 0,
				gbOrderSize,  expiryDate, mPlanType2, null,  null,  null,
				gbTotalBet, dInvRate, null, gbPayout, null, null, null, null, null, null, null,
				"", mAccountNo, null,
				mNumberOfSell, mPayoutType,
				gbDNTBarrierLevel, mMinimumReturnRate,  mNotionalRate,  gbPayOutMin, null,
				null, null, null, null, null,
				null, null, null, -1L, -1);
	}
	
	public FXResponse getOptionPlanList(int planType, int direction)
			throws FXSessionException, FXConnectionException,
			FXProcessException {
		// A null symbol is passed when none is given.
		return reqMgr.getOptionPlanList(planType, direction, null);
	}

	public FXResponse getOptionPlanList(int planType, int direction, String symbol)
			throws FXSessionException, FXConnectionException,
			FXProcessException {
		return reqMgr.getOptionPlanList(planType, direction, symbol);
	}

	public FXResponse getOptionPricing(int nPlanType, int mPlanType,
			int tradeType, int direction,
			int term, Date date,
			BigDecimal gbOrderSize, BigDecimal gbTotalBet,
			BigDecimal gbPayout, BigDecimal gbStrikePrice, BigDecimal gbAmount,
			BigDecimal gbUpOutfinalPrice, BigDecimal gbDownOutfinalPrice, int mPlanID,
			String sClientCode, int nPlanID, boolean isWhole) throws FXSessionException, FXConnectionException,
			FXProcessException {
		return reqMgr.getOptionPricing(
				nPlanType,  mPlanType,
				 tradeType,  direction,
				 term,  date,
				 gbOrderSize,  gbTotalBet,
				 gbPayout,  gbStrikePrice,  gbAmount,
				 gbUpOutfinalPrice,  gbDownOutfinalPrice,  mPlanID,
				 sClientCode,  nPlanID,  isWhole);
	}

	public FXResponse getOptionSettlePricing(FXOrderConsolidate consolidate,
			BigDecimal PaymentAmount,
			BigDecimal gbTotalPaymentAmount, BigDecimal gbOrderSize)
			throws FXSessionException, FXConnectionException,FXProcessException {
		// Dereferences consolidate with no check, so a null argument throws NullPointerException
		// before any request is sent.
		return reqMgr.getOptionSettlePricing(consolidate.getnBranchCode(), consolidate.getsClientCode(), consolidate.getnID(), PaymentAmount,  gbTotalPaymentAmount, gbOrderSize);
	}
	
	public FXResponse settleGenOptionOrder(int mPlanType,
			String mClientCode, boolean isWhole,
			long consolidateNumber,
			BigDecimal gbSettSize, BigDecimal gbPayout,
			BigDecimal gbTotalPayment, BigDecimal gbAmount,
			BigDecimal gbMinPayOut, BigDecimal gbMaxPayOut,
			BigDecimal gbSettPrice, BigDecimal gbSettAmount, BigDecimal gbDNTBarrierLevel)
			throws FXSessionException, FXConnectionException,FXProcessException {
		return reqMgr.settleGenOptionOrder(mPlanType,  mClientCode,  isWhole,
				consolidateNumber,
				 gbSettSize,  gbPayout,
				 gbTotalPayment,  gbAmount,
				 gbMinPayOut,  gbMaxPayOut,
				 gbSettPrice,  gbSettAmount,  gbDNTBarrierLevel);
	}
	
	
	public FXResponse openVanillaOrder(int nPlanType, String sClientCode,
			boolean isWhole, int nPlanID, int nTerm,
			BigDecimal mOrderSize, BigDecimal dInvRate,
			int  mNumberOfBuy, BigDecimal sBetPlace, int mPayoutType,
			int mMinimumReturnRate, BigDecimal gbTotalAmount,
			BigDecimal gbStrikePrice, BigDecimal mNotionalRate,
			BigDecimal gbVolatility, BigDecimal gbAffordPayOut,
			BigDecimal gbAffordTotalPayOut, Timestamp expiryDate,
			int mPlanType, BigDecimal gbDeltaHedge, BigDecimal gbDHAmountSold,
			BigDecimal gbDHCostConsideration, BigDecimal gbDHRRatio,
			BigDecimal gbSpotFinAmt, BigDecimal gbSpotFinVol,
			BigDecimal gbSpotFinRate, long mOrderID,
			int mAccountNumSeparator) throws FXSessionException, FXConnectionException,FXProcessException {
		// Vanilla variant: passes 2 in the sixth position. mOrderID and mAccountNumSeparator are
		// forwarded, not the -1 defaults used by the other option openers.
		return reqMgr.openGenOptionOrder(null, nPlanType, sClientCode, isWhole,
				nPlanID, 2, nTerm, mMinimumReturnRate, 1,
				mPayoutType, mOrderSize, expiryDate, mPlanType, null,
				gbTotalAmount, null, null, null, gbStrikePrice, dInvRate,
				mNotionalRate, gbAffordTotalPayOut, gbVolatility, null, gbAffordPayOut, null, null, null, null,
				null, 0, mNumberOfBuy, null, null, null, sBetPlace, null,
				null, gbDeltaHedge, gbDHAmountSold, gbDHCostConsideration,
				gbDHRRatio, gbSpotFinAmt, gbSpotFinVol, gbSpotFinRate,
				mOrderID, mAccountNumSeparator);
	}

	public FXResponse openBinaryOrder(int nPlanType, String sClientCode,
			boolean isWhole, int nPlanID, int nTerm,
			BigDecimal mOrderSize, BigDecimal dInvRate,
			int mNumberOfBuy, BigDecimal sBetPlace,
			int mMinimumReturnRate, BigDecimal gbTotalAmount,
			BigDecimal gbStrikePrice, BigDecimal gbAmount,
			BigDecimal gbMindataPriceLevel, BigDecimal gbRedeemPrice,
			BigDecimal gbCallSpreadPayout, Timestamp expiryDate,
			int nDeliveryMethod, BigDecimal gbAffordPayOut,
			BigDecimal gbVolatility, BigDecimal gbAffordTotalPayOut,
			BigDecimal gbFinAvgAmt, BigDecimal gbFinAvgVol,
			BigDecimal gbFinAvgRate, BigDecimal gbFinTargetAmt,
			BigDecimal gbFinTargetVol)
			throws FXSessionException, FXConnectionException, FXProcessException {
		// Binary variant: passes 8 in the sixth position. The payout-type slot is null rather than
		// an int.
		return reqMgr.openGenOptionOrder(null, nPlanType, sClientCode, isWhole,
				nPlanID, 8, nTerm,
				mMinimumReturnRate, 1, null, mOrderSize, expiryDate, nDeliveryMethod, null,
				gbTotalAmount, null, null, null, gbStrikePrice, dInvRate,
				gbAmount, gbCallSpreadPayout, gbMindataPriceLevel, null,
				gbRedeemPrice, null, null, null, null, null, 0, mNumberOfBuy,
				gbAffordPayOut, null, null, sBetPlace, null, null,
				gbVolatility, gbAffordTotalPayOut, gbFinAvgAmt, gbFinAvgVol,
				gbFinAvgRate, gbFinTargetAmt, gbFinTargetVol,
				-1L, -1);
	}

	public FXResponse getConsolidateHistoricalOrderList(Date startDate,
			Date endDate) throws FXSessionException, FXConnectionException,
			FXProcessException, MessageException {
		return reqMgr.getConsolidateHistoricalOrderList(startDate, endDate);
	}

	public FXResponse getConsolidateOrderList() throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		return reqMgr.getConsolidateOrderList();
	}

	public FXResponse getConsolidateOpenPositionRecord(String sClientCode,
			Date targetDate) throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		return reqMgr.getConsolidateOpenPositionRecord(sClientCode, targetDate);
	}

	public FXResponse getConsolidateLiquidationRecord(String sClientCode,
			Date targetDate) throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		return reqMgr.getConsolidateLiquidationRecord(sClientCode, targetDate);
	}

	public int getUserSessionOverrideCheckByAgent(String sIdentifier) throws FXSessionException, FXConnectionException,
		FXProcessException, MessageException {
		return reqMgr.getUserSessionOverrideCheckByAgent(sIdentifier);
	}
	
	public String getAnnouncementHost(String sPlatform, String sAnnoID) {
		ControlManager ctrlMgr = reqMgr.getControlManager();
		
		// Always uses the first announce host, so an empty host array throws
		// ArrayIndexOutOfBoundsException. The host is expected to end with '/'. Query values are
		// concatenated without URL encoding.
		String sHostURL = reqMgr.getsAnnounceHosts()[0] + "announcement/"
				+ "announcement.asp?SessionID=" + ctrlMgr.getSessionID() + "&Platform=" + sPlatform 
				+ "&LoginID=" + ctrlMgr.getUserInfo().getLoginID() + "&sTheme=Auton&sLastID=" + sAnnoID;
		
		return sHostURL;
	}

	public String getBaseAnnouncementHost() {
		// Same first-host rule as getAnnouncementHost, without the query string.
		return reqMgr.getsAnnounceHosts()[0] + "announcement/";
	}
}
