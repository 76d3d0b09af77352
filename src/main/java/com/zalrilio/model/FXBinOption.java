package com.zalrilio.model;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Binary option position; the per-contract investment is derived from the total investment divided
 * by the contract size.
 */
public class FXBinOption 
{
	//=================================================================
	// OBJECT
	//-----------------------------------------------------------------
	public FXBinOption()
	{
	}
   
	//=================================================================
	// ATTRIBUTES
	//-----------------------------------------------------------------
	private FXGenOptionSTBPlanReturnRate binReturnRate;
	private int nDecimal;
	private BigDecimal numAskValue;
	private BigDecimal numBidValue;
	private BigDecimal numTargetReturn;
	private BigDecimal numTotalInvestmentAmount;
	/**
	 * Used only as the zero for contract-size comparisons.
	 */
	private BigDecimal numZero = new BigDecimal("0");
	private BigDecimal numInvestmentAmount = new BigDecimal("0");
	private BigDecimal numReturnRate = new BigDecimal("0");
	/**
	 * Defaults to one period.
	 */
	private int nPeriodDuration = 1;
	private BigDecimal numContractSize = new BigDecimal("0");
	
	public BigDecimal getNumReturnRate() {
		return numReturnRate;
	}
	public void setNumReturnRate(BigDecimal numReturnRate) {
		this.numReturnRate = numReturnRate;
	}
	
	//nDecimal
	//===========================================================================================
	public int getnDecimal() {
		return nDecimal;
	}
	public void setnDecimal(int nDecimal) {
		this.nDecimal = nDecimal;
	}

	//nPeriodDuration: The duration of the bin option contract.
	//===========================================================================================
	public int getnPeriodDuration() {
		return nPeriodDuration;
	}
	public void setnPeriodDuration(int nPeriodDuration) {
		this.nPeriodDuration = nPeriodDuration;
	}

	//numInvestmentAmount: The investment amount per contract of this position.
	//===========================================================================================
	public BigDecimal getNumInvestmentAmount() {
		return numInvestmentAmount;
	}
	public void setNumInvestmentAmount(BigDecimal numInvestmentAmount) {
		this.numInvestmentAmount = numInvestmentAmount;
	}
	
	//Set total investment amout..
	//===========================================================================================
	public BigDecimal getNumTotalInvestmentAmount() {
		return numTotalInvestmentAmount;
	}
	/**
	 * A contract size of zero or less gives a per-contract amount of 0 instead of dividing. The
	 * quotient is rounded to DECIMAL128 precision, so a non-terminating one such as 10/3 is kept.
	 */
	public void setNumTotalInvestmentAmount(BigDecimal numTotalInvestmentAmount) {
		this.numTotalInvestmentAmount = numTotalInvestmentAmount;
		if (this.numContractSize.compareTo(numZero)>0){
			this.numInvestmentAmount = numTotalInvestmentAmount.divide(this.numContractSize, MathContext.DECIMAL128);
		}else{
			this.numInvestmentAmount = new BigDecimal("0");
		}
	}
	
	//numTargetReturn: The target return of the bin option position.
	//===========================================================================================
	public BigDecimal getNumTargetReturn() {
		return numTargetReturn;
	}
	public void setNumTargetReturn(BigDecimal numTargetReturn) {
		this.numTargetReturn = numTargetReturn;
	}
	
	//numBidValue: The bid value.
	//===========================================================================================
	public BigDecimal getNumBidValue() {
		return numBidValue;
	}
	public void setNumBidValue(BigDecimal numBidValue) {
		this.numBidValue = numBidValue;
	}
	
	//numAskValue: The ask value.
	//===========================================================================================
	public BigDecimal getNumAskValue() {
		return numAskValue;
	}
	public void setNumAskValue(BigDecimal numAskValue) {
		this.numAskValue = numAskValue;
	}
	
	public FXGenOptionSTBPlanReturnRate getBinReturnRate() {
		return binReturnRate;
	}
	public void setBinReturnRate(FXGenOptionSTBPlanReturnRate binReturnRate) {
		this.binReturnRate = binReturnRate;
		// A null plan resets the rate to 0 instead of keeping the old one.
		this.numReturnRate = (this.binReturnRate==null)? new BigDecimal("0"): this.binReturnRate.getNumReturnRate();
	}

	public BigDecimal getNumContractSize() {
		return numContractSize;
	}
	/**
	 * Leaves the per-contract amount at 0 if the total investment has not been set yet, because the
	 * total starts out null; setting the total later computes it. Setting a null size throws.
	 */
	public void setNumContractSize(BigDecimal numContractSize) {
		this.numContractSize = numContractSize;
		if (this.numContractSize.compareTo(numZero)>0 && numTotalInvestmentAmount != null){
			this.numInvestmentAmount = numTotalInvestmentAmount.divide(this.numContractSize, MathContext.DECIMAL128);
		}else{
			this.numInvestmentAmount = new BigDecimal("0");
		}
	}
	
}
