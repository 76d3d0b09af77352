package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NBoolField extends NField<Boolean>
{
	public NBoolField(String tag, Boolean v)
	{
		super(tag, v);
	}
	
	/**
	 * Get the field value
	 * 
	 * @param nullAlt
	 *            the return value when field value is null
	 * @return the field value in boolean type
	 */
	public boolean getBoolean(boolean nullAlt)
	{
		return value != null ? value : nullAlt;
	}
	
	/**
	 * Get the field value
	 * 
	 * @return the field value in boolean type
	 */
	public boolean getBoolean()
	{
		// Unboxing throws NullPointerException when the value is null. Use the nullAlt overload
		// instead.
		return value;
	}
	
	@Override
	public GMessage writeTo(GMessage out, NEncoding charsets, boolean writeSchema)
	{
		if (writeSchema == true) {
			writeName(out);
		}
		if (value == null) {
			out.write(FieldType.BOOLEAN_NULL);
		} else {
			out.write(FieldType.BOOLEAN);
			// True is written as 1 and false as 0, after the type code.
			out.write(getBoolean() ? (byte) 1 : (byte) 0);
		}
		return out;
	}
}
