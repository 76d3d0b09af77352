/*
 * Static helpers that place, cancel and list limit orders, each by building one named command with
 * CommandBuilder. Arguments are appended by position, so the order of add calls is the message
 * layout. Each request goes through the manager's request-reply call, and ModelHelper decodes the
 * reply into a record set or an int. Place and cancel calls always log at level 1, while the two
 * lookups log at level 0 only when debug is enabled. The class holds no state, so calls are
 * independent.
 */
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
 * Limit Open Order operation
 *
 */
public class LimitOrderWorker {

	/**
	 * BigDecimal arguments after price must be non-null, because compareTo is called on each of
	 * them and a null would throw NullPointerException.
	 */
	public static NResultSet setLimitOpenWithSLTPEx(ControlManager manager, String accountID, boolean demoAccount, long orderID, String symbol, int side, int volume, int validity, BigDecimal price, int limitType, BigDecimal priceLimit, BigDecimal takeProfitPrice, BigDecimal slip, BigDecimal stopPrice) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		CommandBuilder builder = new CommandBuilder("SET_LIMIT_OPEN_ORDER_SLTP", (byte) 2);
		builder.add(accountID);
		builder.add(demoAccount);
		// Any negative orderID, such as -1, sends a null in that slot, and the cast picks which
		// add overload receives the null.
		if( orderID < 0 ){
			builder.add((Integer)null);
		}else{
			builder.add(orderID);
		}
		builder.add(symbol);
		builder.add(side);
		builder.add(volume);		
		builder.add(validity);		
		builder.add(price);
		// map the limit type to the server's code
		switch( limitType ){
			case 1 :
				builder.add(3);
				break;
			case 2 : 
				builder.add(4);
				break;				
			case 3 : 
				builder.add(5);
				break;			
			default :
				builder.add(3);
				break;
		}
		// A zero or negative amount is sent as null, so 0 means not set, while price above is sent
		// unchecked.
		builder.add(priceLimit.compareTo(BigDecimal.ZERO) <= 0 ? null : priceLimit);		
		builder.add(takeProfitPrice.compareTo(BigDecimal.ZERO) <= 0 ? null : takeProfitPrice);		
		builder.add(slip.compareTo(BigDecimal.ZERO) <= 0 ? null : slip);
		builder.add(stopPrice.compareTo(BigDecimal.ZERO) <= 0 ? null : stopPrice);		

		// If the send or the decoding throws, the log line below is skipped.
		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		manager.onEventLog(1, "Set Limit Open " + record);
		return record;
	}

	/**
	 * Returns the int that getIntResult reads from the reply, and logs it.
	 */
	public static int cancelLimitOpen(ControlManager manager, String accountID, boolean demoAccount, long orderID, String symbol, int buySell) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		
		CommandBuilder builder = new CommandBuilder("CANCEL_LIMIT_OPEN_ORDER", (byte) 1);
		builder.add( accountID );
		builder.add(demoAccount);
		builder.add(orderID);
		builder.add(symbol);
		builder.add(buySell);
		int result = ModelHelper.getIntResult(manager.sendRequestReply(builder));
		manager.onEventLog(1, "Cancel Limit Open " + result);
		return result;
	}

	/**
	 * orderID and priceLimit are always sent as given, but a negative extId becomes null in its
	 * slot.
	 */
	public static NResultSet setLimitSettleEx(ControlManager manager, String accountID, boolean demoAccount, long orderID, int extId, String symbol, int side, int volume, int strongSide, BigDecimal priceLimit, int limitType, BigDecimal stopPrice, BigDecimal slipLimit) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		CommandBuilder builder = new CommandBuilder("SET_LIMIT_SETTLE_ORDER", (byte) 2);

		builder.add( accountID );
		builder.add(demoAccount);
		builder.add( orderID );
		if( extId < 0 ){
			builder.add( (Integer)null );
		}else{
			builder.add( extId );
		}
		
		builder.add( symbol );
		builder.add( side );
		builder.add( volume );
		builder.add( strongSide );
		builder.add( priceLimit );
		// map the limit type to the server's code
		switch( limitType ){
			case 1 : builder.add(3); break;
			case 2 : builder.add(4); break;
			case 3 : builder.add(5); break;
			default : builder.add(3); break;
		}
		// signum() <= 0 gives the same test as compareTo(ZERO) <= 0 above, so stopPrice and
		// slipLimit must also be non-null.
		builder.add( stopPrice.signum() <= 0 ? null : stopPrice );
		builder.add( slipLimit.signum() <= 0 ? null : slipLimit );
		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		
		manager.onEventLog(1, "Set Limit Settle " + record);
		return record;
	}
	
	/**
	 * Unlike cancelLimitOpen, side is added before symbol and volume is appended last, so the
	 * argument order differs between the two cancel calls.
	 */
	public static int cancelLimitStop(ControlManager manager, String accountID, boolean demoAccount, long orderID, int side, String symbol, int volume) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		
		CommandBuilder builder = new CommandBuilder("CANCEL_LIMIT_SETTLE_ORDER", (byte) 1);
		builder.add( accountID );
		builder.add(demoAccount);
		builder.add(orderID);
		builder.add(side);
		builder.add(symbol);
		builder.add(volume);
		int result = ModelHelper.getIntResult(manager.sendRequestReply(builder));
		manager.onEventLog(1, "Cancel Limit Settle " + result);
		return result;
	}

	/**
	 * Sends only the account and demo flag, and the record set is logged only when debug is on.
	 */
	public static NResultSet getLimitOpenRecord(ControlManager manager, String accountID, boolean demoAccount) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		CommandBuilder builder = new CommandBuilder("GET_LIMIT_OPEN_ORDER", (byte) 2);
		builder.add(accountID);
		builder.add(demoAccount);
		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		if( manager.isDebugEnabled() ) manager.onEventLog(0, "Get Limit Open " +record);
		return record;
	}
	
	/**
	 * The accountID and demoAccount arguments are not added; the single argument sent is the fixed
	 * field list string.
	 */
	public static NResultSet getLimitSettleRecord(ControlManager manager, String accountID, boolean demoAccount) throws FXSessionException, FXConnectionException, FXProcessException, MessageException{
		
		CommandBuilder builder = new CommandBuilder("GET_LIMIT_SETTLE_ORDER", (byte) 2);
		
		String fields = "1;8;430"; 
		builder.add(fields);
		
		NResultSet record = ModelHelper.getNResultSetResult(manager.sendRequestReply(builder));
		if( manager.isDebugEnabled() ) manager.onEventLog(0, "Get Limit Settle " +record);
		return record;
	}
}
