package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Time;

/**
 * Time only field representation class
 */
public class TTimeOnlyField extends TField<java.sql.Time>
{
    /**
     * Constructor
     * @param tag field label
     * @param value field value
     */
    public TTimeOnlyField(int tag, Time value)
    {
        super(tag, value);
    }

    /**
     * Exposes java.sql.Time value of this field
     * @param defaultValue default time value
     * @return java.sql.Time value of this field
     */
    public java.sql.Time getTime(java.sql.Time defaultValue)
    {
        return value !=null? value: defaultValue;
    }

    /**
     * Exposes java.sql.Time value of this field
     * @return java.sql.Time value of this field
     */
    public java.sql.Time getTime()
    {
        return value;
    }


    /**
     * This method writes field in to given message (appends to payload part of it).
     * @param msg message to write in to
     * @param encoding charset encoding conversion manager
     * @param tagNeeded if tag is to be written in to message
     * @return given message
     */
    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean tagNeeded)
    {
        if (tagNeeded)
            msg.write(tag);

        // Code 16 marks null and carries no value. Code 15 is followed by the long of milliseconds
        // from Time.getTime().
        if (value ==null)
        {
            msg.write((byte) 16);
        }
        else
        {
            msg.write((byte) 15);
            msg.write(getTime().getTime());
        }

        return msg;
    }

}
