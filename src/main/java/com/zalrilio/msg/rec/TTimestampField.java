package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Timestamp;

/**
 * Timestamp class representing standard data field
 */
public class TTimestampField extends TField<Timestamp>
{
    /**
     * Constructor
     * @param tag field label
     * @param value field value
     */
    public TTimestampField(int tag, Timestamp value)
    {
        super(tag, value);
    }

    /**
     * Exposes primitive java.sql.Timestamp value of this field
     * @param defaultValue default timestamp value
     * @return primitive java.sql.Timestamp value of this field
     */
    public java.sql.Timestamp getTimestamp(java.sql.Timestamp defaultValue)
    {
        return value !=null? value: defaultValue;
    }

    /**
     * Exposes primitive java.sql.Timestamp value of this field
     * @return primitive java.sql.Timestamp value of this field
     */
    public java.sql.Timestamp getTimestamp()
    {
        return value;
    }

    /**
     * This method writes field in to given message (appends to payload part of it).
     * @param msg message to write in to
     * @param encoding charset encoding conversion manager
     * @param tagNeeded if tag is to be written into message
     * @return given message
     */
    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean tagNeeded)
    {
        if (tagNeeded)
            msg.write(tag);

        // Code 12 marks null and carries no value. Code 11 is followed by the long of milliseconds
        // from Timestamp.getTime(), which keeps whole milliseconds only, so nanoseconds below a
        // millisecond are not transferred.
        if (value ==null)
        {
            msg.write((byte) 12);
        }
        else
        {
            msg.write((byte) 11);
            msg.write(getTimestamp().getTime());
        }

        return msg;
    }

}
