/*
 * Holds a nullable Double under an int tag and writes it as an optional tag, then type byte 20 for
 * null, or 19 followed by the IEEE 754 bits as a long.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TDoubleField extends TField<Double> {

    public TDoubleField(int tag, Double value) {
        super(tag, value);
    }

    public double getDouble(double defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public double getDouble() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeFieldTag) {
        if (writeFieldTag) {
            msg.write(tag);
        }
        if (value == null) {
            msg.write((byte) 20);
        } else {
            msg.write((byte) 19);
            // doubleToLongBits maps every NaN to one canonical bit pattern.
            msg.write(Double.doubleToLongBits(this.getDouble()));
        }
        return msg;
    }
}
