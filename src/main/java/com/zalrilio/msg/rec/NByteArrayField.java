package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.IOException;

public class NByteArrayField extends NField<byte[]>
{
	public NByteArrayField(String tag, byte[] v)
	{
		super(tag, v);
	}

	/**
	 * Get the value in byte array
	 * 
	 * @param nullAlt
	 *            the return value when field value is null
	 * @return the field value in byte array type
	 */
	public byte[] getByteArray(byte[] nullAlt) {
		return value != null ? value : nullAlt;
	}

	/**
	 * Get the value in byte array
	 * 
	 * @return the field value in byte array type
	 */
	public byte[] getByteArray() {
		return value;
	}
	
	/**
	 * Get the decompressed byte array from the byte array (assume this byte array is previously compressed), use internal GZIP to decompress
	 * @return return the decopressed array
	 * @throws IOException
	 */
	public QuickByteBuffer getDecompByteArray() throws IOException
	{
		// The output starts at twice the compressed length plus one and grows as needed.
		return getDecompByteArray(new QuickByteBuffer(value.length * 2 + 1));
	}
	
	public QuickByteBuffer getDecompByteArray(QuickByteBuffer output) throws IOException
	{
		// Wraps value without copying it. A null value throws here.
		return QuickByteBuffer.decompress(new QuickByteBuffer(value, value.length, true), output);
	}
	
	@Override
	public GMessage writeTo(GMessage out, NEncoding charsets, boolean writeSchema)
	{
		if (writeSchema == true) {
			writeName(out);
		}

		if (value == null)
		{
			// Null is written the same as an empty array: the tiny code with length 0.
			out.write(FieldType.TINY_BYTE_ARRAY);
			out.write((byte) 0);
			return out;
		}
		
		// The length width follows the size: up to 127 uses 1 byte, up to 32767 uses 2 bytes,
		// otherwise 4. For example, 200 bytes use SHORT_BYTE_ARRAY with a 2-byte length.
		if (value.length <= 127) {
			out.write(FieldType.TINY_BYTE_ARRAY);
			out.write((byte) value.length);
		}
		else if (value.length <= Short.MAX_VALUE)
		{
			out.write(FieldType.SHORT_BYTE_ARRAY);
			out.write((short) value.length);
		} else {
			out.write(FieldType.BYTE_ARRAY);
			out.write((int) value.length);
		}
		out.write(value, 0, value.length);
		return out;
	}
}
