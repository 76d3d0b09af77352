package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NResultSet;

import java.math.BigDecimal;

/**
 * Market Order operation
 *
 */
public class MarketOrderWorker {

	public static NResultSet openMarketOrder(ControlManager manager, String accountID, boolean demoAccount, String symbol, int side,
					int volume, int deviationType, BigDecimal deviation, BigDecimal slip, int limitType, BigDecimal price, BigDecimal stopPrice, String comment, int br, int reserved1, int reserved2) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		
		// The command is built in a separate method, so the call that sends it stays short.
		CommandBuilder builder = createCommandOpenMarketOrder( accountID, demoAccount, symbol, side, volume, deviationType, deviation, slip,  limitType, price, stopPrice, comment, br, reserved1, reserved2);
		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));

		manager.onEventLog(1, "Open Market Order " + record);
		
		return record;
	}
	private static CommandBuilder createCommandOpenMarketOrder(String accountID, boolean demo, String symbol, int side, int volume,
			int deviationType, BigDecimal deviation, BigDecimal slip, int limitType, BigDecimal priceLimit, BigDecimal stopPrice, String comment, int branchCode, int reserved1, int reserved2) throws MessageException {
		CommandBuilder builder = new CommandBuilder("OPEN_MARKET_ORDER", (byte) 2);
		builder.add(accountID);
		builder.add(demo);
		builder.add(symbol);
		builder.add(side);
		builder.add(volume);
		// This is a fixed true flag in the third field after symbol. The server reads fields by
		// position, so it must stay between volume and deviationType.
		builder.add(true);
		builder.add(deviationType);
		// deviation is sent as given, even when it is zero. Only slip and the two prices below are
		// turned into null.
		builder.add(deviation);
		builder.add(slip.signum() <= 0 ? null : slip);
		// map the limit type to the server's code
		switch( limitType ){
			case 1 : builder.add(3); break;
			case 2 : builder.add(4); break;
			case 3 : builder.add(5); break;
			default : builder.add(3); break;
		}
		// slip, priceLimit and stopPrice must be non-null. A value of zero or less means the field
		// is not used.
		builder.add(priceLimit.signum() <= 0 ? null : priceLimit);
		builder.add(stopPrice.signum() <= 0 ? null : stopPrice);
		
		builder.add(comment);
		
		// A branch code of -1 is sent as null. Other negative values are sent as they are.
		if( branchCode == -1 ) builder.add((Integer)null);
		else builder.add(branchCode);
		
		// These four fields are always null here. Each one holds a slot, so the position of
		// reserved1 and reserved2 stays correct.
		String secretID = (String)null;
		builder.add(secretID);
		
		BigDecimal extTakeProfit = (BigDecimal)null;
		builder.add(extTakeProfit);
		
		BigDecimal extStopLoss = (BigDecimal)null;
		builder.add(extStopLoss);
		
		String rfSignID = (String)null;
		builder.add(rfSignID);
		
		// reserved1 and reserved2 are always sent as integers, with no null mapping.
		builder.add( reserved1 );
		builder.add( reserved2 );
		return builder;
	}
	
	public static NResultSet settleMarketOrder(ControlManager manager, String accountID, boolean demoAccount, long orderID, String symbol, int side,
			int volume, int deviationType, BigDecimal deviation, BigDecimal slip, boolean isHedge, String oid, String qid, String bid, int reserved1, int reserved2) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		
		CommandBuilder builder = new CommandBuilder("SETTLE_MARKET_ORDER", (byte) 2);
		builder.add(accountID);
		builder.add(demoAccount);
		builder.add( orderID );
		builder.add(symbol);
		builder.add(side);
		builder.add(volume);
		// This uses the same fixed true flag as in the open order, in the same position after
		// volume.
		builder.add(true);
		builder.add(deviationType);
		builder.add(deviation);
		// Only slip is turned into null when it is zero or less. oid, qid and bid are sent as
		// given, and null values are passed through.
		builder.add(slip.signum() <= 0 ? null : slip);	
		builder.add(isHedge);
		builder.add(oid);
		builder.add(qid);
		builder.add(bid);
		
		// This is a null placeholder that keeps reserved1 and reserved2 in their expected
		// positions.
		String rfSignID = (String)null;
		builder.add(rfSignID);
		
		builder.add(reserved1);
		builder.add(reserved2);

		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));

		// The log label says "Close" because the server reply describes the settled position.
		manager.onEventLog(1, "Close Market Order " + record);
		
		return record;
	}
	
	/**
	 * Combine hedge settlement market order
	 *
	 * @param manager manager of the message .
	 * @param accountID The account the user opens order with. Pass null to query all accounts under this user.
	 * @param demoAccount Set to true for demo account.
	 * @param side Set 1 for buy or set -1 for sell
	 * @param symbol  Symbol of the currency.
	 * @param volume Number of order.
	 * @param deviation It will execute the order only if the actual ratio is more than this ratio instead of specified ratio by the OPEN_MARKET_ORDER.
	 * @param slip Ratio deviation in pip. The order will be rejected if the deviation is more than slippage.
	 * @param oid Reference id from OPEN_MARKET_ORDER
	 * @param qid Reference id from OPEN_MARKET_ORDER
	 * @param bid Reference id from OPEN_MARKET_ORDER
	 * @param ext1 Extra value sent with the order
	 * @param ext2 Extra value sent with the order
	 * @return  The list of combine hedge settlement market order
	 * @throws FXConnectionException
	 * @throws FXSessionException
	 * @throws FXProcessException
	 * @throws MessageException
	 */
	public static NResultSet combineHedgeSettleOrder(ControlManager manager, String accountID, boolean demoAccount, int side, String symbol,
			int volume, BigDecimal deviation, BigDecimal slip, String oid, String qid, String bid,String ext1 , String ext2) throws FXProcessException,
			FXConnectionException, FXSessionException, MessageException {
		// Unlike the open and settle calls, there is no orderID or fixed flag here. Side comes
		// before symbol, and slip is sent as given, with no null mapping for zero.
		CommandBuilder builder = new CommandBuilder("COMBINE_HEDGE_SETTLE_MARKET_ORDER", (byte) 2);
		builder.add(accountID);
		builder.add(demoAccount);
		builder.add(side);
		builder.add(symbol);
		builder.add(volume);
		builder.add(deviation);
		builder.add(slip);
		builder.add(oid);
		builder.add(qid);
		builder.add(bid);
		builder.add(ext1); 		
		builder.add(ext2); 
		
		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		manager.onEventLog(1, "Combine Hedge Settle Market Order " + record);
		return record;
	}

	/**
	 * Option order.
	 * Open an Option order
	 *        Purchase option use <code>buySell</code> = PURCHASE_OPTION and <code>exerciseDescription</code> = PURCHASE_OPTION
	 *        Buy option or Sell call option use <code>buySell</code> = BUY and <code>exerciseDescription</code> = CALL
	 *        Sell put option or Sell call option use <code>buySell</code> = SELL and <code>exerciseDescription</code> = PUT
	 *        Exercise use <code>buySell</code> = EXERCISE and <code>exerciseDescription</code> = PUT or CALL
	 *
	 * @param manager manager of the message
	 * @param demoAccount Set to true for demo account.
	 * @param symbol The Symbol name of the instrument (For example: GOLD, AUDUSD).
	 * @param buySell The action that the user wants to do.
	   	<ul>
	   	<li>PURCHASE_OPTION
	   	<li>BUY
	   	<li>SELL
	   	<li>EXERCISE
	   	</ul>
	 * @param exerciseDescription The type of option to used with buy and sell. Set to
	   	<ul>
	   	<li>PURCHASE_OPTION If <code>buySell</code> parameter is PURCHASE_OPTION
	   	<li>CALL For Call Option.
	   	<li>PUT For Put Option.
	   	</ul>
	 * @param strikePrice The price that the instrument to buy or sell. Sets the price that the user wants to exercise.
	 * @param amount The amount of the order.
	 * @param orderType The type of order to be executed. Set to:
	   	<ul>
	   	<li>MARKET_ORDER
	   	<li>LIMIT_OPEN
	   	<li>STOP_OPEN
	   	</ul>
	 * @param price The price of the instrument.
	 * @param protection The protection of the option buyer exercise or option seller lapse. There are 3 kinds of protection.
	   	<ul>
	   	<li>PUT option:-       If Actual Price &lt; <code>strikePrice</code> then exercise option else if Actual Price &gt; <code>strikePrice</code> and Actual Price - <code>strikePrice</code> &gt; -(protection) then exercise option else expired
	   	<li>CALL option:-      If Actual Price &gt; <code>strikePrice</code> then exercise option else if Actual Price &lt; <code>strikePrice</code> and Actual Price - <code>strikePrice</code> &lt; protection then exercise option)
	   	<li>AT THE MONEY:      if Actual Price - <code>strikePrice</code> &lt; protection then exercise option</li>
	   	</ul>
	 * @param comment
	 * @return The Order information
	 * @throws FXSessionException
	 * @throws FXConnectionException
	 * @throws FXProcessException
	 * @throws MessageException
	 */
	public static NResultSet openOptionOrder(ControlManager manager, boolean demoAccount, String symbol,
			int buySell, int exerciseDescription, BigDecimal strikePrice,
			BigDecimal amount, int orderType, BigDecimal price, BigDecimal protection, String comment) throws FXSessionException,
			FXConnectionException, FXProcessException, MessageException {
		// The session ID is sent in place of an account ID. The branch code comes from the
		// manager, not from a parameter, and it is placed after the symbol.
		CommandBuilder builder = new CommandBuilder("OPEN_OPTION_ORDER", (byte) 2);
		builder.add(manager.getSessionID());	
		builder.add(demoAccount);
		builder.add(symbol);
		builder.add(manager.getBranchCode());
		builder.add(buySell);
		builder.add(exerciseDescription);
		builder.add(strikePrice);
		builder.add(amount);
		builder.add(orderType);
		builder.add(price);
		// protection and all other values are sent without any check or mapping. The server must
		// reject any combination of buySell and exerciseDescription it does not accept.
		builder.add(protection);
		builder.add(comment);
		

		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		manager.onEventLog(1, "Open Option Order " + record);
		return record;
	}	
}
