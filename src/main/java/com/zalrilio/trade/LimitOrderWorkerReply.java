/*
 * Turns a numeric limit-order cancel reply code into a display message, with a fallback for any
 * code not listed.
 */
package com.zalrilio.trade;

/**
 * Maps limit order worker reply codes to readable messages.
 */
public class LimitOrderWorkerReply
{


    public static String getLimitOrderCancelReply(int nReply)
    {
        switch(nReply)
        {
            case 1:
                return "Order Placed and Waiting to Fill";
            case 10:
                return "Invalid Session";
            case 11:
                return "Branch Inactive";
            case 12:
                return "Invalid Limit Order Info";
            case 14:
                return "Price is Reached";
            // Unlisted codes land here: 13, for example, gives "Error 13", with a space and no
            // colon.
            default:
                return "Error " + nReply;
        }
    }

}
