/*
 * Builds an open limit order from an NRecord, storing each tag in the matching field of
 * FXLimitOrderModel and tagging the object with OBJECT_NAME. Most getters return a field
 * unchanged. The order type and the status code are turned into type objects, and the status is
 * null when the code is missing or unknown.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXLimitOrderModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXLimitOrderOpen extends FXLimitOrderModel{
	public static final String OBJECT_NAME 		= "FXLimitOpen";
	
	/**
	 * Leaves every field at its default, including sObjName, which only the NRecord constructor
	 * sets.
	 */
	public FXLimitOrderOpen(){
		
	}
	public FXLimitOrderOpen(NRecord inRec) throws FieldNotFoundException{
		// Set first, so the object carries its name even if a later tag read throws.
		sObjName			= OBJECT_NAME;
		
		nLimitOpenID 		= inRec.getLongValueByTag    ("nLimitOpenID");
		nID 				= inRec.getLongValueByTag    ("nID");
		nOrder 				= inRec.getIntValueByTag     ("nOrder");
		nTicket 			= inRec.getIntValueByTag     ("nTicket");
		dtCreate 			= inRec.getTimestampValueByTag("dtCreate");
		dtCreateTrade 		= inRec.getDateValueByTag    ("dtCreateTrade");
		// The outstanding time and trade date read here are returned by getOpen and getOpenTrade.
		dtOutstanding 		= inRec.getTimestampValueByTag("dtOutstanding");
		dtOutstandingTrade 	= inRec.getDateValueByTag    ("dtOutstandingTrade");
		sClientCode 		= inRec.getStringValueByTag  ("sClientCode");
		nMarketCode 		= inRec.getIntValueByTag     ("nMarketCode");
		nSide 				= inRec.getIntValueByTag     ("nSide");
		nSize 				= inRec.getDecimalValueByTag ("nSize");
		nFilledSize 		= inRec.getDecimalValueByTag ("nFilledSize");
		nRemainSize 		= inRec.getDecimalValueByTag ("nRemainSize");
		nOrderType 			= inRec.getIntValueByTag     ("nOrderType");
		numLimitPrice 		= inRec.getDecimalValueByTag ("numLimitPrice");
		numStopPrice 		= inRec.getDecimalValueByTag ("numStopPrice");
		numStopLoss 		= inRec.getDecimalValueByTag ("numStopLoss");
		numTakeProfit 		= inRec.getDecimalValueByTag ("numTakeProfit");
		nOrderStatusType 	= inRec.getIntValueByTag     ("nOrderStatusType");
		dtLimitReached 		= inRec.getTimestampValueByTag("dtLimitReached");
		dtLimitReachedTrade = inRec.getDateValueByTag    ("dtLimitReachedTrade");
		numUpperBarrier 	= inRec.getDecimalValueByTag ("numUpperBarrier");
		numLowerBarrier 	= inRec.getDecimalValueByTag ("numLowerBarrier");
		dtActivated 		= inRec.getTimestampValueByTag("dtActivated");
		// Here the product name has its own tag, unlike FXHistoricalOrder, which reads it from
		// sDescription.
		sProductName 		= inRec.getStringValueByTag  ("sProductName");
		nDecimal 			= inRec.getIntValueByTag     ("nDecimal");
		sAgentCode 			= inRec.getStringValueByTag  ("sAgentCode");
		nAgentGroupType 	= inRec.getIntValueByTag     ("nAgentGroupType");
		nChangeID 			= inRec.getIntValueByTag     ("nChangeID");
	}
	
	public Long getLimitOpenID()  			{ return nLimitOpenID; }
	public Long getID()      				{ return nID; }
	/**
	 * The record's nOrder is exposed as the opening order number.
	 */
	public Integer getOpenOrder()         			{ return nOrder; }
	public Integer getLimitOpenTicket()     		{ return nTicket; }
	public Timestamp getCreate()        			{ return dtCreate; }
	public Date getCreateTrade()   					{ return dtCreateTrade; }
	public Timestamp getOpen()        				{ return dtOutstanding; }
	public Date getOpenTrade()    					{ return dtOutstandingTrade; }
	public String getClientCode()    				{ return sClientCode; }
	public Integer getMarketCode()      			{ return nMarketCode; }
	public Integer getSide()          { return nSide; }
	public BigDecimal getLot()         				{ return nSize; }
	public BigDecimal getFilled()     				{ return nFilledSize; }
	public BigDecimal getRemain()    				{ return nRemainSize; }
	public FXOrderType getLimitOrderType()        	{ return FXOrderType.getOrderType(nOrderType); }
	public BigDecimal getLimitPrice()      			{ return numLimitPrice; }
	public BigDecimal getStopPrice()      			{ return numStopPrice; }
	public BigDecimal getStopLoss()      			{ return numStopLoss; }
	public BigDecimal getTakeProfit()      			{ return numTakeProfit; }
	/**
	 * A null code gives null without a lookup; a code outside 1, 4, 9, 151 and 320 also gives null
	 * from getLimitOpenStatusType.
	 */
	public FXLimitOrderOpenStatusType getLimitOrderStatusType()      	{return nOrderStatusType==null?null:FXLimitOrderOpenStatusType.getLimitOpenStatusType( nOrderStatusType.intValue() ); }
	public Timestamp getLimitReached()      			{ return dtLimitReached; }
	public Date getLimitReachedTrade()          	{ return dtLimitReachedTrade; }
	public BigDecimal getUpperBarrier()      		{ return numUpperBarrier; }
	public BigDecimal getLowerBarrier()      		{ return numLowerBarrier; }
	public Timestamp getActivated()      			{ return dtActivated; }
	public String getProductName()          		{ return sProductName; }
	public Integer getDecimal() 			{ return nDecimal; }
	public String getAgentCode()      				{ return sAgentCode; }
	public Integer getAgentGroupType()      		{ return nAgentGroupType; }
	public Integer getChangeID()      				{ return nChangeID; }
	
}
