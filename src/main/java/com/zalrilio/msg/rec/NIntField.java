package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

/**
 * Dynamic field of type int.
 *
 */
public class NIntField extends NField<Integer> {

    /**
     *
     * @param name
     * @param value
     */
    public NIntField(String name, Integer value) {
        super(name, value);
    }

    /**
     *
     *
     * @return
     */
    public int getInt(int defaultValue) {
        // A null value yields defaultValue instead of failing on unboxing.
        return value != null ? value : defaultValue;
    }

    /**
     * Throws NullPointerException when the value is null; check wasNull first.
     */
    public int getInt() {
        return value.intValue();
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
            message.write((byte) 8);
        } else {
            message.write((byte) 7);
            // Four bytes follow code 7; a null writes only code 8 with no payload.
            message.write(getInt());
        }
        return message;

    }

}
