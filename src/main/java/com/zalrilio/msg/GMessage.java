package com.zalrilio.msg;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Generic message with its size included.<br>
 * Layout: | Type | Size (2 or 4 bytes) | Header? | MsgID length + MsgID? | CRC? | Payload |<br>
 * Type byte bits:<br>
 * bit0: long message (4-byte size instead of 2-byte size)<br>
 * bit1: compressed<br>
 * bit2: with CRC<br>
 * bit3: with header byte<br>
 * bit4: with msgID<br>
 * bit5~7: must be zero.
 */
public class GMessage {
	/**
	 * Bit masks for the type byte; pack writes msgType into byte 0 and parse reads it back.
	 */
	private static final byte BIT_MSG_LEN = 1; // 00000001
	private static final byte BIT_COMPRESSED = 1 << 1; // 00000010
	private static final byte BIT_CRC = 1 << 2; // 00000100
	private static final byte BIT_HEADER = 1 << 3; // 00001000
	private static final byte BIT_MSG_ID = 1 << 4; // 00010000

	private int defaultSize;
	private int incrementSize;
	private int keepSize;

	private boolean longMsg;
	private boolean compressed;
	private boolean withCRC;
	private boolean withHeader;
	private boolean withMsgID;
	private byte msgType;// indicator for which type this message is
	/**
	 * -1 marks a message not yet parsed or packed; getMessageSize then falls back to widx.
	 */
	private int msgSize = -1;// total size, including the non-payload part

	private int widx = 0;
	private byte[] bBuff;
	private int nonPayloadSize;

	/**
	 * Creates a message to be filled by {@link #parse(byte[], int)}.
	 * @param defaultSize
	 * @param incrementSize
	 * @param keepSize
	 */
	public GMessage(int defaultSize, int incrementSize, int keepSize) {
		// Flags and buffer stay unset until parse is called.
		this.defaultSize = defaultSize;
		this.incrementSize = incrementSize;
		this.keepSize = keepSize;
	}

	/**
	 * generate an empty message, for write only.
	 * 
	 * @param longMsg    need 4 bytes for Size? or only 2 bytes.
	 * @param compressed need compress or not.
	 * @param withCRC    need CRC or not.
	 * @param withHeader need header or not.
	 * @param withMsgID  need msgID(utf8) or not.
	 */
	public GMessage(boolean longMsg, boolean compressed, boolean withCRC, boolean withHeader, boolean withMsgID,
			int defaultSize, int incrementSize, int keepSize) {
		this.longMsg = longMsg;
		this.compressed = compressed;
		this.withCRC = withCRC;
		this.withHeader = withHeader;
		this.withMsgID = withMsgID;

		// build the type byte
		msgType = 0;
		if (this.longMsg) {
			msgType |= BIT_MSG_LEN;
		}
		if (this.compressed) {
			msgType |= BIT_COMPRESSED;
		}
		if (this.withCRC) {
			msgType |= BIT_CRC;
		}
		if (this.withHeader) {
			msgType |= BIT_HEADER;
		}
		if (this.withMsgID) {
			msgType |= BIT_MSG_ID;
		}

		this.defaultSize = defaultSize;
		this.incrementSize = incrementSize;
		this.keepSize = keepSize;

		// nonPayloadSize must be known before reset, which sets the write index to it.
		initNonPayloadSize();
		reset();
		
		// A fresh UUID string is 36 UTF-8 bytes, under the 127-byte msgID limit.
		if(withMsgID) {
			String msgID = UUID.randomUUID().toString();
			try {
				setMsgID(msgID);
			} catch (MessageException e) {
				throw new IllegalStateException("Error in setMsgID:"+msgID);
			}
		}
		
		// The fixed fields and msgID must fit in the default buffer with room left for payload.
		if (defaultSize <= widx) {
			throw new IllegalStateException("Default size is too small! " + defaultSize);
		}
	}
	
	

	/**
	 * generate an empty message, for write only.
	 *
	 * @param longMsg    need 4 bytes for Size? or only 2 bytes.
	 * @param compressed need compress or not.
	 * @param withCRC    need CRC or not.
	 * @param withHeader need header or not.
	 */
	public GMessage(boolean longMsg, boolean compressed, boolean withCRC, boolean withHeader, int defaultSize,
			int incrementSize, int keepSize) {
		this(longMsg, compressed, withCRC, withHeader, false, defaultSize, incrementSize, keepSize);
	}

	/**
	 * Parse bytes pass in.
	 * 
	 * @throws MessageException if bytes length is shorter than length, the type or size is invalid, or CRC error.
	 * @return false if current bytes are not enough to set all information includes
	 *         length.
	 */
	public boolean parse(byte[] bBuff, int length) throws MessageException {
		if (length > bBuff.length) {
			throw new MessageException("Pass in bytes shorter (" + bBuff.length + ") than length " + length);
		}
		if (length < 1) {
			throw new MessageException("There must at least one byte for parsing! Caller must ensure length >= 1!");
		}
		this.bBuff = bBuff;
		msgType = this.bBuff[0];
		this.longMsg = ((msgType & BIT_MSG_LEN) == BIT_MSG_LEN);
		this.compressed = ((msgType & BIT_COMPRESSED) == BIT_COMPRESSED);
		this.withCRC = ((msgType & BIT_CRC) == BIT_CRC);
		this.withHeader = ((msgType & BIT_HEADER) == BIT_HEADER);
		this.withMsgID = ((msgType & BIT_MSG_ID) == BIT_MSG_ID);
		// Any of the upper three bits set means an unknown type.
		if ((msgType & 224) != 0) {// 11100000
			throw new MessageException("Unkown message type " + msgType + ", last three bits should be zero!");
		}

		// Not enough bytes yet for type plus size field; the caller should wait for more.
		if (this.longMsg && length < 5) {
			return false;
		} else if (!this.longMsg && length < 3) {
			return false;
		}

		initNonPayloadSize();
		
		if(withMsgID) {
			// msgID length byte sits after type, size and optional header; for example a short
			// message with header has it at index 4.
			int msgIDFieldIndex = (this.longMsg ? 5 : 3) + (withHeader ? 1 : 0);
			if (length <= msgIDFieldIndex) {
				return false;
			}
			byte msgIDLen = this.bBuff[msgIDFieldIndex];
			if (msgIDLen < 0) {
				throw new MessageException("MsgID length error: " + msgIDLen);
			}
			// Adds the msgID bytes themselves; initNonPayloadSize counted only their length byte.
			nonPayloadSize = nonPayloadSize + msgIDLen;
		}
	
		widx = nonPayloadSize;

		if (this.longMsg) {
			msgSize = QuickByteBuffer.byteArrayToInt(this.bBuff, 1);
		} else {
			msgSize = QuickByteBuffer.byteArrayToShort(this.bBuff, 1);
		}
		// The whole message has not arrived yet, so no CRC check is attempted.
		if (length < msgSize) {
			return false;
		} else if (msgSize < nonPayloadSize) {
			throw new MessageException("Message size error: " + msgSize
					+ ", message size should be larger than nonPayloadSize: " + nonPayloadSize);
		}
		if (!checkCRC()) {
			throw new MessageException("CRC error");
		}

		return true;
	}

	/**
	 * XORs all payload bytes after nonPayloadSize and compares the result with
	 * the CRC byte at nonPayloadSize - 1.
	 */
	public boolean checkCRC() {
		if (!withCRC) {
			return true;
		}
		int i = nonPayloadSize;
		int CRC = 0;
		int upper = getMessageSize();
		for (; i < upper; i++) {
			// XOR of payload bytes from nonPayloadSize up to the message size.
			CRC = CRC ^ bBuff[i];
		}
		// The CRC byte is the last non-payload byte, right before the payload.
		return bBuff[nonPayloadSize - 1] == ((byte) CRC);
	}

	/**
	 * Computes the size of the fixed fields before the payload.
	 */
	private void initNonPayloadSize() {
		// Type byte plus 2-byte size; the msgID bytes are not counted here.
		int fixedFieldSize = 3;
		if (this.longMsg) {
			fixedFieldSize = 5;// type(1) + message size(4)
		}
		nonPayloadSize = fixedFieldSize;
		if (withHeader) {
			nonPayloadSize++;// header byte
		}
		if(withMsgID) {
			nonPayloadSize++;// msgID length byte
		}
		if(withCRC) {
			nonPayloadSize++;
		}
	}

	/**
	 * Reset message for re-writing. Current message's byte[], and information will
	 * be wiped out.
	 */
	public void reset() {
		// Buffers grown beyond keepSize are dropped to bound retained memory; smaller ones are
		// reused.
		if (bBuff == null || bBuff.length > keepSize) {
			bBuff = new byte[defaultSize];
		}
		widx = nonPayloadSize;
		msgSize = -1;
	}

	public boolean isLongMsg() {
		return longMsg;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public void setCompressed(boolean compressed) {
		if (compressed) {
			msgType |= BIT_COMPRESSED;
		} else {
			msgType &= ~BIT_COMPRESSED;
		}
	}

	public boolean isWithCRC() {
		return withCRC;
	}

	public boolean isWithHeader() {
		return withHeader;
	}

	public boolean isWithMsgID() {
		return withMsgID;
	}

	/**
	 * Return size include nonPayloadSize and payloadSize.<br>
	 * Only useful for a "parsed" or "written and packed" message.
	 */
	public int getMessageSize() {
		if (msgSize == -1) {
			return widx;// used when pack when finished writing.
		} else {
			return msgSize;
		}
	}

	public int getWriteIndex() {
		return widx;
	}

	public byte[] getPayload() {
		int payloadSize = getPayloadSize();
		// Returns an empty array when nothing lies past the non-payload part.
		if (payloadSize <= 0) {
			return new byte[0];
		}
		byte[] arr = new byte[payloadSize];
		return fillByPayload(arr, 0, payloadSize);
	}

	/**
	 * Fill into <code>arr</code>, begin writing at index offset.
	 */
	public byte[] fillByPayload(byte[] arr, int offset) {
		return fillByPayload(arr, offset, getPayloadSize());
	}

	public byte[] fillByPayload(byte[] arr, int offset, int length) {
		System.arraycopy(bBuff, nonPayloadSize, arr, offset, length);
		return arr;
	}

	public int getPayloadSize() {
		return (getMessageSize() - nonPayloadSize);
	}

	public int getPayloadCapacity() {
		return bBuff.length - nonPayloadSize;
	}

	public int getPayloadRemainWriteCapacity() {
		// Subtracts both nonPayloadSize and widx although widx already includes the fixed fields.
		return bBuff.length - nonPayloadSize - widx;
	}

	public int getNonPayloadSize() {
		return nonPayloadSize;
	}

	public int getPayloadStartIndex() {
		return nonPayloadSize;
	}

	public byte getHeader() throws MessageException {
		if (!withHeader) {
			throw new MessageException("Message doesn't have header!");
		}
		if (longMsg) {
			return bBuff[5];
		} else {
			return bBuff[3];
		}
	}

	public void setHeader(byte header) throws MessageException {
		if (!withHeader) {
			throw new MessageException("Message doesn't have header!");
		}
		if (longMsg) {
			bBuff[5] = header;
		} else {
			bBuff[3] = header;
		}
	}
	
	public String getMsgID() throws MessageException {
		if (!withMsgID) {
			throw new MessageException("Message doesn't have msgID!");
		}
		// Same index rule as in parse: after type, size and optional header.
		int msgIDFieldIndex = (longMsg?5:3) + (withHeader?1:0);
		
		byte len = bBuff[msgIDFieldIndex];
		byte[] msgIDBytes = new byte[len];
		System.arraycopy(bBuff, msgIDFieldIndex+1, msgIDBytes, 0, len);
		
		return new String(msgIDBytes, Charset.forName(StandardCharsets.UTF_8.name()));	
	}
	
	/**
	 * @param msgID the new msgID; if null, the msgID field is left empty.
	 * @throws MessageException if byte length of the msgID larger than 127.
	 */
	public void setMsgID(String msgID) throws MessageException {
		int msgIDFieldIndex = (longMsg?5:3) + (withHeader?1:0);
		
		// A previous msgID's bytes are cut out of the buffer so a new one can be written in their
		// place.
		if(withMsgID) {//之前有 msgID field
			byte originalLen = bBuff[msgIDFieldIndex];
			if(originalLen > 0) { // 去掉原本的field
				byte[] newBuff = new byte[bBuff.length - originalLen];
				
				System.arraycopy(bBuff, 0, newBuff, 0, msgIDFieldIndex+1);
				System.arraycopy(bBuff, msgIDFieldIndex+1+originalLen, newBuff, msgIDFieldIndex+1, (bBuff.length-originalLen-(msgIDFieldIndex+1)));
				bBuff = newBuff;
				bBuff[msgIDFieldIndex] = (byte) 0;
				nonPayloadSize = nonPayloadSize - originalLen;
			}
			
		}else {//之前無 msgID field
			// No msgID field before: one zero length byte is inserted and the type bit set.
			byte[] newBuff = new byte[bBuff.length+1];
			System.arraycopy(bBuff, 0, newBuff, 0, msgIDFieldIndex);
			System.arraycopy(bBuff, msgIDFieldIndex, newBuff, msgIDFieldIndex+1, bBuff.length-msgIDFieldIndex);
			bBuff = newBuff;
			bBuff[msgIDFieldIndex] = (byte) 0;
			withMsgID = true;
			msgType |= BIT_MSG_ID;
			nonPayloadSize = nonPayloadSize + 1;
			widx = widx + 1;
		}
		
		// With null the field stays present with length 0.
		if(msgID == null) {
			return;
		}
		
		byte[] temp = msgID.getBytes(Charset.forName(StandardCharsets.UTF_8.name()));

		int len = temp.length;
		// The length is stored in one signed byte, so 127 is the largest value parse accepts.
		if(len > 127) {
			throw new MessageException("Byte Length of msgID cannot larger than 127!");
		}
		bBuff[msgIDFieldIndex] = (byte) len;
		// Writes the ID right after its length byte, then moves the write index past it.
		widx = msgIDFieldIndex + 1; 
		write(temp, 0, len);
		nonPayloadSize = nonPayloadSize + len;
		widx = nonPayloadSize;
		
	}

	public byte[] toByteArray(boolean bypassCopy) {
		if (bypassCopy) {
			// Returns the internal array, which may be longer than the message; callers must use
			// getMessageSize.
			return bBuff;
		} else {
			byte[] arr = new byte[getMessageSize()];
			System.arraycopy(bBuff, 0, arr, 0, arr.length);
			return arr;
		}
	}

	/**
	 * A message is initialized according to its type (does it have header? does it have
	 * CRC?...), then each field is written one by one, finally "pack" makes it ready
	 * to be sent: sets the message size, the CRC byte, the type byte and the size field.
	 */
	public void pack() {
		// Everything written so far becomes the message size; call after all fields are written.
		msgSize = widx;

		// CRC
		if (withCRC) {
			int i = nonPayloadSize;
			int CRC = 0;
			for (; i < widx; i++) {
				CRC = CRC ^ bBuff[i];
			}
			// CRC goes just before the payload, matching checkCRC.
			bBuff[nonPayloadSize - 1] = (byte) CRC;
		}

		// type byte
		bBuff[0] = msgType;
		
		int msgLen = getMessageSize();
		if (longMsg) {
			// Size is written big-endian in 4 bytes for long messages and 2 bytes otherwise, e.g.
			// 300 gives 0x01 0x2C.
			bBuff[1] = (byte) ((msgLen >>> 24) & 0xFF);
			bBuff[2] = (byte) ((msgLen >>> 16) & 0xFF);
			bBuff[3] = (byte) ((msgLen >>> 8) & 0xFF);
			bBuff[4] = (byte) ((msgLen >>> 0) & 0xFF);
		} else {
			bBuff[1] = (byte) ((msgLen >>> 8) & 0xFF);
			bBuff[2] = (byte) ((msgLen >>> 0) & 0xFF);
		}
	}

	public GMessage write(byte value) {
		// Grows by incrementSize only when the buffer is exactly full.
		if (widx == bBuff.length) {
			ensureCapacity(bBuff.length + incrementSize);
		}
		bBuff[widx] = value;
		widx++;
		return this;
	}

	public GMessage write(short value) {
		int i = 2;
		for (; i > 0; i--) {
			byte tmp = (byte) ((value >>> ((i - 1) * 8)) & 0xFF);
			write(tmp);
		}
		return this;
	}

	public GMessage write(int value) {
		this.write(value, 4);
		return this;
	}

	/**
	 * write as fix length 8
	 */
	public GMessage write(long value) {
		this.write(value, 8);
		return this;
	}

	/**
	 * Returns a copy of the last <code>subLength</code> bytes before msgSize.<br>
	 * msgSize must be set (by parse or pack) before calling this.
	 */
	public byte[] getByteArray(int subLength) {
		byte[] result = new byte[subLength];
		// Bytes are taken from the end of the message, msgSize - subLength up to msgSize.
		System.arraycopy(bBuff, msgSize - subLength, result, 0, subLength);
		return result;
	}

	public void syncMsgSize() {
		widx = msgSize;
	}

	public void reduceWidx(int size) {
		widx = widx - size;
	}

	public void reduceMsgSize(int size) {
		msgSize = msgSize - size;
	}

	public GMessage write(int value, int fixByteNum) {
		int i = fixByteNum;
		for (; i > 0; i--) {
			// Writes the low fixByteNum bytes big-endian; bytes above 4 come from shifts wrapping
			// mod 32.
			byte tmp = (byte) ((value >>> ((i - 1) * 8)) & 0xFF);
			write(tmp);
		}
		return this;
	}

	public GMessage write(long value, int fixByteNum) {
		int i = fixByteNum;
		for (; i > 0; i--) {
			byte tmp = (byte) (value >>> ((i - 1) * 8));
			write(tmp);
		}
		return this;
	}

	public GMessage write(byte[] bin, int offset, int length) {
		// Grows only to exactly widx + length, so repeated array writes each reallocate.
		if (length > getPayloadRemainWriteCapacity()) {
			ensureCapacity(widx + length);
		}

		System.arraycopy(bin, offset, bBuff, widx, length);

		widx = widx + length;
		return this;
	}

	public GMessage write(String str, Charset charSet) throws MessageException {
		try {
			byte[] bin = str.getBytes(charSet.name());
			write(bin, 0, bin.length);
			return this;
		} catch (UnsupportedEncodingException e) {
			throw new MessageException(e.getMessage());
		}
	}

	/**
	 * <p>
	 * fixedSize: Total byte length should occupy for the string to write in. At
	 * least will occupy fixedSize bytes in the byte array, including zeros.
	 * 
	 * @throws ArrayIndexOutOfBoundsException if the encoded string is longer than fixedSize.
	 */
	public GMessage writeFixed(String str, Charset charSet, int fixedSize) throws MessageException {
		try {
			byte[] bin = str.getBytes(charSet.name());
			// Oversized strings are rejected before anything is written, so the buffer is left as
			// it was.
			if (bin.length > fixedSize) {
				throw new ArrayIndexOutOfBoundsException(
						"String to be written longer (" + bin.length + ") than fixed length: " + fixedSize);
			}
			write(bin, 0, bin.length);

			// fill rest of bytes with zero
			int restBytesNum = fixedSize - bin.length;
			for (int a = 0; a < restBytesNum; a++) {
				write((byte) 0);
			}
			return this;
		} catch (UnsupportedEncodingException e) {
			throw new MessageException(e.getMessage());
		}
	}

	/**
	 * @param length the minimum buffer length
	 */
	public void ensureCapacity(int length) {
		// Never shrinks; existing bytes are copied into the larger array.
		if (length <= bBuff.length) {
			return;
		}
		byte[] arr = new byte[length];
		System.arraycopy(bBuff, 0, arr, 0, bBuff.length);
		bBuff = arr;
	}

}
