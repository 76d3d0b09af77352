/*
 * A nullable Integer under a tag, written as type 8 for null or as type 7 followed by the 4-byte
 * int that TField.readFrom decodes.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TIntField extends TField<Integer> {

    public TIntField(int tag, Integer value) {
        super(tag, value);
    }

    public int getInt(int ifNull) {
        return value != null ? value : ifNull;
    }

    /**
     * Unboxing throws NullPointerException when the value is null.
     */
    public int getInt() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage g, TEncoding encoding, boolean includeTags) {
        if (includeTags) g.write(tag);
        if (value == null) {
            g.write((byte) 8);
        } else {
            g.write((byte) 7);
            g.write(getInt());
        }
        return g;
    }
}
