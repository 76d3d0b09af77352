package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

/**
 * Dynamic field of type float.
 *
 */
public class NFloatField extends NField<Float> {

    /**
     *
     * @param name
     * @param value
     */
    public NFloatField(String name, Float value) {
        super(name, value);
    }

    /**
     *
     * @param defaultValue
     * @return
     */
    public float getFloat(float defaultValue) {
        // A null value yields defaultValue instead of failing on unboxing.
        return value != null ? value : defaultValue;
    }

    /**
     * Throws NullPointerException when the value is null; check wasNull first.
     */
    public float getFloat() {
        return value.floatValue();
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
            message.write((byte) 18);
        } else {
            message.write((byte) 17);
            // Writes the float's bit pattern as an int, matching the intBitsToFloat decode for
            // code 17.
            message.write(Float.floatToIntBits(getFloat()));
        }

        return message;
    }

}
