/*
 * Holds a nullable java.sql.Date under an int tag and writes it as an optional tag, then type byte
 * 14 for null, or 13 followed by the date's epoch milliseconds as a long.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Date;

public class TDateOnlyField extends TField<Date> {

    public TDateOnlyField(int tag, Date value) {
        super(tag, value);
    }

    public Date getDate(Date defaultIfNull) {
        return value != null ? value : defaultIfNull;
    }

    public Date getDate() {
        return value;
    }

    @Override
    public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeFieldTag) {
        if (writeFieldTag) {
            msg.write(tag);
        }
        if (value == null) {
            msg.write((byte) 14);
        } else {
            msg.write((byte) 13);
            msg.write(this.getDate().getTime());
        }
        return msg;
    }
}
