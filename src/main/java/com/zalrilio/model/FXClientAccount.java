/*
 * Loads one client account record from an NRecord into the amount fields inherited from
 * FXClientAccountModel and returns them through getters. The constructor reads each tag by name,
 * and only the credit and settlement limit tags have a fallback. Every BigDecimal getter rounds to
 * nCalcDecimal places with HALF_UP when it is called, so the stored values stay unrounded. The
 * option, lock, credit and settlement getters treat a null field as zero. Commission, interest,
 * PL, balance and the other plain amounts are scaled as read.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientAccountModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;

public class FXClientAccount extends FXClientAccountModel{

 

    public FXClientAccount(NRecord rec) throws FieldNotFoundException, MessageException {

	sObjName = "FXClientAccount";
	// A FieldNotFoundException from any lookup up to numOptFloatingLockAmount is not caught, so it
	// ends construction and no object is produced.
	sClientCode = rec.getStringValueByTag("sClientCode");
	dtDate = rec.getDateValueByTag("dtDate");
	numCommission = rec.getDecimalValueByTag("numCommission");
	numAgentCommission = rec.getDecimalValueByTag("numAgentCommission");
	numInterest = rec.getDecimalValueByTag("numInterest");
	numPL = rec.getDecimalValueByTag("numPL");
	numBalance = rec.getDecimalValueByTag("numBalance");
	numStorageAdjustment = rec.getDecimalValueByTag("numStorageAdjustment");
	numBOE = rec.getDecimalValueByTag("numBOE");
	numMarginDeposit = rec.getDecimalValueByTag("numMarginDeposit");
	numMarginWithdrawal = rec.getDecimalValueByTag("numMarginWithdrawal");
	numDividend = rec.getDecimalValueByTag("numDividend");
	numPerformanceFees = rec.getDecimalValueByTag("numPerformanceFees");
	// This is the scale that every BigDecimal getter in this class rounds to.
	nCalcDecimal = rec.getIntValueByTag("nCalcDecimal");
	numLockAmount = rec.getDecimalValueByTag("numLockAmount");
	numOptPremium = rec.getDecimalValueByTag("numOptPremium");
	numOptLongFloatingPL = rec.getDecimalValueByTag("numOptLongFloatingPL");
	numOptShortFloatingPL = rec.getDecimalValueByTag("numOptShortFloatingPL");
	numOptShortBinaryPayout = rec.getDecimalValueByTag("numOptShortBinaryPayout");
	numOptShortBinaryFloatingPL = rec.getDecimalValueByTag("numOptShortBinaryFloatingPL");
	numOptNM = rec.getDecimalValueByTag("numOptNM");
	numOptFloatingLockAmount = rec.getDecimalValueByTag("numOptFloatingLockAmount");

	// Both tags share one try. If numCredit is found but numSettlementLimit is not, the catch
	// still resets numCredit to zero, so the pair is either read together or zeroed together.
	try {

	    numCredit = rec.getDecimalValueByTag("numCredit");
	    numSettlementLimit = rec.getDecimalValueByTag("numSettlementLimit");

	} catch (FieldNotFoundException e1) {

	    numCredit = BigDecimal.ZERO;
	    numSettlementLimit = BigDecimal.ZERO;
	}

    }

    public String getClientCode() {

	return sClientCode;
    }

    public Date getDate() {

	return dtDate;
    }

    public BigDecimal getCommission() {

	// HALF_UP rounds ties away from zero: with nCalcDecimal 2, 12.345 becomes 12.35 and -12.345
	// becomes -12.35. The field is used here without a null check.
	return numCommission.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getInterest() {

	return numInterest.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getPL() {

	return numPL.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getBalance() {

	return numBalance.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getStorageAdjustment() {

	return numStorageAdjustment.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getAgentCommission() {

	return numAgentCommission.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getMarginDeposit() {

	return numMarginDeposit.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getMarginWithdrawal() {

	return numMarginWithdrawal.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getBOE() {

	return numBOE.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getDividend() {

	return numDividend.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getPerformanceFees() {

	return numPerformanceFees.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getLockAmount() {

	// A null field is replaced by zero before scaling, so with nCalcDecimal 2 the result is 0.00
	// and setScale is never called on null.
	return (numLockAmount == null ? BigDecimal.ZERO : numLockAmount).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getOptionPremium() {

	return (numOptPremium == null ? BigDecimal.ZERO : numOptPremium).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getOptionFloatingPL() {

	// Long and short floating PL are added first and rounded once. For example, 1.004 plus 1.004
	// is 2.008, which gives 2.01 at two places; rounding each part first would give 2.00.
	return (numOptLongFloatingPL == null ? BigDecimal.ZERO : numOptLongFloatingPL).add(numOptShortFloatingPL == null ? BigDecimal.ZERO : numOptShortFloatingPL).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getLongOptionFloatingPL() {

	return (numOptLongFloatingPL == null ? BigDecimal.ZERO : numOptLongFloatingPL).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getShortBinaryPayout() {

	return (numOptShortBinaryPayout == null ? BigDecimal.ZERO : numOptShortBinaryPayout).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getShortBinaryPayoutFloatingPL() {

	// The payout and its binary floating PL are summed with nulls counted as zero, then rounded
	// once, as in getOptionFloatingPL.
	return (numOptShortBinaryPayout == null ? BigDecimal.ZERO : numOptShortBinaryPayout).add(numOptShortBinaryFloatingPL == null ? BigDecimal.ZERO : numOptShortBinaryFloatingPL).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getOptionNM() {

	return (numOptNM == null ? BigDecimal.ZERO : numOptNM).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getFloatingLockAmount() {

	return (numOptFloatingLockAmount == null ? BigDecimal.ZERO : numOptFloatingLockAmount).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getCredit() {

	// The constructor already falls back to zero when the tag lookup fails. This guard also covers
	// a null value read from a tag that is present.
	return (numCredit == null ? BigDecimal.ZERO : numCredit).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Applies the same null-as-zero rounding as getCredit to the settlement limit.
     */
    public BigDecimal etSettlementLimit() {

	return (numSettlementLimit == null ? BigDecimal.ZERO : numSettlementLimit).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

}
