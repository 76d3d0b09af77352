/*
 * Holds a nullable java.sql.Time under a String tag and writes it to a GMessage as an optional
 * name and a type byte: 16 for null, or 15 followed by the value's epoch milliseconds as a long.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Time;

public class NTimeOnlyField extends NField<Time> {

    public NTimeOnlyField(String tag, Time value) {
        super(tag, value);
    }

    public Time getTime(Time defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public Time getTime() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, NEncoding encoding, boolean writeFieldNumber) {
        if (writeFieldNumber) {
            writeName(msg);
        }
        if (value == null) {
            msg.write((byte) 16);
        } else {
            msg.write((byte) 15);
            msg.write(this.getTime().getTime());
        }
        return msg;
    }
}
