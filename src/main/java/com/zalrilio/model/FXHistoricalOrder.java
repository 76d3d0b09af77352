/*
 * Wraps one historical FX order row read from an NRecord as an open row (type 0) or a settle row
 * (type 1), with read-only getters. The constructor first reads the fields both kinds share. It
 * then hands off to initOpenOrder or initSettleOrder for the fields of that kind, and rejects any
 * other type. Getters for settle-only values return null on open rows, and price getters round to
 * the record's decimal count. Equality and hashing go by nID, and equality also checks nSettleID,
 * so an open row and its settle rows stay distinct.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

public class FXHistoricalOrder extends FXOrderModel
{
	public static final String OPEN_OBJECT_NAME   = "FXOrderModel";
	public static final String SETTLE_OBJECT_NAME = "FXOrderSettle";
	
	private ArrayList listNotContainedColumn = new ArrayList();
	/**
	 * Scale for getOpenPrice, getClosePrice, getStrikeLevel and getSpotPrice, taken from the
	 * record's nDecimal tag.
	 */
	private int nCalcDecimal;

	/**
	 * inType decides which kind-specific fields are read; a type other than 0 or 1 throws
	 * MessageException after the common fields are read but before nSourceType and sRefID.
	 */
	public FXHistoricalOrder(int inType, NRecord inRec) throws FieldNotFoundException,MessageException
	{
		super();
		
		//Common
		nType           = inType;
		
		dtCreate        = inRec.getTimestampValueByTag( "dtCreate"             );
		dtCreateTrade   = inRec.getDateValueByTag     ( "dtCreateTrade"        );
		sClientCode     = inRec.getStringValueByTag   ( "sClientCode"          );
		sAgentCode      = inRec.getStringValueByTag   ( "sAgentCode"           );
		// The product name comes from the sDescription tag, not from sProductName as in the limit
		// order classes.
		sProductName    = inRec.getStringValueByTag   ( "sDescription"         );
		nMarketCode     = inRec.getIntValueByTag      ( "nMarketCode"          );
		nOpenSide       = inRec.getIntValueByTag      ( "nOpenSide"            );
		// A settle row flips the open side: nOpenSide 0 gives nSide 1 and nOpenSide 1 gives nSide
		// 0; an open row keeps nOpenSide as is, and a null open side stays null.
		nSide           = nOpenSide == null   ? null : (  inType == 1 ?  1-nOpenSide      : nOpenSide             );
		nSize           = inRec.getDecimalValueByTag  ( "nSize"                );
		nTicket         = inRec.getIntValueByTag      ( "nTicket"              );
		numOpenPrice    = inRec.getDecimalValueByTag  ( "numOpenPrice"         );
		nOpenOrder      = inRec.getIntValueByTag      ( "nOpenOrder"           );
		// A missing or zero nOpenOrder falls back to the record's nOrder tag, so either tag can
		// supply the opening order number.
		if(nOpenOrder == null || nOpenOrder.equals(0))
			nOpenOrder = inRec.getIntValueByTag     ( "nOrder"                 );
		nID             = inRec.getLongValueByTag      ( "nID"                 );
		nCalcDecimal 	= inRec.getIntValueByTag ( "nDecimal"	);
		nAgentGroupType = inRec.getIntValueByTag      ( "nAgentGroupType"      );    
		numPremium      = inRec.getDecimalValueByTag  ( "numPremium"      		); 
		dtOptionExpiry  = inRec.getDateValueByTag     ( "dtOptionExpiry"  	); 
		numPayoutRate   = inRec.getDecimalValueByTag  ( "numPayoutRate"   		);
		numStrikeLevel  = inRec.getDecimalValueByTag  ( "numStrikeLevel"   		);
		numSpotPrice    = inRec.getDecimalValueByTag  ( "numSpotPrice"   		);
		sExpiryDesc     = inRec.getStringValueByTag   ( "sExpiryDesc"       	);
		nOptionStatusType = inRec.getIntValueByTag    ( "nOptionStatusType"     		);
		nOrderType      = inRec.getIntValueByTag      ( "nOrderType"           );
		nOrderStatusType= inRec.getIntValueByTag      ( "nOrderStatusType"     ); 
		// The open branch fills only the outstanding times; the settle branch fills the execute
		// times, settle ID, settle price, closing order and PL, which stay unset on open rows.
		if (inType == 0)    initOpenOrder(inRec); 
		else if(inType==1)	initSettleOrder(inRec); 
		else                throw new MessageException("Unrecongronzied Type : " + inType);
		
		nSourceType     = inRec.getIntValueByTag      ( "nSourceType"          );
		sRefID			= inRec.getStringValueByTag   ( "sRefID"               );
	}
	
	private void initOpenOrder(NRecord inRec) throws FieldNotFoundException,MessageException
	{
		dtOutstanding   = inRec.getTimestampValueByTag( "dtOutstanding"          );
		dtOpenTrade     = inRec.getDateValueByTag     ( "dtOutstandingTrade"     );
	}
	
	private void initSettleOrder(NRecord inRec) throws FieldNotFoundException,MessageException
	{
		dtExecute       = inRec.getTimestampValueByTag( "dtExecute"              );
		dtExecuteTrade  = inRec.getDateValueByTag     ( "dtExecuteTrade"         );
		nSettleID       = inRec.getIntValueByTag      ( "nSettleID"              );
		numPrice        = inRec.getDecimalValueByTag  ( "numSettlePrice"         );
		nOrder          = inRec.getIntValueByTag      ( "nSettleOrder"           );
		numPL           = inRec.getDecimalValueByTag  ( "numPL"                  );
	}
	
	public Timestamp getCreate()            { return dtCreate         ; }
	public Date      getCreateTrade()       { return dtCreateTrade    ; }
	public String    getClientCode()        { return sClientCode      ; }
	public String    getAgentCode()         { return sAgentCode       ; }
	public String    getProductName()       { return sProductName     ; }
	public Integer   getSide()              { return nSide            ; }
	public Integer   getOpenSide()          { return nOpenSide        ; }
	
	public BigDecimal getLot()				{ return nSize			  ; }
	
	public Integer   getTicket()            { return nTicket          ; }
	public String    getReference()         { return sRefID           ; }  
	
	public Integer   getOpenOrder()         { return nOpenOrder       ; }
	/**
	 * Settle-only getters check nType and return null for open rows, whatever the fields hold.
	 */
	public Integer   getCloseOrder()        { return nType == 0 ? null : nOrder          ; }
	public Timestamp getOpen()              { return dtOutstanding    ; }
	public Date      getOpenTrade()         { return dtOpenTrade      ; }
	public Timestamp getClose()             { return nType == 0 ? null : dtExecute          ; }
	public Date      getCloseTrade()        { return nType == 0 ? null : dtExecuteTrade     ; }

	public Integer   getMarketCode()        { return nMarketCode      ; }
	/**
	 * Rounds half-up to nCalcDecimal places; for example 1.23456 with nCalcDecimal 3 gives 1.235.
	 */
	public BigDecimal getOpenPrice()        { return numOpenPrice.setScale( nCalcDecimal, BigDecimal.ROUND_HALF_UP); }
	public BigDecimal getClosePrice()       { return nType == 0 ? null : numPrice.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);			}
  
	public Integer   getOrderType()         { return nOrderType       ; }
	public Integer   getOrderStatusType()   { return nOrderStatusType	; }
	public Long      getOpenID()         	{ return nID  			  ; }
	public Integer 	 getAgentGroupType() 	{ return nAgentGroupType  ; }
	
	public BigDecimal getPremium()			{ return   numPremium	; 		}
	public Date		getOptionExpiry()		{ return   dtOptionExpiry; 	}
	public BigDecimal getPayoutRate()		{ return   numPayoutRate; 		}
	public BigDecimal getStrikeLevel()		{ return   numStrikeLevel.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP); 	}
	public BigDecimal getSpotPrice()		{ return   numSpotPrice.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP); 		}
	public String	getExpiryDesc()			{ return   sExpiryDesc; 		}
	public Integer		getOptionStatusType()		{ return   nOptionStatusType; 	}	
	 
	public Integer   getSourceType()        { return nSourceType      ; }
	public Integer   getSettleID()			{ return nType == 0 ? null : nSettleID; }
	public BigDecimal getPL()               { return nType == 0 ? null : numPL      ; }
	/**
	 * Returns the raw kind chosen in the constructor: 0 for open, 1 for settle.
	 */
	public int  getOpenClose()      { return nType; }
	
	public String getObjName()   { return this.sObjName; }
	
	
	/**
	 * Only open rows report an outstanding size; a settle row returns null even though nSize is
	 * set.
	 */
	public BigDecimal  getOutstandingSize() { return  (nType == 1 ? null : nSize);  }
	
	/**
	 * Returns the field itself, so a caller's changes to the list show up in this object.
	 */
	public ArrayList 	getNotContainedColumnList() { return listNotContainedColumn; }
	
	/**
	 * Consistent with hashCode, which uses only nID: rows that are equal share an nID and so share
	 * a hash.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		
		if(obj instanceof FXHistoricalOrder)
		{
			FXHistoricalOrder fxHistory = (FXHistoricalOrder) obj;
			// Two rows are equal when both nID and nSettleID match; this throws if the other row's
			// nID is null, while a null nSettleID, as on open rows, only matches another null.
			result = fxHistory.nID.equals( this.nID ) && ( fxHistory.nSettleID == null ? this.nSettleID == null : fxHistory.nSettleID.equals( this.nSettleID ) );
		}
		
		return result;
	}
	
	public String toString()
	{
		// A settle row with nID 42, market 5, side 1 and price 1.1 prints "Type:Settle FXO:42
		// M:5Sell $: 1.1"; side 0 prints Buy, and open rows omit the price.
		return new StringBuilder().append("Type:").append( nType == 0 ? "Open": "Settle").append(" FXO:").append(nID).append(" M:").append(nMarketCode).append( nSide == 0 ? "Buy" : "Sell").append( nType == 0 ? "" : " $: " + numPrice ).toString();
	
	}
	
	/**
	 * The long nID is cast to int, which keeps its low 32 bits, so IDs that differ only in higher
	 * bits share a hash.
	 */
	public int hashCode() { return (int)(long)nID;}
}
