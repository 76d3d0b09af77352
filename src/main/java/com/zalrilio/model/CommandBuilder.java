/*
 * Builds a command message for a target object. Tag 100 holds the object name, tag 101 the command
 * byte and tag 102 a fixed byte. Each add call then stores one parameter under the next tag,
 * starting at 0, so the order of the calls sets each parameter's tag. getCommand writes the record
 * into a new GMessage, sets header 0, sets the message ID only if one was given, and packs the
 * message.
 */
package com.zalrilio.model;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.TRecord;

import java.math.BigDecimal;

/**
 * This class is used to build the command-message (TRecord object)
 *
 */
public class CommandBuilder {
    private TRecord cmd = null;
    private String msgID =null;
    
    /**
     * This is the tag for the next parameter; each add uses it and then increments it. For
     * example, after add(5) and add("x"), 5 is at tag 0, "x" is at tag 1, and paramTag is 2.
     */
    public int paramTag  = 0;
    
    public CommandBuilder(String sTargetObjectName, byte nCommand, String msgID) {

    	cmd = new TRecord();
        cmd.add(100, sTargetObjectName);
        cmd.add(101, nCommand);
        cmd.add(102, (byte)3);
        this.msgID = msgID;
        paramTag = 0;
    }

    public CommandBuilder(String sTargetObjectName, byte nCommand) {
        // With a null message ID, getCommand leaves the ID flag off and sets no ID.
        this(sTargetObjectName, nCommand, null);
    }

    public void add(boolean val) {
    	// The casts change nothing; each overload just forwards to the TRecord add of the same
    	// parameter type.
    	cmd.add(paramTag++, (boolean)val);
    }

    public void add(Boolean val) {
    	cmd.add(paramTag++, (Boolean)val);
    }

    public void add(byte val) {
    	cmd.add(paramTag++, (byte)val);
    }

    public void add(Byte val) {
    	cmd.add(paramTag++, (Byte)val);
    }

    public void add(short v) {
    	cmd.add(paramTag++, (short)v);
    }

    public void add(Short v) {
    	cmd.add(paramTag++, (Short)v);
    }

    public void add(int val) {
    	cmd.add(paramTag++, (int)val);
    }

    public void add(Integer val) {
    	cmd.add(paramTag++, (Integer)val);
    }

    public void add(long val) {
    	cmd.add(paramTag++, (long)val);
    }

    public void add(Long val) {
    	cmd.add(paramTag++, (Long)val);
    }

    public void add(java.sql.Timestamp val) {
    	cmd.add(paramTag++, (java.sql.Timestamp)val);
    }

    public void add(java.util.Date val) {
    	cmd.add(paramTag++, (java.util.Date)val);
    }

    public void add(java.sql.Date val) {
    	cmd.add(paramTag++, (java.sql.Date)val);
    }

    public void add(java.sql.Time val) {
    	cmd.add(paramTag++, (java.sql.Time)val);
    }

    public void add(float val) {
    	cmd.add(paramTag++, (float)val);
    }

    public void add(Float val) {
    	cmd.add(paramTag++, (Float)val);
    }

    public void add(double val) {
    	cmd.add(paramTag++, (double)val);
    }

    public void add(Double val) {
    	cmd.add(paramTag++, (Double)val);
    }

    public void add(java.lang.String val) {
    	cmd.add(paramTag++, (java.lang.String)val);
    }

    public void add(BigDecimal val) {
    	cmd.add(paramTag++, (BigDecimal)val);
    }

    public void add(byte b[]) {
    	cmd.add(paramTag++, (byte[])b);
    }

    public GMessage getCommand() throws MessageException {
        
    	GMessage gmsg;
    
    	// The fifth flag is true only when a message ID was supplied, which matches the setMsgID
    	// call below.
    	gmsg = new GMessage(true,
    			         false,
    			         true,
    			         true,
    			         (msgID!=null)?true:false,
    			         1024,
    			         1024,
    			         1024);
    	
        gmsg.setHeader((byte)0);
        if(msgID!=null)
        	gmsg.setMsgID(msgID);
        
        // The record must be written before pack, so that its fields are part of the packed
        // payload.
        cmd.writeTo(gmsg);
        
        //collecting all data to the payload
        gmsg.pack();

        return gmsg;
    }

}
