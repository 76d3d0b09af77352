/*
 * Carries option pricing values: premium, amount, spot, settlement and indicative-level decimals,
 * numOut-prefixed figures, parameter, strategy and currency strings, spot and horizon timestamps,
 * and a scenario group id and name. It declares no accessors, and toString always returns an empty
 * string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class FXGeneralOptionPricingModel implements Serializable{
    
    
    public static final String OBJECT_NAME ="FXGeneralOptionPricingModel";
    
    protected Integer nStrategy;
    protected Integer nDecimal;
    
    protected BigDecimal numOptPremium;
    protected BigDecimal numAmount;
    protected BigDecimal numSpotPrice;
    protected BigDecimal numSettlement;
    protected BigDecimal numIndicativeLevel;
    
    protected BigDecimal numOutVolity;
    protected BigDecimal numOutPhi;
    protected BigDecimal numOutDelta;
    protected BigDecimal numOutGamma;
    protected BigDecimal numOutVega;
    protected BigDecimal numOutRho;
    
    protected String sParams;
    protected String sStrategy;
    protected String sFaceCcy;
    protected String sCtrFaceCcy;
    protected String sObjName;
    
    protected Timestamp dtSpotDate;
    protected Timestamp dtHorDate;
    
    protected Integer nScenGroupID;
    protected String sScenGroupName;

    @Override
    public String toString() {
        return "";
    }    
}
