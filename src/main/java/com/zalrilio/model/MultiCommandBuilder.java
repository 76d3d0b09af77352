/*
 * Collects named sub-commands into one NRecord: each GMessage is marked compressed, serialised and
 * passed through compress into a byte field. getCommand then writes that record into a new
 * header-1 GMessage and packs it.
 */
package com.zalrilio.model;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

public class MultiCommandBuilder {

    /**
     * Grows with each add and is never cleared, so every getCommand call includes all commands
     * added so far.
     */
    private NRecord multiCmd = new NRecord();

    public void add(String key, CommandBuilder builder) throws IOException, MessageException {
        add(key, builder.getCommand());
    }

    public void add(String key, GMessage msg) throws IOException {
        msg.setCompressed(true);
        QuickByteBuffer qbb = new QuickByteBuffer(msg.toByteArray(true), msg.getMessageSize(), true);
        multiCmd.add(key, qbb.compress().toByteArray());
    }

    public GMessage getCommand() throws MessageException {
        GMessage cmd = new GMessage(true, false, true, true, 1024, 1024, 1024);
        cmd.setHeader((byte) 1);
        multiCmd.writeTo(cmd, new com.zalrilio.msg.rec.NEncoding());
        cmd.pack();
        return cmd;
    }
}
