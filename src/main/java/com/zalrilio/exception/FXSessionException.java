/*
 * Session failure that always reports it can be resolved by reconnecting, and that records whether
 * it happened before authentication.
 */
package com.zalrilio.exception;

public class FXSessionException extends FXException
{
    private boolean notYetAuth = false;
    
    public FXSessionException(String info, boolean notYetAuth)
    {
        super(info);
        // Set only in the constructors and never changed afterwards, since no setter exists.
        this.notYetAuth = notYetAuth;
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public FXSessionException(String info, boolean notYetAuth, Throwable t)
    {
        super(info, t);
        this.notYetAuth = notYetAuth;
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public boolean isNotYetAuth()
    {
        return this.notYetAuth;
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public boolean canResolveByReconnection()
    {
        // Fixed to true regardless of notYetAuth, so every session error counts as recoverable by
        // a new connection.
        return true;
    }
}
