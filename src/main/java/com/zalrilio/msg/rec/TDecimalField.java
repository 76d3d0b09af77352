/*
 * Holds a nullable BigDecimal under an int tag and writes it to a GMessage as text: an optional
 * tag, a type byte that also sets the length width, the length, then the bytes of toString().
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class TDecimalField extends TField<BigDecimal> {

    public TDecimalField(int tag, BigDecimal value) {
        super(tag, value);
    }

    public BigDecimal getBigDecimal(BigDecimal defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public BigDecimal getBigDecimal() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeFieldTag) throws com.zalrilio.msg.MessageException {
        if (writeFieldTag) {
            msg.write(tag);
        }
        if (value == null) {
            // Null is written as a zero-length 40 entry. A non-null BigDecimal never yields empty
            // text.
            msg.write((byte) 40);
            msg.write((byte) 0);
        } else {
            try {
                // TEncoding gives the tag's override charset, else the numeric one (US-ASCII by
                // default). toString() may use exponent form such as 1E+3, and 12.50 gives five
                // bytes, written as 40, 5, then the bytes.
                byte[] b = value.toString().getBytes(encoding.getCharsetName(true, this.tag));
                if (b.length <= 127) { // 01111111
                    msg.write((byte) 40);
                    msg.write((byte) b.length);
                } else if (b.length <= 32767) { // 0111111111111111
                    msg.write((byte) 41);
                    msg.write((short) b.length);
                } else {
                    msg.write((byte) 42);
                    msg.write(b.length);
                }
                msg.write(b, 0, b.length);
            } catch (UnsupportedEncodingException ex) {
                throw new MessageException(ex);
            }
        }
        return msg;
    }
}
