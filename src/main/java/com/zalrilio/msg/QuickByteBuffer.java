/*
 * Extends ByteArrayOutputStream and works on its protected buf and count directly, so callers can
 * write straight into the backing array, set the size afterwards, and drop consumed bytes from the
 * front. Numbers are written and read big-endian. Strings use ISO-8859-1 or a given charset. Whole
 * contents can be gzip-compressed or decompressed into another buffer, which is reset first.
 */
package com.zalrilio.msg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class QuickByteBuffer extends ByteArrayOutputStream
{
	public QuickByteBuffer(int initSize)
	{
		super(initSize);
	}
	
	/**
	 * With shareArray true the given array becomes the backing store, so writes through either are
	 * seen by both. Otherwise the first size bytes are copied into a new array of exactly that
	 * length.
	 */
	public QuickByteBuffer(byte[] array, int size, boolean shareArray)
	{
		count = size;
		if (shareArray == true) buf = array;
		else {
			buf = new byte[size];
			if (size > 0) System.arraycopy(array, 0, buf, 0, size);
		}
	}

	/**
	 * Writes the high byte first; e.g. 0x1234 gives 0x12 then 0x34.
	 */
	public void writeShort(short v)
	{
		for (int i = 2; i > 0; i--) {
			writeQuick((v >>> (i - 1) * 8) & 0xFF);
		}
	}

	/**
	 * Eight bytes, most significant first; no mask is needed because writeQuick keeps only the low
	 * 8 bits when it casts to byte.
	 */
	public void writeLong(long v)
	{
		for (int i = 8; i > 0; i--) {
			writeQuick((int) (v >>> (i - 1) * 8));
		}
	}

	public void writeInt(int v)
	{
		for (int i = 4; i > 0; i--) {
			writeQuick((v >>> (i - 1) * 8) & 0xFF);
		}
	}
	
	/**
	 * Overwrites four big-endian bytes at pos without changing count or growing the array, so pos
	 * + 3 must already lie inside the backing array.
	 */
	public void writeIntAtIndex(int pos, int v)
	{
		for (int i = 4, a = 0 ; i > 0; i--, a++) {
			buf[pos + a] = (byte) ((v >>> (i - 1) * 8) & 0xFF);
		}
	}
	
	public void writeBytes(int values, int size)
	{
		for (int i = size; i > 0; i--) {
			writeQuick((values >>> (i - 1) * 8) & 0xFF);
		}
	}
	
	/**
	 * Right-aligns the string in a field of size bytes using leading spaces, storing the low byte
	 * of each char; e.g. "AB" with size 4 writes two spaces, then A, then B.
	 */
	public void writeAsciiString(String v, int size)
	{
		int len = v.length();
		if (len > size) throw new ArrayIndexOutOfBoundsException("String length: " + len + ", greather then input size: " + size);
		
		for (int i = size - len; i > 0; i--) write(' ');

		for (int i = 0; i < len; i++) {
			writeQuick(v.charAt(i));
		}
	}
	
	/**
	 * Unlike the synchronized ByteArrayOutputStream.write, this grows through ensureCapacity,
	 * which allocates exactly count + 1 when the array is full.
	 */
	public void writeQuick(int b)
	{
		int newcount = count + 1;
        ensureCapacity(newcount);
        buf[count] = (byte)b;
        count = newcount;
	}
	
	/**
	 * The & 0xFF masks stop sign extension; e.g. bytes FF 00 00 01 give 0xFF000001.
	 */
	public static int byteArrayToInt(byte[] b, int offset)
	{
		return     (b[offset] & 0xFF) << 24  
		         | (b[offset + 1] & 0xFF) << 16
		         | (b[offset + 2] & 0xFF) << 8 
		         |  (b[offset + 3] & 0xFF);
	}
	
	public static short byteArrayToShort(byte[] b, int offset) 
	{
		return (short) (((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF));
	}

	/**
	 * The first byte is left unmasked because its sign-extended bits shift past bit 63 and are
	 * lost.
	 */
	public static long byteArrayToLong(byte[] b, int offset)
	{
		return     ((long) b[offset] << 56)
				 | ((long) (b[offset + 1] & 0xFF) << 48)
				 | ((long) (b[offset + 2] & 0xFF) << 40)
				 | ((long) (b[offset + 3] & 0xFF) << 32)
				 | ((long) (b[offset + 4] & 0xFF) << 24)
				 | ((long) (b[offset + 5] & 0xFF) << 16)
				 | ((long) (b[offset + 6] & 0xFF) << 8)
				 | ((long) (b[offset + 7] & 0xFF));
	}
	
	/**
	 * Each byte becomes the char of the same value, and trim() strips the space padding that
	 * writeAsciiString adds.
	 */
	public static String byteArrayToAsciiString(byte[] array, int pos, int size)
	{
		try {
			return new String(array, pos, size, "ISO-8859-1").trim();
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	public static String byteArrayToAsciiStringWithSpacing(byte[] array, int pos, int size)
	{
		try {
			return new String(array, pos, size, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String byteArrayToString(byte[] array, int pos, int size, Charset cs, boolean doTrim) throws UnsupportedEncodingException
	{
		String value = new String(array, pos, size, cs.name());
		return doTrim ? value.trim() : value;
	}

	/**
	 * Returns the live backing array, not a copy. It may be longer than size() and is replaced
	 * whenever ensureCapacity grows it, so fetch it again after any growth.
	 */
	public byte[] toByteArrayShare()
	{
		return buf;
	}
	
	public byte[] cloneByteArray(int pos, int size)
	{
		byte[] arr = new byte[size];
		if (size > 0) System.arraycopy(buf, pos, arr, 0, size);
		return arr;
	}
	
	public int capacity()
	{
		return buf.length;
	}
	
	/**
	 * Grows to exactly size and keeps the first count bytes; a size at or below the current length
	 * does nothing.
	 */
	public void ensureCapacity(int size)
	{
		if (buf.length < size) {
			byte[] newBuff = new byte[size];
			if (count > 0) System.arraycopy(buf, 0, newBuff, 0, count);
			buf = newBuff;
		}
	}
	
	/**
	 * Moves the remaining bytes to the front; e.g. count 10 and size 4 copies bytes 4..9 to 0..5,
	 * leaving count 6.
	 */
	public void shiftLeft(int size)
	{
		if (size > count) throw new ArrayIndexOutOfBoundsException("Invalid shift left, offset (" + size + ") exceed size (" + count + ")");
		
		for (int i = 0, a = (count - size); i < a; i++) {
			buf[i] = buf[i + size];
		}
		count = count - size;
	}
	
	public void setSize(int size)
	{
		count = size;
	}
	
	public QuickByteBuffer compress() throws IOException
	{
        return compress(this);
	}
	
	public static QuickByteBuffer compress(QuickByteBuffer buff) throws IOException
	{
		return compress(buff, new QuickByteBuffer(buff.size()));
	}
	
	/**
	 * output is reset before buff is read, so the two must be different objects. Closing the gzip
	 * stream writes its trailer.
	 */
	public static QuickByteBuffer compress(QuickByteBuffer buff, QuickByteBuffer output) throws IOException
	{
		output.reset();
		GZIPOutputStream gzip = new GZIPOutputStream(output);
        gzip.write(buff.toByteArrayShare(), 0, buff.size());
        gzip.close();
        return output;
	}
	
	public QuickByteBuffer decompress() throws IOException
	{
        return decompress(this);
	}
	
	public static QuickByteBuffer decompress(QuickByteBuffer buff) throws IOException
	{
		return decompress(buff, new QuickByteBuffer(buff.size() * 2 + 1)); // estimated
	}
	
	public static QuickByteBuffer decompress(QuickByteBuffer buff, QuickByteBuffer output) throws IOException
	{
		GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(buff.toByteArrayShare(), 0, buff.size()));
        output.reset();
        output.ensureCapacity(buff.size() * 2 + 1); // estimated
        
        int readBytes;
        while (true)
        {
            // Capacity grows before each read because a read with zero length returns 0, and the
            // loop would then never reach -1.
            if (output.size() == output.capacity()) {
            	output.ensureCapacity(output.size() + buff.size()); // estimate +1 buff size
            }
            readBytes = gzipIn.read(output.toByteArrayShare(), output.size(), (output.capacity() - output.size()));
            if (readBytes == -1) break;
            output.setSize(output.size() + readBytes);
        }
        gzipIn.close();
        
        return output;
	}
}
