/*
 * Holds a nullable Timestamp under a String tag and writes it to a GMessage as an optional name
 * and a type byte: 12 for null, or 11 followed by getTime() milliseconds as a long.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Timestamp;

public class NTimestampField extends NField<Timestamp> {

    public NTimestampField(String tag, Timestamp value) {
        super(tag, value);
    }

    public Timestamp getTimestamp(Timestamp defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public Timestamp getTimestamp() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, NEncoding encoding, boolean writeFieldNumber) {
        if (writeFieldNumber) {
            writeName(msg);
        }
        if (value == null) {
            msg.write((byte) 12);
        } else {
            msg.write((byte) 11);
            // getTime() keeps only whole milliseconds, so any sub-millisecond nanos in the
            // Timestamp are not written.
            msg.write(this.getTimestamp().getTime());
        }
        return msg;
    }

}
