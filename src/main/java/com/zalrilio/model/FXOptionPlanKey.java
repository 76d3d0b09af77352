/*
 * Serves as a value key pairing a total number of seconds with a strategy number; two keys are
 * equal exactly when both fields match.
 */
package com.zalrilio.model;

public class FXOptionPlanKey {
    
    private int nTotalSeconds;
    private int nStrategy;
    
    public FXOptionPlanKey(int nTotalSeconds, int nStrategy){
        this.nTotalSeconds = nTotalSeconds;
        this.nStrategy = nStrategy;
    }
    
    public int hashCode(){
        // Combines the fields as seconds times ten plus strategy, so (60, 2) hashes to 602.
        // Strategies of 10 or more can share hashes, such as (60, 12) and (61, 2), but equals
        // still tells them apart.
        return nTotalSeconds * 10 + nStrategy;
    }
    
    public boolean equals(Object obj){
        if (obj instanceof FXOptionPlanKey){
            FXOptionPlanKey key = (FXOptionPlanKey) obj;
            if ((nTotalSeconds == key.nTotalSeconds) && (nStrategy == key.nStrategy)){
                return true;
            }
        }
        return false;
    }
    
}
