/*
 * Builds a client account view from a back-dated record. It reads tags whose names differ from the
 * live account record and then derives the closing balance and effective margin itself. Amounts
 * are stored in the FXClientAccountModel fields, and the BigDecimal getters round them to
 * nCalcDecimal places with HALF_UP, some of them treating null as zero. Order matters in the
 * constructor: every term must be read before numBalance is summed, and numBalance must exist
 * before numEM is computed from it. Credit, settlement limit and margin settlement default to zero
 * when their lookup fails.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientAccountModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;

public class FXClientAccountBackDate extends FXClientAccountModel {

    /**
     * Any missing required tag is caught at the end, printed and rethrown, so no half-filled object
     * is returned to the caller.
     */
    public FXClientAccountBackDate(NRecord rec) throws FieldNotFoundException {

	try {

	    // Stores the same object name that FXClientAccount uses.
	    sObjName = "FXClientAccount";

	    sClientCode = rec.getStringValueByTag("sClientCode");
	    // Several tags map onto differently named fields: dtRecordTrade fills dtDate,
	    // numAdjustment fills numStorageAdjustment, numBalance fills numPreBalance, numDeposit and
	    // numWithdrawal fill the margin fields, and numNecessaryMargin fills numNM.
	    dtDate = rec.getDateValueByTag("dtRecordTrade");
	    numStorageAdjustment = rec.getDecimalValueByTag("numAdjustment");
	    numPerformanceFees = rec.getDecimalValueByTag("numPerformanceFees");
	    // The three commission amounts are stored with their sign flipped, so a record value of 10
	    // is kept as -10 and lowers the balance computed below.
	    numCommission = rec.getDecimalValueByTag("numCommission").multiply(new BigDecimal("-1"));
	    numAgentCommission = rec.getDecimalValueByTag("numAgentCommission").multiply(new BigDecimal("-1"));
	    numClientCommission = rec.getDecimalValueByTag("numClientCommission").multiply(new BigDecimal("-1"));
	    numInterest = rec.getDecimalValueByTag("numInterest");
	    numPL = rec.getDecimalValueByTag("numPL");
	    numBOE = rec.getDecimalValueByTag("numBOE");
	    numPreBalance = rec.getDecimalValueByTag("numBalance");
	    numProjectedMargin = rec.getDecimalValueByTag("numProjectedMargin");
	    numFloatingPL = rec.getDecimalValueByTag("numFloatingPL");
	    // This value is overwritten by the computed effective margin at the end of the
	    // constructor.
	    numEM = rec.getDecimalValueByTag("numEM");
	    numMarginDeposit = rec.getDecimalValueByTag("numDeposit");
	    numMarginWithdrawal = rec.getDecimalValueByTag("numWithdrawal");
	    numNM = rec.getDecimalValueByTag("numNecessaryMargin");
	    sCurrDesc = rec.getStringValueByTag("sCurrencyDescription");
	    sFirstName = rec.getStringValueByTag("sFirstName");
	    sLastName = rec.getStringValueByTag("sLastName");
	    numDividend = rec.getDecimalValueByTag("numDividend");
	    numPremium = rec.getDecimalValueByTag("numPremium");
	    nCalcDecimal = rec.getIntValueByTag("nCalcDecimal");
	    sBranchName = rec.getStringValueByTag("sBranchName");
	    numLockAmount = rec.getDecimalValueByTag("numLockAmount");
	    numOptPremium = rec.getDecimalValueByTag("numOptPremium");
	    numOptLongFloatingPL = rec.getDecimalValueByTag("numOptLongFloatingPL");
	    numOptShortFloatingPL = rec.getDecimalValueByTag("numOptShortFloatingPL");
	    numOptShortBinaryPayout = rec.getDecimalValueByTag("numOptShortBinaryPayout");
	    numOptShortBinaryFloatingPL = rec.getDecimalValueByTag("numOptShortBinaryFloatingPL");
	    numOptNM = rec.getDecimalValueByTag("numOptNM");
	    numOptFloatingLockAmount = rec.getDecimalValueByTag("numOptFloatingLockAmount");

	    // Credit and settlement limit share one try, so a missing settlement limit also resets a
	    // credit value that was already read to zero.
	    try {

		numCredit = rec.getDecimalValueByTag("numCredit");
		numSettlementLimit = rec.getDecimalValueByTag("numSettlementLimit");

	    } catch (FieldNotFoundException e) {

		numCredit = BigDecimal.ZERO;
		numSettlementLimit = BigDecimal.ZERO;
	    }

	    // Margin settlement has its own try, so its absence does not touch credit. It is not part
	    // of either derived total.
	    try {

		numMarginSettlement = rec.getDecimalValueByTag("numMarginSettlement");

	    } catch (FieldNotFoundException e) {

		numMarginSettlement = BigDecimal.ZERO;
	    }

	    // The closing balance is the previous balance plus deposits, minus withdrawals, plus PL,
	    // interest, both negated commissions, BOE, dividend, adjustment and performance fees;
	    // numCommission is not included. For example, 1000 + 200 - 50 + 30 - 5 - 10 - 2 gives
	    // 1163. Each term is used as read, so all of them must be non-null here.
	    numBalance = numPreBalance.add(numMarginDeposit).subtract(numMarginWithdrawal).add(numPL).add(numInterest).add(numClientCommission).add(numAgentCommission).add(numBOE).add(numDividend).add(numStorageAdjustment).add(numPerformanceFees);
	    // Effective margin adds floating PL and both option floating PLs to the balance and
	    // subtracts the two lock amounts, with nulls counted as zero. For example, 1163 + 40 + 10
	    // - 5 - 100 - 0 gives 1108.
	    numEM = numBalance.add(numFloatingPL == null ? BigDecimal.ZERO : numFloatingPL).add(numOptLongFloatingPL == null ? BigDecimal.ZERO : numOptLongFloatingPL).add(numOptShortFloatingPL == null ? BigDecimal.ZERO : numOptShortFloatingPL).subtract(numLockAmount == null ? BigDecimal.ZERO : numLockAmount).subtract(numOptFloatingLockAmount == null ? BigDecimal.ZERO : numOptFloatingLockAmount);

	} catch (FieldNotFoundException e) {

	    e.printStackTrace();
	    throw e;
	}

    }

    public String getClientCode() {

	return sClientCode;
    }

    public Date getDate() {

	return dtDate;
    }

    public BigDecimal getCommission() {

	return numCommission.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getInterest() {

	return numInterest.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getPL() {

	return numPL.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getProjectedMargin() {

	// Unlike the other amount getters, this one returns null rather than zero when the projected
	// margin is null.
	return numProjectedMargin == null ? null : numProjectedMargin.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getFloatingPL() {

	return numFloatingPL.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getBalance() {

	return numBalance.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getNecessaryMargin() {

	return numNM.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getEffectiveMargin() {

	// Returns the margin derived in the constructor, not the value read from the numEM tag.
	return numEM.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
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

    public BigDecimal getPremium() {

	// numPremium is a separate field from the numOptPremium returned by getOptionPremium; a null
	// value is read as zero.
	return (numPremium == null ? BigDecimal.ZERO : numPremium).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public String getFirstName() {

	return sFirstName;
    }

    public String getLastName() {

	return sLastName;
    }

    public String getBranchCurrency() {

	// Returns the text read from the sCurrencyDescription tag.
	return sCurrDesc;
    }

    public String getBranchName() {

	return sBranchName;
    }

    public BigDecimal getPreviousBalance() {

	// Returns the balance before this record's movements, as read from the numBalance tag;
	// getBalance returns the derived total.
	return numPreBalance.setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getLockAmount() {

	return (numLockAmount == null ? BigDecimal.ZERO : numLockAmount).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getFloatingLockAmount() {

	return (numOptFloatingLockAmount == null ? BigDecimal.ZERO : numOptFloatingLockAmount).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getOptionPremium() {

	return (numOptPremium == null ? BigDecimal.ZERO : numOptPremium).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getOptionFloatingPL() {

	// Long and short floating PL are summed before a single rounding, as in FXClientAccount.
	return (numOptLongFloatingPL == null ? BigDecimal.ZERO : numOptLongFloatingPL).add(numOptShortFloatingPL == null ? BigDecimal.ZERO : numOptShortFloatingPL).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getLongOptionFloatingPL() {

	return (numOptLongFloatingPL == null ? BigDecimal.ZERO : numOptLongFloatingPL).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getShortBinaryPayout() {

	return (numOptShortBinaryPayout == null ? BigDecimal.ZERO : numOptShortBinaryPayout).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getShortBinaryPayoutFloatingPL() {

	return (numOptShortBinaryPayout == null ? BigDecimal.ZERO : numOptShortBinaryPayout).add(numOptShortBinaryFloatingPL == null ? BigDecimal.ZERO : numOptShortBinaryFloatingPL).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getOptionNM() {

	return (numOptNM == null ? BigDecimal.ZERO : numOptNM).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getCredit() {

	return (numCredit == null ? BigDecimal.ZERO : numCredit).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getSettlementLimit() {

	return (numSettlementLimit == null ? BigDecimal.ZERO : numSettlementLimit).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getMarginSettlement() {

	// Returns zero when the lookup failed or the value is null, then rounds like the other
	// amounts.
	return (numMarginSettlement == null ? BigDecimal.ZERO : numMarginSettlement).setScale(nCalcDecimal, BigDecimal.ROUND_HALF_UP);
    }

}
