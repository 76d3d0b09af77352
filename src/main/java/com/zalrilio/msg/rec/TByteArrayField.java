package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.IOException;

/**
 * Raw byte field using length-prefixed forms 50, 51 and 52, keyed by the length of the array.
 */
public class TByteArrayField extends TField<byte[]> {

    public TByteArrayField(int tag, byte[] value) {
        super(tag, value);
    }

    public byte[] getByteArray(byte[] defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public byte[] getByteArray() {
        return value;
    }

    /**
     * runs the value through {@link QuickByteBuffer#compress} into a new
     * quick byte buffer
     *
     * @return resulting byte buffer
     */
    public QuickByteBuffer getDecompByteArray() throws IOException {
        // Sized at twice the input plus one, for example 201 bytes for a 100-byte value; throws
        // NullPointerException when value is null.
        return getDecompByteArray(new QuickByteBuffer(value.length * 2 + 1));
    }

    /**
     * runs the value through {@link QuickByteBuffer#compress} into the
     * supplied buffer
     *
     * @param workBuf buffer to write the result into
     * @return resulting byte buffer
     */
    public QuickByteBuffer getDecompByteArray(QuickByteBuffer workBuf) throws IOException {
        // The true flag's meaning belongs to QuickByteBuffer; the value array is passed in
        // directly, not copied here.
        return QuickByteBuffer.compress(new QuickByteBuffer(value, value.length, true), workBuf);
    }

    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeFieldTag) {
        if (writeFieldTag) {
            msg.write(tag);
        }
        if (value == null) {
            // Null is written the same as an empty array, type 50 with length 0, so readers cannot
            // tell them apart.
            msg.write((byte) 50);
            msg.write((byte) 0);
        } else {
            if (value.length <= 127) { // 01111111
                msg.write((byte) 50);
                msg.write((byte) value.length);
            } else if (value.length <= 32767) { // 0111111111111111
                msg.write((byte) 51);
                msg.write((short) value.length);
            } else {
                msg.write((byte) 52);
                msg.write(value.length);
            }
            msg.write(value, 0, value.length);
        }
        return msg;
    }
}
