/*
 * Holds a nullable Boolean under an int tag and writes it as an optional tag, then type byte 2 for
 * null, or 1 followed by a byte of 1 or 0.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TBoolField extends TField<Boolean> {

    public TBoolField(int tag, Boolean value) {
        super(tag, value);
    }

    public boolean getBoolean(boolean defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    /**
     * Unboxing throws NullPointerException when value is null; the defaulting overload avoids
     * that.
     */
    public boolean getBoolean() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeFieldTag) {
        if (writeFieldTag) {
            msg.write(tag);
        }
        if (value == null) {
            msg.write((byte) 2);
        } else {
            msg.write((byte) 1);
            msg.write((byte) (getBoolean() ? 1 : 0));
        }
        return msg;
    }
}
