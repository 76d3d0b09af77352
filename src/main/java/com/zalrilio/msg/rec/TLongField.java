/*
 * A nullable Long under a tag, written as type 10 for null or as type 9 followed by 8 value bytes
 * that TField.readFrom decodes.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TLongField extends TField<Long> {

    public TLongField(int tag, Long value) {
        super(tag, value);
    }

    public long getLong(long ifNull) {
        return value != null ? value : ifNull;
    }

    /**
     * Needs a non-null value, because unboxing null throws NullPointerException.
     */
    public long getLong() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage g, TEncoding encoding, boolean includeTags) {
        if (includeTags) g.write(tag);
        if (value == null) {
            g.write((byte) 10);
        } else {
            g.write((byte) 9);
            g.write(getLong());
        }
        return g;
    }
}
