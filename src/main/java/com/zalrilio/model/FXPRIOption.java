/*
 * Combines a return-rate plan (dntSRR) and a period structure (dntStructure) with bid/ask values
 * and investment amounts to work out expected interest, the amount per contract and upper and
 * lower trigger levels. Setting the plan copies its return rate, and setting the structure copies
 * its period duration. Setting either the total or the contract size recomputes
 * numInvestmentAmount. Many methods dereference dntSRR, numBidValue or numAskValue without a null
 * check, so those must be set before calling the calculations.
 */
package com.zalrilio.model;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class FXPRIOption
{
    /**
     * These per-year counts are the divisors getValuePerYear picks from.
     */
    private static int nDayPerYear = 365;
    private static int nMonthPerYear = 12;
    private static int nWeekPerYear = 52;
    private FXGenOptionPRIPlanReturnRate dntSRR;
    private FXGenOptionPRIStructure dntStructure;
    private BigDecimal numTotalInvestmentAmount;
    private BigDecimal numExpectedInterest;
    private BigDecimal numInvestmentAmount;
    private BigDecimal numReturnRate;
    private BigDecimal numAskValue;
    private BigDecimal numBidValue;
    private BigDecimal numZero;
    private int nPeriodDuration;
    private int nProductDecimal;
    private int nReturnRateDecimal;
    private BigDecimal numContractSize;


    /**
     * Bid, ask, the total and both references start null, while a return rate of 0, a duration of
     * 1 and a contract size of 0 give usable defaults.
     */
    public FXPRIOption() {

        numZero = new BigDecimal("0");
        numInvestmentAmount = new BigDecimal("0");
        numReturnRate = new BigDecimal("0");
        nPeriodDuration = 1;
        numContractSize = new BigDecimal("0");
        nProductDecimal = 0;
    }

    /**
     * Takes the decimal count from the plan when one is set, otherwise 2.
     */
    public int getnReturnRateDecimal() {
        if (dntSRR != null)
            return dntSRR.getnDecimal();

        return 2; //default value
    }

    public void setnReturnRateDecimal(int nReturnRateDecimal) {
        this.nReturnRateDecimal = nReturnRateDecimal;
    }

    public BigDecimal getNumContractSize() {
        return numContractSize;
    }

    public void setNumContractSize(BigDecimal numContractSize) {
        this.numContractSize = numContractSize;
        // Recomputes the per-contract amount; numTotalInvestmentAmount must already be set when
        // the size is positive. divide uses DECIMAL128 precision, so a non-terminating quotient such
        // as 100 / 3 is rounded.
        if (numContractSize.compareTo(numZero) > 0)
            this.numInvestmentAmount = numTotalInvestmentAmount.divide(numContractSize, MathContext.DECIMAL128);
        else
            this.numInvestmentAmount = new BigDecimal("0");
    }

    public BigDecimal getNumInvestmentAmount() {
        return numInvestmentAmount;
    }

    public void setNumInvestmentAmount(BigDecimal numInvestmentAmount) {
        this.numInvestmentAmount = numInvestmentAmount;
    }

    public BigDecimal getNumTotalInvestmentAmount() {
        return numTotalInvestmentAmount;
    }

    /**
     * The division is guarded against a zero or negative size; for example, a total of 1000 with
     * size 4 gives 250, and size 0 gives 0.
     */
    public void setNumTotalInvestmentAmount(BigDecimal numTotalInvestmentAmount) {
        this.numTotalInvestmentAmount = numTotalInvestmentAmount;
        if (numContractSize.compareTo(numZero) > 0)
            this.numInvestmentAmount = numTotalInvestmentAmount.divide(numContractSize, MathContext.DECIMAL128);
        else
            this.numInvestmentAmount = new BigDecimal("0");
    }

    /**
     * Rounds the rate to the plan's decimals, so dntSRR must be non-null. For example, total
     * 10000, rate 6, duration 3 and type M give 10000*6/100 = 600, then 600*3 = 1800, then 1800/12
     * = 150 at nScale. Dividing by 100 without a MathContext is exact, because the result always
     * terminates.
     */
    public BigDecimal getNumExpectedInterest(int nScale) {
        // total * rate% * duration / periods per year
        return (BigDecimal) numTotalInvestmentAmount
                .multiply(DecimalHelper.roundHalfDown(numReturnRate, dntSRR.getnDecimal()))
                .divide(new BigDecimal("100"))
                .multiply(new BigDecimal(nPeriodDuration + ""))
                .divide(new BigDecimal(getValuePerYear() + ""), nScale, RoundingMode.HALF_DOWN);
    }

    public void setNumExpectedInterest(BigDecimal numExpectedInterest) {
        this.numExpectedInterest = numExpectedInterest;
    }

    public FXGenOptionPRIPlanReturnRate getFXGenOptionPRIPlanReturnRate() {
        return dntSRR;
    }

    public void setFXGenOptionPRIPlanReturnRate(FXGenOptionPRIPlanReturnRate dntSRR) {
        this.dntSRR = dntSRR;

        // A null plan sets the rate to 0, and getnReturnRateDecimal then falls back to 2.
        numReturnRate = (dntSRR == null) ? new BigDecimal("0") : dntSRR.getNumReturnRate();
    }

    public FXGenOptionPRIStructure getFXGenOptionPRIStructure() {
        return dntStructure;
    }

    public void setFXGenOptionPRIStructure(FXGenOptionPRIStructure dntStructure) {
        this.dntStructure = dntStructure;
        // The argument is dereferenced immediately, so passing null throws NullPointerException.
        nPeriodDuration = this.dntStructure.getnPeriodDuration();
    }

    /**
     * The upper trigger is bid + delta - spread; for example, bid 1.2000, ask 1.2003 and delta
     * 0.0050 give 1.2047 before rounding to nProductDecimal.
     */
    public BigDecimal calculateHiTriggerValue(BigDecimal numDelta) {
        return DecimalHelper.round(numBidValue.add(numDelta).subtract(numAskValue.subtract(numBidValue)), nProductDecimal);
    }

    /**
     * Mirrors the upper trigger but adds the spread; for example, bid 1.2000, ask 1.2003 and delta
     * -0.0050 give 1.1953.
     */
    public BigDecimal calculateLoTriggerValue(BigDecimal numDelta) {
        return DecimalHelper.round(numBidValue.add(numDelta).add(numAskValue.subtract(numBidValue)), nProductDecimal);
    }

    /**
     * All three conditions must hold: the upper trigger above bid, the lower trigger below ask,
     * and upper above lower. With the example values 1.2047 and 1.1953, this returns true.
     */
    public boolean isValidTriggerBoundary(BigDecimal numHiDelta, BigDecimal numLoDelta) {
        BigDecimal numHiTrigger = calculateHiTriggerValue(numHiDelta);
        BigDecimal numLoTrigger = calculateLoTriggerValue(numLoDelta);

        return numBidValue.compareTo(numHiTrigger) < 0
                && numAskValue.compareTo(numLoTrigger) > 0
                && numHiTrigger.compareTo(numLoTrigger) > 0;
    }

    public boolean isValidTriggerBoundaryForTrade() {
        return isValidTriggerBoundary(dntSRR.getNumUBDelta(), dntSRR.getNumLBDelta());
    }

    public boolean isSelected(BigDecimal numUBDelta, BigDecimal numLBDelta) {
        // Without a plan, no delta pair can match.
        if (dntSRR == null)
            return false;
        else
            return dntSRR.getNumUBDelta() == numUBDelta && dntSRR.getNumLBDelta() == numLBDelta;
    }

    /**
     * Falls back to 12 when there is no structure or its duration type is not one of the four
     * letters; the match ignores case, so "w" gives 52.
     */
    public int getValuePerYear() {
        int nValPerYear = nMonthPerYear;
        if (dntStructure != null) {
            // Y = years, M = months, W = weeks, D = days
            if (dntStructure.getsDurationType().equalsIgnoreCase("Y"))
                nValPerYear = 1;
            else if (dntStructure.getsDurationType().equalsIgnoreCase("M"))
                nValPerYear = nMonthPerYear;
            else if (dntStructure.getsDurationType().equalsIgnoreCase("W"))
                nValPerYear = nWeekPerYear;
            else if (dntStructure.getsDurationType().equalsIgnoreCase("D"))
                nValPerYear = nDayPerYear;
        }
        return (nValPerYear);
    }

    /**
     * Only the rate is cleared while the plan stays attached, so getNumExpectedInterest returns 0
     * until the plan is set again.
     */
    public void reset() {
        numReturnRate = new BigDecimal("0");
    }

    public BigDecimal getNumBidValue() {
        return numBidValue;
    }

    public void setNumBidValue(BigDecimal numBidValue) {
        this.numBidValue = numBidValue;
    }

    public BigDecimal getNumAskValue() {
        return numAskValue;
    }

    public void setNumAskValue(BigDecimal numAskValue) {
        this.numAskValue = numAskValue;
    }

    public int getnPeriodDuration() {
        return nPeriodDuration;
    }

    public BigDecimal getNumReturnRate() {
        return numReturnRate;
    }

    public BigDecimal getSpreadValue() {
        return numAskValue.subtract(numBidValue);
    }

    public BigDecimal getHiTriggerValue() {
        return getTriggerValue(dntSRR.getNumUBDelta());
    }

    public BigDecimal getLoTriggerValue() {
        return getTriggerValue(dntSRR.getNumLBDelta());
    }

    /**
     * Applies the delta to bid alone, without the spread adjustment used by
     * calculateHiTriggerValue and calculateLoTriggerValue.
     */
    public BigDecimal getTriggerValue(BigDecimal numDelta) {
        return DecimalHelper.round(numBidValue.add(numDelta), nProductDecimal);
    }

    public int getHiSeqValue() {
        return dntSRR.getnUBSeq();
    }

    public int getLoSeqValue() {
        return dntSRR.getnLBSeq();
    }

    public int getnProductDecimal() {
        return nProductDecimal;
    }

    public void setnProductDecimal(int nProductDecimal) {
        this.nProductDecimal = nProductDecimal;
    }
}
