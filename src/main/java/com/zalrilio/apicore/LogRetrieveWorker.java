package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NResultSet;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * Log retrieval operation
 * 
 */
public class LogRetrieveWorker {

	/**
	 * Callers pass bare dates. These suffixes make the range run from the start of the first day
	 * to near the end of the last. For example, "2020-01-01" becomes "2020-01-01 00:00:00.000".
	 */
	public static final String TIME_START = " 00:00:00.000";
	public static final String TIME_END = " 23:59:59.099";

	public static NResultSet retrieveHistoricalTradingLog(ControlManager manager, String accountID, boolean demo, String start, String end) throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		
		CommandBuilder builder = new CommandBuilder("GET_HISTORICAL_TRADING_LOG", (byte) 2);		
		builder.add(accountID);
		builder.add(demo);		
		// start and end are used as given. Any other format is passed on without any check.
		builder.add(start+TIME_START);
		builder.add(end+TIME_END);

		NResultSet records = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		if( manager.isDebugEnabled() ) manager.onEventLog(0, "Get Historical Order " + records);
		return records;
	}

	/**
	 * Retrieve limit open order history
	 * 
	 * @param accountID The account of the user. Set to null to view all accounts under the user
	 * @param demoAccount Set TRUE to indicate a demo account otherwise set FALSE
	 * @param start The start DATE. The format is yyyy-MM-dd.
	 * @param end The end DATE. The format is yyyy-MM-dd.
	 * @return History of limit open
	 * @throws FXConnectionException
	 * @throws FXSessionException
	 * @throws FXProcessException
	 * @throws MessageException
	 */
	public static NResultSet retrieveLimitOpenOrderHistory(ControlManager manager, String accountID, boolean demoAccount, String start, String end) throws FXProcessException,
			FXConnectionException, FXSessionException, MessageException {
		
		CommandBuilder builder = new CommandBuilder("GET_LIMIT_OPEN_HISTORY", (byte) 2);
		builder.add(accountID);
		builder.add(demoAccount);
		builder.add(start+TIME_START);
		builder.add(end+TIME_END);
		
		NResultSet records = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		if( manager.isDebugEnabled() ) manager.onEventLog(0, "Get Limit Open Order Log" + records);
		return records;
	}

	/**
	 * Retrive limit stop order history
	 * @param accountID The account of the user. Set to null to view all accounts under the user
	 * @param demoAccount Set TRUE to indicate a demo account otherwise set FALSE
	 * @param start The start DATE. The format is yyyy-MM-dd.
	 * @param end The end DATE. The format is yyyy-MM-dd.
	 * @return The list of user limit stop order record sets
	 * @throws FXConnectionException
	 * @throws FXSessionException
	 * @throws FXProcessException
	 * @throws MessageException
	 */
	public static NResultSet retrieveLimitStopOrderHistory(ControlManager manager, String accountID, boolean demoAccount, String start, String end) throws FXProcessException,
			FXConnectionException, FXSessionException, MessageException {
		
		CommandBuilder builder = new CommandBuilder("GET_LIMIT_SETTLE_HISTORY", (byte) 2);
		builder.add(accountID);
		builder.add(demoAccount);
		builder.add(start+TIME_START);
		builder.add(end+TIME_END);
		
		NResultSet records = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		if( manager.isDebugEnabled() ) manager.onEventLog(0, "Get Limit Stop Order Log" + records);
		return records;
	}	

	/**
	 * Retrive trade and failure historical order
	 * @param manager {@link ControlManager} class
	 * @param dateFrom Beginning date
	 * @param dateTo Ending date
	 * @return The list historical order
	 * @throws FXConnectionException
	 * @throws FXSessionException
	 * @throws FXProcessException
	 * @throws MessageException
	 */
	public static NResultSet retrieveConsolidateHistoricalOrder(ControlManager manager, Date dateFrom, Date dateTo) throws FXProcessException,
			FXConnectionException, FXSessionException, MessageException {
		
		// The raw ZONE_OFFSET of the default time zone is added to both bounds. At UTC+8 this adds
		// 28,800,000 ms, so an instant at local midnight is sent with the local clock reading as
		// its UTC time. This offset does not include daylight saving time.
		Calendar now = Calendar.getInstance();
		int offset = now.get(Calendar.ZONE_OFFSET);
		
		CommandBuilder builder = new CommandBuilder("GET_CONSOLIDATE_HISTORICAL_ORDER", (byte) 2);
		// This query is keyed by the session ID instead of an account ID, and it has no demo flag.
		builder.add(manager.getSessionID());
		builder.add(new Timestamp(dateFrom.getTime() + offset));
		builder.add(new Timestamp(dateTo.getTime() + offset));
		
		NResultSet records = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		if( manager.isDebugEnabled() ) manager.onEventLog(0, "Get Consolidate Historical Order Log" + records);
		return records;
	}
	
	/**
	 * Retrive consolidate trade data for the day
	 * @param manager {@link ControlManager} class
	 * @return The consolidate record of the trade for the day
	 * @throws FXConnectionException
	 * @throws FXSessionException
	 * @throws FXProcessException
	 * @throws MessageException
	 */
	public static NResultSet retrieveConsolidateOrder(ControlManager manager) throws FXProcessException,
			FXConnectionException, FXSessionException, MessageException {
		
		CommandBuilder builder = new CommandBuilder("GET_CONSOLIDATE_ORDER", (byte) 2);
		// The daily consolidated view also uses only the session ID.
		builder.add(manager.getSessionID());
		
		NResultSet records = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		if( manager.isDebugEnabled() ) manager.onEventLog(0, "Get Consolidate Order Log" + records);
		return records;
	}	
}
