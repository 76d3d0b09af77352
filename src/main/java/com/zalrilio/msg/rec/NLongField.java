package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

/**
 * Long field - long integer.
 *
 */
public class NLongField extends NField<Long> {

    /**
     * NLong field.
     *
     * @param name - field name
     * @param value
     */
    public NLongField(String name, Long value) {
        super(name, value);

    }

    /**
     *
     * @return
     */
    public long getLong(long defaultValue) {
        // A null value yields defaultValue instead of failing on unboxing.
        return value != null ? value : defaultValue;
    }

    /**
     * Throws NullPointerException when the value is null; check wasNull first.
     */
    public long getLong() {
        return value.longValue();
    }

    @Override
    public GMessage writeTo(GMessage message, NEncoding encoding, boolean writeTag) {

        if (writeTag) {
            this.writeName(message);
        }

        //
        // Write shared part - Type and Value (if any)
        //
        if (value == null) {
            message.write((byte) 10);
        } else {
            message.write((byte) 9);
            // Eight bytes follow code 9; a null writes only code 10 with no payload.
            message.write(getLong());
        }
        return message;
    }

}
