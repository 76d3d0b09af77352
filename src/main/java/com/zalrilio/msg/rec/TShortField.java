package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

/**
 * Short generic class representing standard data field
 */
public class TShortField extends TField<Short>
{
    /**
     * Constructor
     * @param tag field label
     * @param value field value
     */
    public TShortField(int tag, Short value)
    {
        super(tag, value);
    }

    /**
     * Exposes primitive short value of this field
     * @param defaultValue default short value
     * @return primitive short value of this field
     */
    public short getShort(short defaultValue)
    {
        // Null-safe version; getShort() throws NullPointerException when the value is null.
        return value !=null? value.shortValue(): defaultValue;
    }

    /**
     * Exposes primitive short value of this field
     * @return primitive short value of this field
     */
    public short getShort()
    {
        return value.shortValue();
    }

    
    /**
     * This method writes field in to given message (appends to payload part of it).
     * @param msg message to write in to
     * @param encoding charset encoding conversion manager
     * @param tagNeeded if tag is needed to be written in to message
     * @return given message
     */
    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean tagNeeded)
    {
        if (tagNeeded)
            msg.write(tag);
        
        // Type byte 5 is followed by the short value. Type byte 6 marks null and carries no value.
        // The tag comes first only when tagNeeded is true.
        if (value ==null)
        {
            msg.write((byte) 6);
        }
        else
        {
            msg.write((byte) 5);
            msg.write(getShort());
        }

        return msg;
    }

}
