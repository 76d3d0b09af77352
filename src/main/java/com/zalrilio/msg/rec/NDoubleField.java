package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NDoubleField extends NField<Double>
{
	public NDoubleField(String tag, Double v)
	{
		super(tag, v);
	}

	/**
	 * Get the field value
	 * 
	 * @param nullAlt
	 *            the return value when field value is null
	 * @return the field value in double type
	 */
	public double getDouble(double nullAlt)
	{
		return value != null ? value : nullAlt;
	}
	
	/**
	 * Get the field value
	 * 
	 * @return the field value in double type
	 */
	public double getDouble()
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
			out.write(FieldType.DOUBLE_NULL);
		} else {
			out.write(FieldType.DOUBLE);
			// Raw IEEE 754 bits, written as an 8-byte big-endian long.
			out.write(Double.doubleToLongBits(getDouble()));
		}
		return out;
	}
}
