/*
 * A nullable Float under a tag, written as type 18 for null or as type 17 followed by the float's
 * raw int bits, which TField.readFrom decodes.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TFloatField extends TField<Float> {

    public TFloatField(int tag, Float value) {
        super(tag, value);
    }

    public float getFloat(float ifNull) {
        return value != null ? value : ifNull;
    }

    /**
     * Needs a non-null value, because unboxing null throws NullPointerException.
     */
    public float getFloat() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage g, TEncoding encoding, boolean includeTags) {
        if (includeTags) g.write(tag);
        if (value == null) {
            g.write((byte) 18);
        } else {
            g.write((byte) 17);
            g.write(Float.floatToIntBits(getFloat()));
        }
        return g;
    }
}
