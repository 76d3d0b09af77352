package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;

/**
 * String class representing standard data field
 */
public class TStringField extends TField<String>
{
    /**
     * Constructor
     * @param tag field label
     * @param value field value
     */
    public TStringField(int tag, String value)
    {
        super(tag, value);
    }

    /**
     * Exposes primitive string value of this field
     * @param defaultValue default string value
     * @return primitive string value of this field
     */
    public String getString(String defaultValue)
    {
        return value !=null? value: defaultValue;
    }

    /**
     * Exposes primitive string value of this field
     * @return primitive string value of this field
     */
    public String getString()
    {
        return value;
    }

    /**
     * This method writes field in to given message (appends to payload part of it).
     * @param msg message to write in to
     * @param encoding charset encoding conversion manager
     * @param tagNeeded if tag needs to be written into message
     * @return given message
     */
    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean tagNeeded) throws MessageException
    {
        if (tagNeeded)
            msg.write(tag);
        
        // Code 33 marks null with no length or bytes. This differs from an empty string, which
        // writes code 30 and length 0.
        if (value ==null)
        {
            msg.write((byte) 33);
            return msg;
        }
        else
        {
            try
            {
                String charSet =encoding.getCharsetName(false, tag);

                // The length is counted in encoded bytes, not characters, and the charset is
                // chosen per tag.
                byte[] bytes =value.getBytes(charSet);

                // check if string length is byte compatible
                if (bytes.length <=127)
                {
                    // Uses the smallest signed length prefix that fits: 30 with a byte length up
                    // to 127, 31 with a short length up to 32767, otherwise 32 with an int length.
                    // For example, 200 bytes write 31 and then the short 200.
                    msg.write((byte) 30);
                    msg.write((byte) bytes.length);
                }
                else
                if (bytes.length <=32767)
                {
                    msg.write((byte) 31);
                    msg.write((short) bytes.length);
                }
                else
                {
                    msg.write((byte) 32);
                    msg.write(bytes.length);              
                }

                msg.write(bytes, 0, bytes.length);

                return msg;
            }
            catch (UnsupportedEncodingException ue)
            {
                // An unknown charset name surfaces as MessageException.
                throw new MessageException(ue.getMessage());
            }
        }
    }
}
