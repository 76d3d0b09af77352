/*
 * Contract for a controller that reloads its latest settings for an agent or non-agent user,
 * surfacing message, session, connection, process, I/O or missing-field failures as checked
 * exceptions.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;

import java.io.IOException;

/**
 * FE based controller
 */
public interface FEControlManagerInterface {
    public void refreshLatestSetting(boolean bIsAgent) throws MessageException,FXSessionException,
    FXConnectionException, FXProcessException, IOException, FieldNotFoundException;
}
