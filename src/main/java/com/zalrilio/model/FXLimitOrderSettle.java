/*
 * Builds a settled limit order either from an FXResultSet row or from an NRecord. Both
 * constructors fix nType to 1, set sObjName and read the same names into the same fields, so a new
 * field must be added to both. Getters return fields directly, except that the settle status and
 * settle type codes are turned into type objects. Several open-side values come from fields with
 * other names: getOpenPrice from numPrice, getOpenLot from nOrderSize and getOpen from
 * dtOutstanding.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXLimitOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXLimitOrderSettle extends FXLimitOrderModel{
	public static final String OBJECT_NAME 		= "FXLimitSettle";
	
	/**
	 * Column names match the NRecord tags used in the other constructor one for one.
	 */
	public FXLimitOrderSettle(FXResultSet rs) throws FieldNotFoundException{
		sObjName			= OBJECT_NAME;
		// Fixed at 1 for every instance, whichever source the data comes from.
		nType = 1;
		
		nID 				= rs.getLong("nID");
		// The nLimitStopID value is exposed through getLimitSettleID.
		nLimitStopID 		= rs.getInteger("nLimitStopID");
		nOrder 				= rs.getInteger("nOrder");
		nTicket 			= rs.getInteger("nTicket");
		dtCreate 			= rs.getTimestamp("dtCreate");
		dtCreateTrade 		= rs.getDate("dtCreateTrade");
		dtExecute 			= rs.getTimestamp("dtExecute");
		dtExecuteTrade 		= rs.getDate("dtExecuteTrade");
		sClientCode 		= rs.getString("sClientCode");
		nMarketCode 		= rs.getInteger("nMarketCode");
		nSide 				= rs.getInteger("nSide");
		nOpenSide 			= rs.getInteger("nOpenSide");
		nSettleSide 		= rs.getInteger("nSettleSide");
		nSize 				= rs.getBigDecimal("nSize");
		nFilledSize 		= rs.getBigDecimal("nFilledSize");
		nRemainSize 		= rs.getBigDecimal("nRemainSize");
		numLimitPrice 		= rs.getBigDecimal("numLimitPrice");
		numStopPrice 		= rs.getBigDecimal("numStopPrice");
		nOrderSettleStatusType = rs.getInteger("nOrderSettleStatusType");
		nOrderSettleType 	= rs.getInteger("nOrderSettleType");
		dtLimitReached 		= rs.getTimestamp("dtLimitReached");
		dtLimitReachedTrade = rs.getDate("dtLimitReachedTrade");
		numUpperBarrier 	= rs.getBigDecimal("numUpperBarrier");
		numLowerBarrier 	= rs.getBigDecimal("numLowerBarrier");
		dtActivated 		= rs.getTimestamp("dtActivated");
		sProductName 		= rs.getString("sProductName");
		nDecimal 			= rs.getInteger("nDecimal");
		// numPrice, nOrderSize and dtOutstanding describe the opening side and back getOpenPrice,
		// getOpenLot and getOpen.
		numPrice 			= rs.getBigDecimal("numPrice");
		nOrderSize 			= rs.getBigDecimal("nOrderSize");
		dtOutstanding 		= rs.getTimestamp("dtOutstanding");
		sAgentCode 			= rs.getString("sAgentCode");
		nAgentGroupType 	= rs.getInteger("nAgentGroupType");
		nChangeID 			= rs.getInteger("nChangeID");
	}
	
	/**
	 * Same field-by-field reads as the result-set constructor, but from record tags; this one also
	 * declares MessageException.
	 */
	public FXLimitOrderSettle(NRecord inRec) throws FieldNotFoundException,MessageException{
		sObjName			= OBJECT_NAME;
		nType = 1;
		
		nID 				= inRec.getLongValueByTag   ("nID");
		nLimitStopID 		= inRec.getIntValueByTag    ("nLimitStopID");
		nOrder 				= inRec.getIntValueByTag    ("nOrder");
		nTicket 			= inRec.getIntValueByTag    ("nTicket");
		dtCreate 			= inRec.getTimestampValueByTag   ("dtCreate");
		dtCreateTrade 		= inRec.getDateValueByTag   ("dtCreateTrade");
		dtExecute 			= inRec.getTimestampValueByTag   ("dtExecute");
		dtExecuteTrade 		= inRec.getDateValueByTag   ("dtExecuteTrade");
		sClientCode 		= inRec.getStringValueByTag ("sClientCode");
		nMarketCode 		= inRec.getIntValueByTag    ("nMarketCode");
		nSide 				= inRec.getIntValueByTag    ("nSide");
		nOpenSide 			= inRec.getIntValueByTag    ("nOpenSide");
		nSettleSide 		= inRec.getIntValueByTag    ("nSettleSide");
		nSize 				= inRec.getDecimalValueByTag("nSize");
		nFilledSize 		= inRec.getDecimalValueByTag("nFilledSize");
		nRemainSize 		= inRec.getDecimalValueByTag("nRemainSize");
		numLimitPrice 		= inRec.getDecimalValueByTag("numLimitPrice");
		numStopPrice 		= inRec.getDecimalValueByTag("numStopPrice");
		nOrderSettleStatusType = inRec.getIntValueByTag ("nOrderSettleStatusType");
		nOrderSettleType 	= inRec.getIntValueByTag    ("nOrderSettleType");
		dtLimitReached 		= inRec.getTimestampValueByTag   ("dtLimitReached");
		dtLimitReachedTrade = inRec.getDateValueByTag   ("dtLimitReachedTrade");
		numUpperBarrier 	= inRec.getDecimalValueByTag("numUpperBarrier");
		numLowerBarrier 	= inRec.getDecimalValueByTag("numLowerBarrier");
		dtActivated 		= inRec.getTimestampValueByTag   ("dtActivated");
		sProductName 		= inRec.getStringValueByTag ("sProductName");
		nDecimal 			= inRec.getIntValueByTag    ("nDecimal");
		numPrice 			= inRec.getDecimalValueByTag("numPrice");
		nOrderSize 			= inRec.getDecimalValueByTag("nOrderSize");
		dtOutstanding 		= inRec.getTimestampValueByTag   ("dtOutstanding");
		sAgentCode 			= inRec.getStringValueByTag ("sAgentCode");
		nAgentGroupType 	= inRec.getIntValueByTag    ("nAgentGroupType");
		nChangeID 			= inRec.getIntValueByTag    ("nChangeID");
	}
	
	public Integer getLimitSettleID()  		{ return nLimitStopID; }
	public Long getID()      				{ return nID; }
	/**
	 * On this class nOrder is the closing order, whereas FXLimitOrderOpen returns its nOrder as
	 * the opening order.
	 */
	public Integer getCloseOrder()         			{ return nOrder; }
	public Integer getLimitSettleTicket()       	{ return nTicket; }
	public Timestamp getCreate()        			{ return dtCreate; }
	public Date getCreateTrade()   				{ return dtCreateTrade; }
	public Timestamp getExecute()        			{ return dtExecute; }
	public Date getExecuteTrade()    				{ return dtExecuteTrade; }
	public String getClientCode()    				{ return sClientCode; }
	public Integer getMarketCode()      			{ return nMarketCode; }
	public Integer getSide()          				{ return nSide; }
	public Integer getOpenSide()           				{ return nOpenSide; }
	public Integer getSettleSide()          				{ return nSettleSide; }
	public BigDecimal getLot()         				{ return nSize; }
	public BigDecimal getFilled()      				{ return nFilledSize; }
	public BigDecimal getRemain()      				{ return nRemainSize; }
	public BigDecimal getLimitPrice()      			{ return numLimitPrice; }
	public BigDecimal getStopPrice()      			{ return numStopPrice; }
	
	/**
	 * A null code gives null; any code outside 1, 2, 3, 8, 420 and 430 also yields null from the
	 * lookup.
	 */
	public FXLimitOrderSettleStatusType getLimitOrderSettleStatusType()      	{ return nOrderSettleStatusType==null?null:FXLimitOrderSettleStatusType.getLimitSettleStatusType( nOrderSettleStatusType.intValue() ); }
	public FXOrderType getLimitOrderSettleType()        	{ return FXOrderType.getOrderType(nOrderSettleType);}
	public Timestamp getLimitReached()      		{ return dtLimitReached; }
	public Date getLimitReachedTrade()          	{ return dtLimitReachedTrade; }
	public BigDecimal getUpperBarrier()      		{ return numUpperBarrier; }
	public BigDecimal getLowerBarrier()      		{ return numLowerBarrier; }
	public Timestamp getActivated()      			{ return dtActivated; }
	public String getProductName()          		{ return sProductName; }
	public Integer getDecimal() 			{ return nDecimal; }
	public BigDecimal getOpenPrice()      			{ return numPrice; }
	public BigDecimal getOpenLot() 				{ return nOrderSize; }
	public Timestamp getOpen()      			{ return dtOutstanding; }
	public String getAgentCode()      				{ return sAgentCode; }
	public Integer getAgentGroupType()      		{ return nAgentGroupType; }
	public Integer getChangeID()      				{ return nChangeID; }
}
