/*
 * Processing failure that is never treated as resolvable by reconnecting, and that records whether
 * the server side caused it.
 */
package com.zalrilio.exception;

public class FXProcessException extends FXException
{
    private boolean causeByServerSide;
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public FXProcessException(String info, boolean causeByServer)
    {
        // Delegates with a null cause.
        this(info, causeByServer, null);
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public FXProcessException(String info, boolean causeByServer, Throwable t)
    {
        super(info, t);
        this.causeByServerSide = causeByServer;
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public void setCauseByServerSide(boolean causeByServer)
    {
        // The flag stays mutable after construction, so a handler can reclassify the error as
        // server or client side before passing it on.
        this.causeByServerSide = causeByServer;
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public boolean isServerSideError()
    {
        return this.causeByServerSide;
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public boolean canResolveByReconnection()
    {
        // Fixed to false whatever the cause, so any retry logic keyed on canResolveByReconnection
        // will not reconnect for this error.
        return false;
    }
}
