/*
 * Builds a read-only view of a settled option order from one NRecord, copying every value in the
 * constructor and never changing it afterwards. It reads most of the option tags that the open
 * variant reads, then adds settlement tags: prices, sides, EM, PL, commissions and open times. The
 * getters return the stored values, except that the order type, order status, option status and
 * option type are turned into type objects on each call. The settle order number and the open
 * order number are kept as separate fields, so both can be read from one instance.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXGeneralOptionOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * This class implements settle model for an option order
 */
public class FXGeneralOptionOrderSettle extends FXGeneralOptionOrderModel {

	/**
	 * Stored into sObjName by the constructor.
	 */
	public final static String OBJECT_NAME = "FXGeneralOptionOrderSettle";

	/**
	 * The reads from nOrder through nDecimal follow the open variant, without nStrategy; the reads
	 * after them are specific to settlement, and any exception from one of them leaves the
	 * constructor.
	 */
	public FXGeneralOptionOrderSettle(NRecord nDRecord) throws FieldNotFoundException, MessageException {
		super();
		sObjName = OBJECT_NAME;
		// Code 1 marks the settle variant in the shared model field; the open variant uses 0.
		nType = 1;
		nOrder = nDRecord.getIntValueByTag("nOrder");
		nTicket = nDRecord.getIntValueByTag("nTicket");
		dtCreate = nDRecord.getTimestampValueByTag("dtCreate");
		dtCreateTrade = nDRecord.getDateValueByTag("dtCreateTrade");
		sClientCode = nDRecord.getStringValueByTag("sClientCode");
		nMarketCode = nDRecord.getIntValueByTag("nMarketCode");
		nSide = nDRecord.getIntValueByTag("nSide");
		nSize = nDRecord.getDecimalValueByTag("nSize");
		nBranchCode = nDRecord.getIntValueByTag("nBranchCode");
		sAgentCode = nDRecord.getStringValueByTag("sAgentCode");
		sRemark = nDRecord.getStringValueByTag("sRemark");
		nSourceType = nDRecord.getIntValueByTag("nSourceType");
		nID = nDRecord.getLongValueByTag("nID");
		numSpotPrice = nDRecord.getDecimalValueByTag("numSpotPrice");
		nAgentGroupType = nDRecord.getIntValueByTag("nAgentGroupType");
		dtOptionExpiry = nDRecord.getTimestampValueByTag("dtOptionExpiry");
		nCutTime = nDRecord.getIntValueByTag("nCutTime");
		nOptionStatusType = nDRecord.getIntValueByTag("nOptionStatusType");
		nOptionType = nDRecord.getIntValueByTag("nOptionType");
		numStrikePrice = nDRecord.getDecimalValueByTag("numStrikePrice");
		numTriggerPrice = nDRecord.getDecimalValueByTag("numTriggerPrice");
		numHiTrigger = nDRecord.getDecimalValueByTag("numHiTrigger");
		numLoTrigger = nDRecord.getDecimalValueByTag("numLoTrigger");
		numPayout = nDRecord.getDecimalValueByTag("numPayout");
		numDelta = nDRecord.getDecimalValueByTag("numDelta");
		numVega = nDRecord.getDecimalValueByTag("numVega");
		numOptPremium = nDRecord.getDecimalValueByTag("numOptPremium");
		dtPremium = nDRecord.getTimestampValueByTag("dtPremium");
		dtDelivery = nDRecord.getTimestampValueByTag("dtDelivery");
		nDeliveryType = nDRecord.getIntValueByTag("nDeliveryType");
		nDerivedOrder = nDRecord.getIntValueByTag("nDerivedOrder");
		sProductName = nDRecord.getStringValueByTag("sProductName");
		nDecimal = nDRecord.getIntValueByTag("nDecimal");
		nSettleID = nDRecord.getIntValueByTag("nSettleID");
		// Kept apart from nOrder; getOpenOrder returns this value, while getSettleOrder returns
		// nOrder.
		nOpenOrder = nDRecord.getIntValueByTag("nOpenOrder");
		dtExecute = nDRecord.getTimestampValueByTag("dtExecute");
		dtExecuteTrade = nDRecord.getDateValueByTag("dtExecuteTrade");
		// numPrice backs getSettlePrice, and numOpenPrice backs getOpenPrice; they are read from
		// different tags and nothing here compares them.
		numPrice = nDRecord.getDecimalValueByTag("numPrice");
		numOpenPrice = nDRecord.getDecimalValueByTag("numOpenPrice");
		// Both this settle type and the open variant's nOrderType are mapped through the same
		// FXOrderType.getOrderType lookup.
		nOrderSettleType = nDRecord.getIntValueByTag("nOrderSettleType");
		nOrderSettleStatusType = nDRecord.getIntValueByTag("nOrderSettleStatusType");
		nOptionSettleType = nDRecord.getIntValueByTag("nOptionSettleType");
		nOpenSide = nDRecord.getIntValueByTag("nOpenSide");
		nSettleSide = nDRecord.getIntValueByTag("nSettleSide");
		numEM = nDRecord.getDecimalValueByTag("numEM");
		numPL = nDRecord.getDecimalValueByTag("numPL");
		numSettleCommission = nDRecord.getDecimalValueByTag("numSettleCommission");
		numCommission = nDRecord.getDecimalValueByTag("numCommission");
		// dtOpen is read last and backs both getOpen and getOpenDate, so these two getters always
		// return the same value.
		dtOpen = nDRecord.getTimestampValueByTag("dtOpen");
		dtOpenTrade = nDRecord.getDateValueByTag("dtOpenTrade");
	}

	public Integer getSettleOrder() {
		// Returns nOrder, this record's own order number, not the open order it settles.
		return nOrder;
	}

	public Integer getSettleTicket() {
		return nTicket;
	}

	public Timestamp getCreate() {
		return dtCreate;
	}

	public Date getCreateTrade() {
		return dtCreateTrade;
	}

	public Timestamp getOpen() {
		// Returns dtOpen, the same value as getOpenDate; the open variant's getOpen returns its
		// outstanding time instead.
		return dtOpen;
	}

	public Date getOpenTrade() {
		return dtOpenTrade;
	}

	public String getClientCode() {
		return sClientCode;
	}

	public Integer getMarketCode() {
		return nMarketCode;
	}

	public Integer getSide() {
		return nSide;
	}

	public BigDecimal getLot() {
		return nSize;
	}

	public Integer getBranchCode() {
		return nBranchCode;
	}

	public String getAgentCode() {
		return sAgentCode;
	}

	public FXOrderType getCloseOrderType() {
		// Maps nOrderSettleType, not an open order type, through the FXOrderType lookup shared
		// with the open variant.
		return FXOrderType.getOrderType(nOrderSettleType);
	}

	public FXOrderCloseStatusType getCloseOrderStatusType() {
		// The status goes through FXOrderCloseStatusType, whereas the open variant uses
		// FXOrderOpenStatusType.
		return FXOrderCloseStatusType.getCloseStatusType(nOrderSettleStatusType);
	}

	public String getRemark() {
		return sRemark;
	}

	public Integer getSourceType() {
		return nSourceType;
	}

	public Long getID() {
		return nID;
	}

	public BigDecimal getSpotPrice() {
		return numSpotPrice;
	}

	public Integer getAgentGroupType() {
		return nAgentGroupType;
	}

	public Timestamp getOptionExpiry() {
		return dtOptionExpiry;
	}

	public Integer getCutTime() {
		return nCutTime;
	}

	public FXOptionOrderStatusType getOptionStatusType() {
		return FXOptionOrderStatusType.getOptionOrderStatusType(nOptionStatusType);
	}

	public FXGeneralOptionType getOptionType() {
		// Returns null for any nOptionType outside 2 to 8, for example 0, because
		// FXGeneralOptionType.getOptionType has no fallback value.
		return FXGeneralOptionType.getOptionType(nOptionType);
	}

	public BigDecimal getStrikePrice() {
		return numStrikePrice;
	}

	public BigDecimal getTriggerPrice() {
		return numTriggerPrice;
	}

	public BigDecimal getHiTrigger() {
		return numHiTrigger;
	}

	public BigDecimal getLoTrigger() {
		return numLoTrigger;
	}

	public BigDecimal getPayout() {
		return numPayout;
	}

	public BigDecimal getDelta() {
		return numDelta;
	}

	public BigDecimal getVega() {
		return numVega;
	}

	public BigDecimal getOptPremium() {
		return numOptPremium;
	}

	public Timestamp getPremium() {
		return dtPremium;
	}

	public Timestamp getDelivery() {
		return dtDelivery;
	}

	public Integer getDeliveryType() {
		return nDeliveryType;
	}

	public Integer getDerivedOrder() {
		return nDerivedOrder;
	}

	public String getProductName() {
		return sProductName;
	}

	public Integer getDecimal() {
		return nDecimal;
	}

	public Integer getSettleID() {
		return nSettleID;
	}

	public Integer getOpenOrder() {
		return nOpenOrder;
	}

	public Timestamp getExecute() {
		return dtExecute;
	}

	public Date getExecuteTrade() {
		return dtExecuteTrade;
	}

	public BigDecimal getSettlePrice() {
		// The settle price is numPrice, read from the numPrice tag.
		return numPrice;
	}

	public BigDecimal getOpenPrice() {
		return numOpenPrice;
	}

	/**
	 * get the side of the open order
	 *
	 * @return side
	 */
	public Integer getOpenSide() {
		return nOpenSide;
	}

	/**
	 * get the side of the settle order
	 *
	 * @return side
	 */
	public Integer getSettleSide() {
		return nSettleSide;
	}

	/**
	 * get EM
	 *
	 * @return EM
	 */
	public BigDecimal getEM() {
		return numEM;
	}

	/**
	 * get PL
	 *
	 * @return PL
	 */
	public BigDecimal getPL() {
		return numPL;
	}

	/**
	 * returns the settle commission
	 *
	 * @return the settle commission
	 */
	public BigDecimal getSettleCommission() {
		return numSettleCommission;
	}

	/**
	 * returns the commission
	 *
	 * @return the commission
	 */
	public BigDecimal getCommissione() {
		// numCommission and numSettleCommission come from separate tags, and no code here adds
		// them together or derives one from the other.
		return numCommission;
	}

	/**
	 * returns the open date
	 *
	 * @return the open date
	 */
	public Timestamp getOpenDate() {
		return dtOpen;
	}

	/**
	 * returns the open trade date
	 *
	 * @return the open trade date
	 */
	public Date getOpenTradeDate() {
		return dtOpenTrade;
	}

	public Integer getOptionSettleType() {
		// Returned as a raw integer, with no mapping to a type object, unlike the order and option
		// type getters.
		return nOptionSettleType;
	}

}
