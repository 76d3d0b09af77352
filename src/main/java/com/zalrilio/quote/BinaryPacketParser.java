/*
 * Decodes a byte range of tagged quote fields into QuotePriceUpdate objects. Each field is a tag
 * byte followed by a payload whose size depends on the tag. Fields build up in local state until
 * an active or inactive tag closes a record. Decoding stops at the end of the range, or jumps to
 * the end when a field's payload is cut short. Fixed-width numbers are read as big-endian
 * integers, and convertToPrice turns prices into decimal strings.
 */
package com.zalrilio.quote;

import java.util.ArrayList;

public class BinaryPacketParser {

    // binary subscript type
    private static final int BINARY_ID_MARKET_CODE = 0x01; // 2 bytes as 16-bit signed integer
    private static final int BINARY_ID_QS_DESCRIPTION = 0x02; // 1 length byte + following
    // bytes
    private static final int BINARY_ID_DECIMAL = 0x03;
    private static final int BINARY_ID_BID = 0x04;
    private static final int BINARY_ID_ASK = 0x05;
    private static final int BINARY_ID_TIME = 0x06;
    private static final int BINARY_ID_HIGH = 0x07;
    private static final int BINARY_ID_LOW = 0x08;
    private static final int BINARY_ID_ACTIVE = 0x09;
    private static final int BINARY_ID_INACTIVE = 0x0A;

    private static final boolean DUMP_OUTPUT = false;
    private static final int nIndicatorSize = 0;

    // byte count of various data type
    private static final int nMarketSize = 2;
    private static final int nDecimalSize = 1;
    private static final int nBidSize = 3;
    private static final int nAskSize = 3;
    private static final int nTimeSize = 8;
    private static final int nHighSize = 3;
    private static final int nLowSize = 3;

    /**
     * Returns the updates found from _nCurPos up to nEndPosition (exclusive). A negative start, or
     * a start at or past the end, gives an empty list. Bytes that match no known tag are skipped
     * one at a time.
     */
    public static ArrayList parseQuoteUpdateList(byte[] array, int _nCurPos, int nEndPosition) {
        ArrayList<QuotePriceUpdate> quoteList = new ArrayList<QuotePriceUpdate>();

		String desc = null;
		int high = 0;
		int low = 0;
		long timestamp = 0;
		int bid = 0;
		int ask = 0;
		int decimal = 0;
        short marketCode = 0;
        boolean bUpdate = false;
        boolean bTradable = false;

        int nCurPos = _nCurPos;
        // Clamping to the array length keeps every read inside the array even when nEndPosition is
        // too large.
        int nLimit = Math.min(nEndPosition, array.length);

        while (nCurPos >= 0 && nCurPos < nLimit) {
        	
        	byte dataType = array[nCurPos];
        	nCurPos ++;
        	
        	switch (dataType) {
                case BINARY_ID_QS_DESCRIPTION :
                    if (!hasBytes(nCurPos, 1, nLimit)) {
                        // A truncated field ends the loop by moving to the limit, and the values
                        // already collected for an unclosed record are dropped.
                        nCurPos = nLimit;
                        break;
                    }
                    // Masked so the length reads as 0 to 255 rather than as a signed byte.
                    int descSize = array[nCurPos] & 0xff;
                    nCurPos++;
                    if (!hasBytes(nCurPos, descSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
                    desc = byteArrayToString(array, nCurPos, descSize).trim();
                    nCurPos += descSize;
                    break;
				
                case BINARY_ID_BID:
                    if (!hasBytes(nCurPos, nBidSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
                    bid = byteArrayToInt(array, nCurPos);
                    nCurPos += nBidSize;
                    break;
                    
				case BINARY_ID_ASK:
                    if (!hasBytes(nCurPos, nAskSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
				    ask = byteArrayToInt(array, nCurPos);
                    nCurPos += nAskSize;
					break;
					
                case BINARY_ID_DECIMAL:
                    if (!hasBytes(nCurPos, nDecimalSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
                    decimal = array[nCurPos];
                    nCurPos += nDecimalSize;
                    break;
                    
                case BINARY_ID_TIME:
                    if (!hasBytes(nCurPos, nTimeSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
                    timestamp = byteArrayToLong(array, nCurPos);
                    nCurPos += nTimeSize;
                    break;
                    
				case BINARY_ID_HIGH:
                    if (!hasBytes(nCurPos, nHighSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
                    high = byteArrayToInt(array, nCurPos);
                    nCurPos += nHighSize;
					break;
					
				case BINARY_ID_LOW:
                    if (!hasBytes(nCurPos, nLowSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
                    low = byteArrayToInt(array, nCurPos);
                    nCurPos += nLowSize;
					break;

                case BINARY_ID_MARKET_CODE:

                    if (!hasBytes(nCurPos, nMarketSize, nLimit)) {
                        nCurPos = nLimit;
                        break;
                    }
                    marketCode = byteArrayToShort(array, nCurPos);
                    nCurPos += nMarketSize;

                    break;
                    
                case BINARY_ID_ACTIVE:
                	// Either status tag marks the record as ready; the check below emits it once
                	// an ask has been seen.
                	bUpdate = true;
                	bTradable = true;
                	break;
                	
                case BINARY_ID_INACTIVE:
                	bUpdate = true;
                	bTradable = false;
                	break;
                    
				default:
					break;
            }

            // an update without an ask price stays pending until one arrives
            if (bUpdate) {
                // Example: bid 123456 and ask 123470 with decimal 4 give the prices 12.3456 and
                // 12.3470. A high or low of 0 is passed as null.
                if (ask > 0) {
                    QuotePriceUpdate quote = new QuotePriceUpdate(desc, marketCode,
                            convertToPrice(bid, decimal), convertToPrice(ask, decimal), timestamp,
                            (high > 0 ? convertToPrice(high, decimal) : null), (low > 0 ? convertToPrice(low, decimal) : null),
                            bTradable?'A':'I');
                    quoteList.add(quote);
                    //next quote
                    bUpdate = false;
                    // Bid, ask, high, low, time and market code are reset for the next record, but
                    // desc and decimal are not, so a later record that omits them inherits this
                    // record's values.
                    bid = 0;
                    ask = 0;
                    high = 0;
                    low = 0;
                    timestamp = 0;
                    marketCode = 0;
                }
            }
        }
		return quoteList;
	}
	
	private static boolean hasBytes(int pos, int count, int limit) {
		// Compares count with limit - pos instead of comparing pos + count with limit, so a large
		// count cannot overflow the sum.
		return pos >= 0 && count >= 0 && count <= limit - pos;
	}

	/**
	 * Maps each byte to one char without a charset.
	 */
	private static String byteArrayToString(byte[] data, int start, int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; ++i) {
			char c = (char) data[start + i];
			sb.append(c);
		}
		
		return sb.toString();
		
	} 
	
    /**
     * Unsigned 24-bit big-endian: the bytes 0x01 0xE2 0x40 give 65536 + 57856 + 64 = 123456, and
     * the result never exceeds 16777215.
     */
    private static int byteArrayToInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 16 | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff);
    }

    /**
     * Signed 16-bit big-endian: 0xFF 0xFF gives -1 and 0xEF 0xF0 gives -4112.
     */
    private static short byteArrayToShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) << 8 | (data[offset + 1] & 0xff));
    }
    
    /**
     * Signed 64-bit big-endian. The first byte is left unmasked because shifting it by 56 discards
     * its sign-extended bits, so its sign becomes the sign of the result.
     */
    private static long byteArrayToLong(byte[] data, int offset) {
        return (long)data[offset] << 56 | (long)(data[offset + 1] & 0xff) << 48
        		| (long)(data[offset + 2] & 0xff) << 40
        		| (long)(data[offset + 3] & 0xff) << 32
        		| (long)(data[offset + 4] & 0xff) << 24
        		| (long)(data[offset + 5] & 0xff) << 16
        		| (long)(data[offset + 6] & 0xff) << 8
                | (long)(data[offset + 7] & 0xff);
    }
	
	/**
	 * Inserts a decimal point _decimal digits from the right, padding with leading zeros so at
	 * least one digit stays before the point. 123456 with 4 gives 12.3456, and 5 with 3 is padded
	 * to 0005 and gives 0.005. A decimal of 0 returns the plain integer.
	 */
	private static String convertToPrice(int _val, int _decimal) {
		if (_decimal == 0) {
			return Integer.toString(_val);
		}
		StringBuffer price = new StringBuffer(10);
		price.append(_val);
		
		// Padding until the length exceeds _decimal guarantees an integer digit before the point.
		while (price.length() <= _decimal) {
			price.insert(0,'0');			
		}
		price.insert(price.length()-_decimal, '.');
        return price.toString();
	}
	
	
	/**
	 * Prints each decoded value beside a reference number so the decoders can be checked by eye.
	 */
	public static void main(String[] args) {
		
		System.out.println(System.currentTimeMillis());
		
		byte[] b = new byte[]{};
		b = new byte[]{(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
				(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff};
		System.out.println(byteArrayToLong(b, 0) + " , " + (long)72057594037927935l);
		b = new byte[]{(byte)0x00,(byte)0x00,(byte)0x01,(byte)0x1d,
				(byte)0xf5,(byte)0xca,(byte)0xa6,(byte)0x87};
		System.out.println(byteArrayToLong(b, 0) + " , " + (long)1235446083783l);
		
		b = new byte[]{};
		b = new byte[]{(byte)0xff,(byte)0xff,(byte)0xff};
		System.out.println(byteArrayToInt(b, 0) + " , " + 16777215);
		
		b = new byte[]{(byte)0xff,(byte)0xff,(byte)0x70};
		System.out.println(byteArrayToInt(b, 0) + " , " + 16773104);
		b = new byte[]{(byte)0x01,(byte)0xe2,(byte)0x40};
		System.out.println(byteArrayToInt(b, 0) + " , " + 123456);
		b = new byte[]{(byte)0x00,(byte)0x27,(byte)0x05};
		System.out.println(byteArrayToInt(b, 0) + " , " + 9989);
		b = new byte[]{(byte)0x00,(byte)0x7a,(byte)0xe0};
		System.out.println(byteArrayToInt(b, 0) + " , " + 31456);
		
		b = new byte[] {(byte)0xff, (byte)0xFF};
		System.out.println(byteArrayToShort(b, 0) + " , " + (short)-1);
		b = new byte[] {(byte)0xEF, (byte)0xF0};
		System.out.println(byteArrayToShort(b, 0) + " , " + (short)-4112);
		b = new byte[] {(byte)0xD2, (byte)0x40};
		System.out.println(byteArrayToShort(b, 0) + " , " + (short)-11712);
		b = new byte[] {(byte)0x00, (byte)0x27};
		System.out.println(byteArrayToShort(b, 0) + " , " + 9989);
		b = new byte[] {(byte)0x7A, (byte)0xE0};
		System.out.println(byteArrayToShort(b, 0) + " , " + 31456);
		
	}

	private void BinaryPacketParser() {}
}
