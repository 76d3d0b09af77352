package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class NDecimalField extends NField<BigDecimal>
{
	public NDecimalField(String tag, BigDecimal v)
	{
		super(tag, v);
	}

	/**
	 * Get the field value
	 * 
	 * @param nullAlt
	 *            the return value when field value is null
	 * @return the field value in BigDecimal type
	 */
	public BigDecimal getBigDecimal(BigDecimal nullAlt)
	{
		return value != null ? value : nullAlt;
	}

	/**
	 * Get the field value
	 * 
	 * @return the field value in BigDecimal type
	 */
	public BigDecimal getBigDecimal()
	{
		return value;
	}
	
	@Override
	public GMessage writeTo(GMessage out, NEncoding charsets, boolean writeSchema) throws MessageException
	{
		if (writeSchema == true) {
			writeName(out);
		}
		
		if (value == null)
		{
			// Null is written as a zero-length tiny decimal.
			out.write(FieldType.TINY_DECIMAL);
			out.write((byte) 0);
			return out;
		}
		
		try {
			// toPlainString avoids exponent notation. Text is encoded with the numeric charset
			// unless this tag has an override.
			byte[] bytes = getBigDecimal().toPlainString().getBytes(charsets.getCharsetName(true, tag));
			
			// Same length tiers as byte arrays: 1, 2 or 4 byte length prefix.
			if (bytes.length <= 127) {
				out.write(FieldType.TINY_DECIMAL);
				out.write((byte) bytes.length);
			}
			else if (bytes.length <= Short.MAX_VALUE)
			{
				out.write(FieldType.SHORT_DECIMAL);
				out.write((short) bytes.length);
			} else {
				out.write(FieldType.DECIMAL);
				out.write((int) bytes.length);
			}
			out.write(bytes, 0, bytes.length);
			return out;
		} catch (UnsupportedEncodingException e)
		{
			// Only the message text is kept, not the cause.
			throw new MessageException(e.getMessage());
		}
	}
}
