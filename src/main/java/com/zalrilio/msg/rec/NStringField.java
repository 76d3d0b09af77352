/*
 * Holds a nullable String under a String tag and writes it into a GMessage as an optional name,
 * then a type byte, then for non-null values a length-prefixed run of bytes in the charset the
 * NEncoding names for this tag.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;

public class NStringField extends NField<String> {

    public NStringField(String tag, String value) {
        super(tag, value);
    }

    public String getString(String defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public String getString() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, NEncoding encoding, boolean writeFieldNumber) throws com.zalrilio.msg.MessageException {
        if (writeFieldNumber) {
            writeName(msg);
        }
        if (value == null) {
            msg.write((byte) 33);
        } else {
            try {
                byte[] b = value.getBytes(encoding.getCharsetName(false, this.tag));
                // The type byte sets the width of the length that follows: 30 with a byte length
                // up to 127, 31 with a short up to 32767, otherwise 32 with an int. For example,
                // 200 encoded bytes give 31, then 200, then the bytes.
                if (b.length <= 127) { // 01111111
                    msg.write((byte) 30);
                    msg.write((byte) b.length);
                } else if (b.length <= 32767) { // 0111111111111111
                    msg.write((byte) 31);
                    msg.write((short) b.length);
                } else {
                    msg.write((byte) 32);
                    msg.write(b.length);
                }
                msg.write(b, 0, b.length);
            } catch (UnsupportedEncodingException ex) {
                throw new MessageException(ex.getMessage());
            }
        }
        return msg;
    }
}
