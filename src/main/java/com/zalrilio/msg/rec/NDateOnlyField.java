package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Date;

public class NDateOnlyField extends NField<Date>
{
	public NDateOnlyField(String tag, Date v)
	{
		super(tag, v);
	}

	/**
	 * Get the field value
	 * 
	 * @param nullAlt
	 *            the return value when field value is null
	 * @return the field value in Date type
	 */
	public Date getDate(Date nullAlt)
	{
		return value != null ? value : nullAlt;
	}

	/**
	 * Get the field value
	 * 
	 * @return the field value in Date type
	 */
	public Date getDate()
	{
		return value;
	}
	
	@Override
	public GMessage writeTo(GMessage out, NEncoding charsets, boolean writeSchema)
	{
		if (writeSchema == true) {
			writeName(out);
		}
		if (value == null) {
			out.write(FieldType.SQL_DATE_ONLY_NULL);
		} else {
			out.write(FieldType.SQL_DATE_ONLY);
			// Stored as the 8-byte epoch-millisecond value of the Date.
			out.write(getDate().getTime());
		}
		return out;
	}
}
