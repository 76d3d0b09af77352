/*
 * Sends one exception-log message to the application server and returns the server's reply.
 */
package com.zalrilio.iFXExceptionLogClient;

import com.zalrilio.msg.GMessage;

public abstract interface ExceptionLogSender {
    public abstract GMessage sendExceptionLogToAppserver(GMessage aESMsg);
}
