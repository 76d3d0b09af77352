/*
 * Holds a nullable Byte under an int tag and writes it to a GMessage as an optional tag, then type
 * byte 4 for null, or 3 followed by the byte itself.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TByteField extends TField<Byte> {

    public TByteField(int tag, Byte value) {
        super(tag, value);
    }

    public byte getByte(byte defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public byte getByte() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeFieldTag) {
        if (writeFieldTag) {
            msg.write(tag);
        }
        if (value == null) {
            msg.write((byte) 4);
        } else {
            msg.write((byte) 3);
            msg.write(getByte());
        }
        return msg;
    }
}
