/*
 * Builds a read-only view of an open option order from one NRecord, copying every value in the
 * constructor and never changing it afterwards. The fields it fills are inherited from
 * FXGeneralOptionOrderModel, and each is read by a tag string that matches the field name. The
 * getters return those values as read. The exceptions are getOpenOrderType,
 * getOpenOrderStatusType, getOptionStatusType and getOptionType, which turn a stored integer code
 * into a type object on every call. Nothing is cached or recalculated, so an instance reflects
 * only the record it was built from.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXGeneralOptionOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXGeneralOptionOrderOpen extends FXGeneralOptionOrderModel {
	/**
	 * Stored into sObjName by the constructor, so every instance carries this name.
	 */
	public static final String OBJECT_NAME = "FXGeneralOptionOrderOpen";

	/**
	 * Any FieldNotFoundException or MessageException thrown by a tag read leaves the constructor,
	 * so no half-filled object is ever returned.
	 */
	public FXGeneralOptionOrderOpen(NRecord nDRecord) throws FieldNotFoundException, MessageException {
		super();
		sObjName = OBJECT_NAME;
		// Code 0 marks this object as the open variant in the shared model field;
		// FXGeneralOptionOrderSettle sets 1.
		nType = 0;
		// Each tag string must match the record's field name exactly, so renaming one here without
		// changing the record makes that read fail.
		nOrder = nDRecord.getIntValueByTag("nOrder");
		nTicket = nDRecord.getIntValueByTag("nTicket");
		dtCreate = nDRecord.getTimestampValueByTag("dtCreate");
		// The creation time is kept twice: dtCreate is a full Timestamp, while dtCreateTrade is a
		// java.sql.Date with no time of day.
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
		// The settle constructor does not read this tag, so getStrategy exists only on the open
		// variant.
		nStrategy = nDRecord.getIntValueByTag("nStrategy");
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
		nBatchID = nDRecord.getIntValueByTag("nBatchID");
		// This outstanding timestamp, not a field named after opening, is what getOpen returns.
		dtOutstanding = nDRecord.getTimestampValueByTag("dtOutstanding");
		dtOutstandingTrade = nDRecord.getDateValueByTag("dtOutstandingTrade");
		nOrderType = nDRecord.getIntValueByTag("nOrderType");
		nOrderStatusType = nDRecord.getIntValueByTag("nOrderStatusType");
		nOutstandingSize = nDRecord.getDecimalValueByTag("nOutstandingSize");
		numUnitCommission = nDRecord.getDecimalValueByTag("numUnitCommission");
		numOpenCommission = nDRecord.getDecimalValueByTag("numOpenCommission");
		nUnitContractSize = nDRecord.getIntValueByTag("nUnitContractSize");
		numFloatingPL = nDRecord.getDecimalValueByTag("numFloatingPL");
		sFaceCcy = nDRecord.getStringValueByTag("sFaceCcy");
		nParentOrder = nDRecord.getIntValueByTag("nParentOrder");
	}

	/**
	 * Returns this record's own nOrder; on the settle variant, getOpenOrder returns nOpenOrder
	 * instead.
	 */
	public Integer getOpenOrder() {
		return nOrder;
	}

	public Integer getOpenTicket() {
		return nTicket;
	}

	public Timestamp getCreate() {
		return dtCreate;
	}

	public Date getCreateTrade() {
		return dtCreateTrade;
	}

	/**
	 * The open time is the outstanding timestamp read from the dtOutstanding tag.
	 */
	public Timestamp getOpen() {
		return dtOutstanding;
	}

	public Date getOpenTrade() {
		return dtOutstandingTrade;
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

	/**
	 * Returns the full size nSize; the size still open comes from getOutstandingLot, which reads
	 * the separate nOutstandingSize tag.
	 */
	public BigDecimal getLot() {
		return nSize;
	}

	public Integer getBranchCode() {
		return nBranchCode;
	}

	public String getAgentCode() {
		return sAgentCode;
	}

	public FXOrderType getOpenOrderType() {
		// The raw nOrderType code is mapped on each call, so a changed mapping in FXOrderType
		// affects existing instances too.
		return FXOrderType.getOrderType(nOrderType);
	}

	public FXOrderOpenStatusType getOpenOrderStatusType() {
		return FXOrderOpenStatusType.getOpenStatusType(nOrderStatusType);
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

	public BigDecimal getOutstandingLot() {
		return nOutstandingSize;
	}

	public BigDecimal getUnitCommission() {
		return numUnitCommission;
	}

	public BigDecimal getOpenCommission() {
		return numOpenCommission;
	}

	public Integer getBatchID() {
		return nBatchID;
	}

	public Integer getUnitContractSize() {
		return nUnitContractSize;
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
		// The integer is converted on each call; only the raw code is stored.
		return FXOptionOrderStatusType.getOptionOrderStatusType(nOptionStatusType);
	}

	public FXGeneralOptionType getOptionType() {
		// FXGeneralOptionType.getOptionType returns null for any code outside 2 to 8, so
		// nOptionType 1 yields null, and callers must check before calling toString.
		return FXGeneralOptionType.getOptionType(nOptionType);
	}

	public Integer getStrategy() {
		return nStrategy;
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

	public BigDecimal getFloatingPL() {
		return numFloatingPL;
	}

	public String getFaceCcy() {
		return sFaceCcy;
	}

	public Integer getParentOrder() {
		return nParentOrder;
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
}
