/*
 * Serializable discount record tying a client to a product group type, a margin discount and
 * buy/sell price adjustments. Identity rests on sClientCode alone, so two discounts for one client
 * in different product groups compare equal and a HashSet keeps just one of them.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

public class FXClientDiscountModel implements Serializable {
	public static final String OBJECT_NAME = "FXClientDiscount";
	
    protected String sClientCode; 
    protected Integer nProductGroupType; 
    protected BigDecimal numDTMarginDiscount; 
    protected Integer nBuyPriceAdjust; 
    protected Integer nSellPriceAdjust; 
    protected Date dtDateAdded; 

    
    @Override
    public boolean equals(Object obj) {
    	if (this == obj) {
    		return true;
    	} 
    	else
	    	if (obj instanceof FXClientDiscountModel) {				     			
	    		return ((FXClientDiscountModel)obj).sClientCode.equals(this.sClientCode);
	    	} 
    	return false;
    }

    public String toString() {
    	// With code C1, no date, discount 0.5 and adjustments 2 and -1, this yields C1 DateAdded:
    	// null Discount: 0.5 Adjust: 2/-1.
    	return sClientCode + " DateAdded: " + dtDateAdded + " Discount: " + numDTMarginDiscount + " Adjust: " + nBuyPriceAdjust + "/" + nSellPriceAdjust ;
    }
    public int hashCode() { 
    	return sClientCode.hashCode(); 
    } 
    protected String sObjName;
    public String getObjName(){
    	return sObjName;
    }
	
     
 
   
     
   
    
}
