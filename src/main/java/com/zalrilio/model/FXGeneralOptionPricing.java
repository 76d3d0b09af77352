/*
 * Holds one option pricing result read from an NRecord, covering strategy, premium, settlement,
 * scenario group, currencies, dates, indicative level, output Greeks, amount, spot price and a
 * parameter string. The constructor copies each tag into a field inherited from
 * FXGeneralOptionPricingModel, and every getter returns its field unchanged. Nothing is converted
 * to a type object, and no value is derived from another.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXGeneralOptionPricingModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class FXGeneralOptionPricing extends FXGeneralOptionPricingModel {

	public final static String OBJECT_NAME = "FXGeneralOptionPricing";

	/**
	 * Unlike the order models, the constructor sets no nType code; any exception from a tag read
	 * leaves the constructor.
	 */
	public FXGeneralOptionPricing(NRecord nDRecord) throws FieldNotFoundException, MessageException {
		super();
		sObjName = OBJECT_NAME;
		nStrategy = nDRecord.getIntValueByTag("nStrategy");
		sStrategy = nDRecord.getStringValueByTag("sStrategy");
		numOptPremium = nDRecord.getDecimalValueByTag("numOptPremium");
		numSettlement = nDRecord.getDecimalValueByTag("numSettlement");
		nScenGroupID = nDRecord.getIntValueByTag("nScenGroupID");
		sScenGroupName = nDRecord.getStringValueByTag("sScenGroupName");
		sFaceCcy = nDRecord.getStringValueByTag("sFaceCcy");
		sCtrFaceCcy = nDRecord.getStringValueByTag("sCtrFaceCcy");
		// Both dates are read as full Timestamps, not as trade-date Date values.
		dtHorDate = nDRecord.getTimestampValueByTag("dtHorDate");
		dtSpotDate = nDRecord.getTimestampValueByTag("dtSpotDate");
		numIndicativeLevel = nDRecord.getDecimalValueByTag("numIndicativeLevel");
		numOutVolity = nDRecord.getDecimalValueByTag("numOutVolity");
		numOutDelta = nDRecord.getDecimalValueByTag("numOutDelta");
		numOutGamma = nDRecord.getDecimalValueByTag("numOutGamma");
		numOutVega = nDRecord.getDecimalValueByTag("numOutVega");
		numOutPhi = nDRecord.getDecimalValueByTag("numOutPhi");
		numOutRho = nDRecord.getDecimalValueByTag("numOutRho");
		numAmount = nDRecord.getDecimalValueByTag("numAmount");
		numSpotPrice = nDRecord.getDecimalValueByTag("numSpotPrice");
		// The parameter text is stored unparsed, and getParams returns it as one String.
		sParams = nDRecord.getStringValueByTag("sParams");
		nDecimal = nDRecord.getIntValueByTag("nDecimal");

	}

	public Integer getStrategy() {
		return nStrategy;
	}

	public String getStrategyDesc() {
		// Returns the text strategy from sStrategy; getStrategy returns the separate integer code
		// nStrategy.
		return sStrategy;
	}

	public BigDecimal getOptPremium() {
		return numOptPremium;
	}

	public BigDecimal getSettlement() {
		return numSettlement;
	}

	public Integer getScenGroupID() {
		return nScenGroupID;
	}

	public String getScenGroupName() {
		return sScenGroupName;
	}

	public String getFaceCcy() {
		return sFaceCcy;
	}

	public String getCtrFaceCcy() {
		return sCtrFaceCcy;
	}

	public Timestamp getHorDate() {
		return dtHorDate;
	}

	public Timestamp getSpotDate() {
		return dtSpotDate;
	}

	public BigDecimal getIndicativeLevel() {
		return numIndicativeLevel;
	}

	public BigDecimal getOutVolity() {
		return numOutVolity;
	}

	public BigDecimal getOutDelta() {
		return numOutDelta;
	}

	public BigDecimal getOutGamma() {
		return numOutGamma;
	}

	public BigDecimal getOutVega() {
		return numOutVega;
	}

	public BigDecimal getOutPhi() {
		return numOutPhi;
	}

	public BigDecimal getOutRho() {
		return numOutRho;
	}

	public BigDecimal getAmount() {
		return numAmount;
	}

	public BigDecimal getSpotPrice() {
		return numSpotPrice;
	}

	public String getParams() {
		return sParams;
	}

	public Integer getDecimal() {
		return nDecimal;
	}

}
