/*
 * Fixed set of status values for open limit orders, each pairing a numeric code with a display
 * text. The private constructor means the five constants are the only instances. Callers map a
 * stored code to one of them with the static lookup.
 */
package com.zalrilio.model;

public class FXLimitOrderOpenStatusType {
    
    public static final FXLimitOrderOpenStatusType    DONE			= new FXLimitOrderOpenStatusType(  1,"Done");
    public static final FXLimitOrderOpenStatusType    CANCELLED		= new FXLimitOrderOpenStatusType(  4,"Cancelled");
    public static final FXLimitOrderOpenStatusType    EFFECTIVE		= new FXLimitOrderOpenStatusType(  9,"Effective");
    public static final FXLimitOrderOpenStatusType    LP_PENDING	= new FXLimitOrderOpenStatusType(151,"LP Pending");
    public static final FXLimitOrderOpenStatusType    CANCELLED_INSUFF_EM	= new FXLimitOrderOpenStatusType(320,"Insufficient EM, Cancelled");
    

    private int  nType;
    private String sDesc;
    
    /**
     * Private, so equality by identity works: each code has exactly one instance.
     */
    private FXLimitOrderOpenStatusType(int type, String desc)
    { nType = type; sDesc = desc; }
    
    public String toString()    { return sDesc; }
    /**
     * The hash is the code itself; equals is inherited, which fits because each code has one
     * instance.
     */
    public int    hashCode()    { return nType;}
    
    public int getType()        { return nType;}
    
     /**
      * Maps a code to its constant; unknown codes return null.
      */
     public static FXLimitOrderOpenStatusType getLimitOpenStatusType(int nType){
                
        if(nType==1){
            return DONE;
        }else if(nType==4){
            return CANCELLED;
        }else if(nType==9){
            return EFFECTIVE;
        }else if(nType==151){
            return LP_PENDING;
        }else if(nType==320){
            return CANCELLED_INSUFF_EM;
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
