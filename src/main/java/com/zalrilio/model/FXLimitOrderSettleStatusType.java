/*
 * Fixed set of status values for settled limit orders, each pairing a numeric code with a display
 * text. Only the six constants exist because the constructor is private. Their codes differ from
 * those of the open status type: DONE is 2 here and 1 there.
 */
package com.zalrilio.model;

public class FXLimitOrderSettleStatusType {
    
    public static final FXLimitOrderSettleStatusType EFFECTIVE						= new FXLimitOrderSettleStatusType(  1,"Effective");
    public static final FXLimitOrderSettleStatusType DONE            				= new FXLimitOrderSettleStatusType(  2,"Done");
    public static final FXLimitOrderSettleStatusType CANCELLED		    			= new FXLimitOrderSettleStatusType(  3,"Cancelled");
    public static final FXLimitOrderSettleStatusType DEALER_HOLD_CANCELLING	= new FXLimitOrderSettleStatusType(  8,"Dealer Hold Cancelling");
    public static final FXLimitOrderSettleStatusType CANCELLED_INSUFF_EM	= new FXLimitOrderSettleStatusType(420,"Insufficient EM, Cancelled");
    public static final FXLimitOrderSettleStatusType DEALER_HOLD_PENDING_CONVERSION		= new FXLimitOrderSettleStatusType(430,"Dealer Hold Pending Conversion");
    

    private int  nType;
    private String sDesc;
    
    private FXLimitOrderSettleStatusType(int type, String desc)
    { nType = type; sDesc = desc; }
    
    public String toString()    { return sDesc; }
    /**
     * The hash is the code; equals stays identity-based, which holds because each code has a
     * single instance.
     */
    public int    hashCode()    { return nType;}
    
    public int getType()        { return nType;}
    
     /**
      * Maps a stored code to its constant by exact match; any other code returns null, so 4, which
      * means Cancelled for open orders, finds nothing here.
      */
     public static FXLimitOrderSettleStatusType getLimitSettleStatusType(int nType){
                
        if(nType==1){
            return EFFECTIVE;
        }else if(nType==2){
            return DONE;
        }else if(nType==3){
            return CANCELLED;
        }else if(nType==8){
            return DEALER_HOLD_CANCELLING;
        }else if(nType==420){
            return CANCELLED_INSUFF_EM;
        }else if(nType==430){
            return DEALER_HOLD_PENDING_CONVERSION;
        }
       return null;
    }
     
    /**
     * Returns the same text as toString.
     */
    public String getsDesc(){
    	return sDesc;
    }
}
