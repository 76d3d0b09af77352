/*
 * Builds a read-only view of a closing (settle) order from a record and exposes it through
 * getters. Several fields accept either of two tag names: the first is used when present, and the
 * alternative is read otherwise. Settle type, settle status and option status are kept as raw
 * codes and converted to their type objects on each getter call, through the lookup methods of
 * FXOrderType, FXOrderCloseStatusType and FXOptionOrderStatusType.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXOrderModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderClose extends FXOrderModel{

    /**
     * Becomes the object name of every instance built here.
     */
    public static final String OBJECT_NAME = "FXOrderSettle";

    public FXOrderClose(NRecord r) throws FieldNotFoundException{

        String sObjecName = OBJECT_NAME;
        sObjName = sObjecName;
        // Fixed at 1 for every instance created by this constructor.
        nType = 1;
        // Prefers the nID tag and falls back to nOpenID; the fallback is read without a presence
        // check.
        nID = (r.containsTag("nID")) ? r.getLongValueByTag("nID") : r.getLongValueByTag("nOpenID");
        nSettleID = r.getIntValueByTag("nSettleID");
        // Prefers nOrder and falls back to nSettleOrder.
        nOrder = (r.containsTag("nOrder")) ? r.getIntValueByTag("nOrder") : r.getIntValueByTag("nSettleOrder");
        nTicket = r.getIntValueByTag("nTicket");
        sClientCode = r.getStringValueByTag("sClientCode");
        nMarketCode = r.getIntValueByTag("nMarketCode");

        // Both nSide and nSettleSide come from the same nSettleSide tag, so getSide and
        // getSettleSide always return the same value.
        nSide = r.getIntValueByTag("nSettleSide");
        nOpenSide = r.getIntValueByTag("nOpenSide");
        nSettleSide = r.getIntValueByTag("nSettleSide");

        nSize = r.getDecimalValueByTag("nSize");
        // Prefers numPrice and falls back to numSettlePrice.
        numPrice = (r.containsTag("numPrice")) ? r.getDecimalValueByTag("numPrice"): r.getDecimalValueByTag("numSettlePrice");
        numPreRequotePrice = r.getDecimalValueByTag("numPreRequotePrice");
        nOrderSettleType = r.getIntValueByTag("nOrderSettleType");
        nOrderSettleStatusType = r.getIntValueByTag("nOrderSettleStatusType");
        dtCreate = r.getTimestampValueByTag("dtCreate");
        dtCreateTrade = r.getDateValueByTag("dtCreateTrade");
        dtExecute = r.getTimestampValueByTag("dtExecute");
        dtExecuteTrade = r.getDateValueByTag("dtExecuteTrade");

        // The opening-order fields use the same fallback pattern: nOpenOrder or nOSOrder,
        // numOpenPrice or numOSPrice, and dtOpenTrade or dtOutstandingTrade.
        nOpenOrder = (r.containsTag("nOpenOrder")) ? r.getIntValueByTag("nOpenOrder") : r.getIntValueByTag("nOSOrder");
        numOpenPrice = (r.containsTag("numOpenPrice")) ? r.getDecimalValueByTag("numOpenPrice") : r.getDecimalValueByTag("numOSPrice");
        dtOpenTrade = (r.containsTag("dtOpenTrade")) ? r.getDateValueByTag("dtOpenTrade") : r.getDateValueByTag("dtOutstandingTrade");

        numPL = r.getDecimalValueByTag("numPL");
        numCommission = r.getDecimalValueByTag("numCommission");
        sAgentCode = r.getStringValueByTag("sAgentCode");
        nAgentGroupType = r.getIntValueByTag("nAgentGroupType");

        nSourceType = r.getIntValueByTag("nSourceType");
        // The option-related fields are read without presence checks, unlike the fallback pairs
        // above.
        numPremium = r.getDecimalValueByTag("numPremium");
        numStrikeLevel = r.getDecimalValueByTag("numStrikeLevel");
        numPayoutRate = r.getDecimalValueByTag("numPayoutRate");
        dtOptionExpiry = r.getDateValueByTag("dtOptionExpiry");
        numSpotPrice = r.getDecimalValueByTag("numSpotPrice");
        sExpiryDesc = r.getStringValueByTag("sExpiryDesc");

        nOptionStatusType = r.getIntValueByTag("nOptionStatusType");
        nOptionType = r.getIntValueByTag("nOptionType");
	sProductName = r.getStringValueByTag("sProductName");
        sRefID = r.getStringValueByTag("sRefID");
        nDecimal = r.getIntValueByTag("nDecimal");
        nOrgOrderSize = r.getDecimalValueByTag("nOrgOrderSize");
    }

    /**
     * Returns the settle ID; the record ID is exposed separately by getID.
     */
    public Integer getCloseID(){
        return nSettleID;
    }

    public Integer getCloseOrder(){
        return nOrder;
    }

    public Integer getCloseTicket(){
        return nTicket;
    }

    public Timestamp getCreate(){
        return dtCreate;
    }

    public Date getCreateTrade(){
        return dtCreateTrade;
    }

    /**
     * Returns the execution timestamp of the close.
     */
    public Timestamp getClose(){
        return dtExecute;
    }

    public Date getCloseTrade(){
        return dtExecuteTrade;
    }

    /**
     * The lot is the nSize value read from the record.
     */
    public BigDecimal getLot(){
        return nSize;
    }

    public BigDecimal getClosePrice(){
        return numPrice;
    }

    public BigDecimal getPreRequotePrice(){
        return numPreRequotePrice;
    }

    public FXOrderType getCloseOrderType(){
        return FXOrderType.getOrderType(nOrderSettleType);
    }

    /**
     * Looks up the status on each call; for example, code 2 gives DONE, while an unlisted code
     * such as 12 gives null.
     */
    public FXOrderCloseStatusType getCloseOrderStatusType(){
        return FXOrderCloseStatusType.getCloseStatusType(nOrderSettleStatusType);
    }

    public Long getID(){
        return nID;
    }

    public String getClientCode(){
        return sClientCode;
    }

    public Integer getMarketCode(){
        return nMarketCode;
    }

    public Integer getSide(){
        return nSide;
    }

    public Integer getOpenSide(){
        return nOpenSide;
    }

    public Integer getSettleSide(){
        return nSettleSide;
    }

    public Integer getOpenOrder(){
        return nOpenOrder;
    }

    public BigDecimal getOpenPrice(){
        return numOpenPrice;
    }

    public Date getOpenDate(){
        return dtOpenTrade;
    }

    public BigDecimal getPL(){
        return numPL;
    }

    public BigDecimal getCommission(){
        return numCommission;
    }

    public String getAgentCode(){
        return sAgentCode;
    }

    public Integer getAgentGroupType(){
        return nAgentGroupType;
    }
    
    public Integer getCloseSourceType(){
        return nSourceType;
    }
    
    public BigDecimal getPremium(){
        return numPremium;
    }
    
    public BigDecimal getStrikeLevel(){
        return numStrikeLevel;
    }
    
    public BigDecimal getPayoutRate(){
        return numPayoutRate;
    }
    
    public Date getOptionExpiry(){
        return dtOptionExpiry;
    }

    public BigDecimal getSpotPrice(){
        return numSpotPrice;
    }

    public String getExpiryDesc(){
        return sExpiryDesc;
    }

    public Integer getOptionType(){
        return nOptionType;
    }
    
    /**
     * Codes outside 1 to 7 give null, so callers must handle a missing status.
     */
    public FXOptionOrderStatusType getOptionStatusType(){
        return FXOptionOrderStatusType.getOptionOrderStatusType(nOptionStatusType);
    }

	public String getProductName(){
		return sProductName;
	}
    
    public String getReferenceID(){
        return sRefID;
    }

    public Integer getDecimal(){
        return nDecimal;
    }

    public BigDecimal getOrgOrderSize(){
        return nOrgOrderSize;
    }
}
