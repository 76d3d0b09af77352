/*
 * Connection failure that records whether trying the connection again could resolve it.
 */
package com.zalrilio.exception;

public class FXConnectionException extends FXException
{
    /**
     * Both constructors overwrite this default; FXClientConnection.connect() stops trying further
     * addresses when it is false.
     */
    private boolean resolveByReconnect = true;
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public FXConnectionException(String info, boolean resolveByReconnect)
    {
        super(info);
        this.resolveByReconnect = resolveByReconnect;
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public FXConnectionException(String info, boolean resolveByReconnect, Throwable t)
    {
        super(info, t);
        this.resolveByReconnect = resolveByReconnect;
    }
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    public boolean canResolveByReconnection()
    {
        return this.resolveByReconnect;
    }
}
