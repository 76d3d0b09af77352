package com.zalrilio.model;

import java.math.BigDecimal;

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
	 * A contract size of zero or less gives a per-contract amount of 0 instead of dividing. divide
	 * has no rounding mode, so a non-terminating quotient such as 10/3 throws ArithmeticException.
	 */
	public void setNumTotalInvestmentAmount(BigDecimal numTotalInvestmentAmount) {
		this.numTotalInvestmentAmount = numTotalInvestmentAmount;
		if (this.numContractSize.compareTo(numZero)>0){
			this.numInvestmentAmount = numTotalInvestmentAmount.divide(this.numContractSize);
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
	 * Throws if the total investment has not been set yet and the size is positive, because the
	 * total starts out null. Setting a null size throws as well.
	 */
	public void setNumContractSize(BigDecimal numContractSize) {
		this.numContractSize = numContractSize;
		if (this.numContractSize.compareTo(numZero)>0){
			this.numInvestmentAmount = numTotalInvestmentAmount.divide(this.numContractSize);
		}else{
			this.numInvestmentAmount = new BigDecimal("0");
		}
	}
	
}
