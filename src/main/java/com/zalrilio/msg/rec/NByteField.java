package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NByteField extends NField<Byte>
{
	public NByteField(String tag, Byte v)
	{
		super(tag, v);
	}

	/**
	 * Get the field value
	 * 
	 * @param nullAlt
	 *            the return value when field value is null
	 * @return the field value in byte type
	 */
	public byte getByte(byte nullAlt)
	{
		return value != null ? value : nullAlt;
	}

	/**
	 * Get the field value
	 * 
	 * @return the field value in byte type
	 */
	public byte getByte()
	{
		// Unboxing throws NullPointerException when the value is null.
		return value;
	}
	
	@Override
	public GMessage writeTo(GMessage out, NEncoding charsets, boolean writeSchema)
	{
		if (writeSchema == true) {
			writeName(out);
		}
		if (value == null) {
			out.write(FieldType.BYTE_NULL);
		} else {
			out.write(FieldType.BYTE);
			// Written as the type code followed by one value byte.
			out.write((byte) getByte());
		}
		return out;
	}
}
