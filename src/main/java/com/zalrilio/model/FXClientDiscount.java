/*
 * Maps one client discount record from an NRecord onto FXClientDiscountModel fields and returns
 * them through plain getters with no rounding or null fallback.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientDiscountModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;

public class FXClientDiscount extends FXClientDiscountModel {

    /**
     * The constructor declares FieldNotFoundException and catches nothing, so a failed lookup on
     * any of the six tags ends construction.
     */
    public FXClientDiscount(NRecord rec) throws FieldNotFoundException {

	sObjName = "FXClientDiscount";
	sClientCode = rec.getStringValueByTag("sClientCode");
	dtDateAdded = rec.getDateValueByTag("dtDateAdded");
	numDTMarginDiscount = rec.getDecimalValueByTag("numDTMarginDiscount");
	nBuyPriceAdjust = rec.getIntValueByTag("nBuyPriceAdjust");
	nSellPriceAdjust = rec.getIntValueByTag("nSellPriceAdjust");
	nProductGroupType = rec.getIntValueByTag("nProductGroupType");
    }

    public String getClientCode() {

	return sClientCode;
    }

    public Date getDateAdded() {

	return dtDateAdded;
    }

    public BigDecimal getDTMarginDiscount() {

   	// Returned exactly as read; unlike the account amounts, it is not rounded.
   	return numDTMarginDiscount;
    }
    
    public Integer getBuyPriceAdjust() {

	return nBuyPriceAdjust;
    }

    public Integer getSellPriceAdjust() {

	return nSellPriceAdjust;
    }

    public Integer getProductGroupType() {

	return nProductGroupType;
    }
}
