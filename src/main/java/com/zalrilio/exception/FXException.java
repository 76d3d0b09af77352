/*
 * Common checked base for these errors, each of which must report whether reconnecting could
 * resolve it.
 */
package com.zalrilio.exception;

abstract public class FXException extends Exception
{
    public FXException(String message)
    {
        super(message);
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    public FXException(String message, Throwable cause)
    {
        // Keeps the cause so the underlying exception stays in the stack trace.
        super(message, cause);
    }
    //--------------------------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------
    abstract public boolean canResolveByReconnection();
}
