/*
 * NField is the base for a named, typed value in a dynamic record, and it decodes such values from
 * bytes. The layout is an optional tag (a 2-byte length and then the tag bytes), then a one-byte
 * type code, then the value bytes. Subclasses encode themselves in writeTo and use writeName for
 * the tag part. Every static readFrom overload ends in the byte[] version. That version reads from
 * cursor.idx, checks each length against the end index, and on success moves cursor.idx past the
 * bytes it used, so a caller can read consecutive fields with one Cursor.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 *
 * This class represent a dynamic field of a dynamic record.
 *
 * Filed name is always exist and should be not null string value.
 *
 *
 *
 *
 */

/*
 
 byte = 8 bits.
 4 bytes  = 4 * 8 = 32 bits.  Max 2 ^ 31 = 1 bit for sign = 2 * 2^30 items
 2bytes   = 2 *8 = 16 bits. Max = 2^15 items = 2 * 2^14  items = 32K items
 
 */
public abstract class NField<T> {

    // field tag or name

    protected String tag;
    /**
     * A null value is how every "null" type code (2, 4, …, 20, 33) is represented after reading,
     * and wasNull reports it.
     */
    protected T value;

    /**
     * Construct a tag with name and default value to indicate empty
     *
     * @param name
     * @param value
     */
    NField(String name, T value) {
        // This counts chars, not encoded bytes, so writeName checks the byte length again. A null
        // name throws NullPointerException here from length().
        if (name.length() > (Short.MAX_VALUE)) {
            throw new IllegalArgumentException("Tag name too long: " + name.length() + ", max size is " + Short.MAX_VALUE);
        }
        this.tag = name;
        this.value = value;

    }

    /**
     * The tag is never null once constructed, because the constructor dereferences it.
     */
    public String getTag() {
        return tag;
    }

    public T getValue() {
        return value;
    }

    /**
     * True both for fields read from a null type code and for fields built with a null value.
     */
    public boolean wasNull() {
        return value == null;
    }

    /**
     * Two fields are equal when their tags match and their values are both null or equal by the
     * value's own equals. The subclass is not compared, so only the value types decide the result:
     * an Integer 1 and a Long 1 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof NField) {
            String otherTag = this.tag;
            NField other = (NField) o;
            if (!otherTag.equals(other.tag)) {
                return false;
            }
            Object OtherValue = other.value;

            // These three branches settle every case where at least one value is null, so the
            // final equals call below always has a non-null receiver.
            if (this.value == null && OtherValue == null) {
                return true;
            } else if (this.value != null && OtherValue == null) {
                return false;
            } else if (this.value == null && OtherValue != null) {
                return false;
            }

            return this.value.equals(OtherValue);

        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of the tag hash and the value hash, with null counting as 0. This
        // keeps it consistent with equals. Example: tag "a" (hash 97) holding Integer 5 gives 97 +
        // 5 = 102.
        int thHash = tag.hashCode();
        T val = this.value;
        thHash += (val == null ? 0 : val.hashCode());
        return thHash;
    }

    /**
     * Write the tag for this field.
     *
     * <pre>
     * +--------+-----+
     * | 2bytes | Tag |
     * +--------+-----+
     *
     * </pre>
     *
     * @param message
     * @return
     */
    protected GMessage writeName(GMessage message) {
        // Write Name
        String tag = this.tag;
        // The length prefix below counts these encoded bytes, not the chars of the tag.
        byte[] array = tag.getBytes();// Uses the platform default charset
        // The length is written as a short, so anything above Short.MAX_VALUE could not be
        // represented in the 2-byte prefix.
        if (array.length > Short.MAX_VALUE) {
            throw new IllegalArgumentException("Name too long " + array.length + ", it should <= " + Short.MAX_VALUE);
        }
        // Write length
        message.write((short) array.length);
        // Write tag name array itself
        message.write(array, 0, array.length);

        // The same message is returned so that subclasses' writeTo can continue writing the type
        // code and value after the name.
        return message;
    }

    /**
     * Write this field to message.
     *
     * @param message
     * @param encoding
     * @param writeTag
     * @return
     */
    public abstract GMessage writeTo(GMessage message, NEncoding encoding, boolean writeTag) throws MessageException;

    /**
     * Readers methods to read fields in generic way.
     *
     * This is a helper method used from two places
     * NField.readFrom(QuickByteBuffer) and NField.readFrom(GMessage)
     *
     *
     * @param buffer
     * @return
     * @throws MessageException
     */
    public static NField readFrom(byte[] buffer, Cursor cursor, int end, String tag, NEncoding encoding) throws MessageException {

        // Work is done on a local copy. cursor.idx is only assigned inside the case that builds
        // the result, so the bounds checks throw without moving the caller's cursor.
        int position = cursor.idx;

        if (position >= end) {
            throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
        }

        // A null tag means the tag is read from the buffer. Any non-null tag, including "" from
        // readFromNoTag, is used as the name and no tag bytes are consumed.
        String name = tag;
        if (name == null) {
            checkLength(position, 2, end);
            // The tag length is read as a signed short. checkLength above has already made sure
            // both length bytes lie before end.
            short tagSize = QuickByteBuffer.byteArrayToShort(buffer, position);
            position += 2;

            // At least one byte must follow the length, because the type code comes after the tag
            // even when the tag is empty.
            if (position >= end) {
                throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
            }

            // A negative tag size (from a signed short) or one longer than the remaining payload
            // is rejected here before any bytes are decoded.
            checkLength(position, tagSize, end);
            // The tag bytes are turned into a String through byteArrayToAsciiString. Example: tag
            // "ab" holding an int takes 2 + 2 + 1 + 4 = 9 bytes, so cursor.idx moves from p to p +
            // 9.
            name = QuickByteBuffer.byteArrayToAsciiString(buffer, position, tagSize);
            position += tagSize;
        }

        if (position >= end) {
            throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
        }

        // Type codes come in pairs for the fixed-width types: odd codes 1–19 carry a value and the
        // next even code marks null. Codes 30–33 are text, 40–42 decimals and 50–52 byte arrays,
        // where 0, 1 or 2 in the last digit selects a 1-, 2- or 4-byte length prefix.
        byte fieldTypeCode = buffer[position];
        position++;

        try {
            switch (fieldTypeCode) {
                // boolean value
                case 1: {
                    // Fixed-width cases check that all 2, 4 or 8 value bytes fit before end.
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    // Only the byte value 1 gives TRUE; every other byte, including 0 and 2, gives
                    // FALSE.
                    byte data = (buffer[position]);
                    position += 1;
                    cursor.idx = position;
                    return new NBoolField(name, data == 1 ? Boolean.TRUE : Boolean.FALSE);
                }
                // boolean null
                case 2: {
                    // Null cases carry no value bytes, so the cursor stops right after the type
                    // code.
                    cursor.idx = position;
                    return new NBoolField(name, null);
                }

                // byte value
                case 3: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    Byte data = buffer[position];
                    position += 1;
                    cursor.idx = position;
                    return new NByteField(name, data);
                }
                // byte null
                case 4: {
                    cursor.idx = position;
                    return new NByteField(name, null);
                }

                // short value
                case 5: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 2, end);
                    // checkLength just before this line guarantees both bytes are inside the
                    // payload.
                    Short data = QuickByteBuffer.byteArrayToShort(buffer, position);
                    position += 2;
                    cursor.idx = position;
                    return new NShortField(name, data);
                }
                // short null
                case 6: {
                    cursor.idx = position;
                    return new NShortField(name, null);
                }

                // int value
                case 7: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 4, end);
                    Integer data = QuickByteBuffer.byteArrayToInt(buffer, position);
                    position += 4;
                    cursor.idx = position;
                    return new NIntField(name, data);
                }
                // int null
                case 8: {
                    cursor.idx = position;
                    return new NIntField(name, null);
                }

                // long value
                case 9: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 8, end);
                    Long data = QuickByteBuffer.byteArrayToLong(buffer, position);
                    position += 8;
                    cursor.idx = position;
                    return new NLongField(name, data);

                }
                // long null
                case 10: {
                    cursor.idx = position;
                    return new NLongField(name, null);
                }

                // Timestamp e.g. DateTime with time
                case 11: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 8, end);
                    // The 8-byte long is passed unchanged to the Timestamp constructor, which
                    // takes milliseconds since the epoch.
                    long data = QuickByteBuffer.byteArrayToLong(buffer, position);
                    position += 8;
                    cursor.idx = position;
                    return new NTimestampField(name, new Timestamp(data));
                }
                case 12: {
                    cursor.idx = position;
                    return new NTimestampField(name, null);
                }

                // Java SQL Date (in terms of stack) e.g.DateTime without time
                case 13: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 8, end);
                    // The same millisecond long is wrapped in java.sql.Date; no time-of-day
                    // truncation is done here.
                    long data = QuickByteBuffer.byteArrayToLong(buffer, position);
                    position += 8;
                    cursor.idx = position;
                    return new NDateOnlyField(name, new Date(data));
                }
                case 14: {
                    cursor.idx = position;
                    return new NDateOnlyField(name, null);
                }

                // Java SQL Time (in terms of stack) e.g. 0000-00-00 12:30:23 
                case 15: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 8, end);
                    // As with the other time types, the raw millisecond long goes straight to the
                    // java.sql.Time constructor.
                    long data = QuickByteBuffer.byteArrayToLong(buffer, position);
                    position += 8;
                    cursor.idx = position;
                    return new NTimeOnlyField(name, new Time(data));
                }
                case 16: {
                    cursor.idx = position;
                    return new NTimeOnlyField(name, null);
                }

                // float value
                case 17: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 4, end);
                    // The 4 bytes are the raw IEEE 754 bits. Float.intBitsToFloat reverses the
                    // Float.floatToIntBits used in NFloatField.writeTo, so NaN and signed zero
                    // survive the trip.
                    int data = QuickByteBuffer.byteArrayToInt(buffer, position);
                    position += 4;
                    cursor.idx = position;
                    return new NFloatField(name, new Float(Float.intBitsToFloat(data)));

                }

                // float null
                case 18: {
                    cursor.idx = position;
                    return new NFloatField(name, null);
                }

                // double value
                case 19: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, 8, end);
                    // The 8 bytes hold the raw bits of the double, which Double.longBitsToDouble
                    // turns back into the original value.
                    long data = QuickByteBuffer.byteArrayToLong(buffer, position);
                    position += 8;
                    cursor.idx = position;
                    return new NDoubleField(name, new Double(Double.longBitsToDouble(data)));

                }

                // double null
                case 20: {
                    cursor.idx = position;
                    return new NDoubleField(name, null);
                }

                // text with a one-byte length
                case 30: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    // The length byte is signed, so usable lengths are 1 to 127. A byte at or
                    // above 0x80 reads as negative and checkLength rejects it.
                    Byte size = (buffer[position]);
                    position += 1;
                    // A zero length decodes to an empty string, not null. Null text has its own
                    // code, 33.
                    if (size == 0) {
                        cursor.idx = position + size;
                        return new NStringField(name, "");
                    }

                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    // This confirms all size bytes lie before end before the String is built from
                    // them.
                    checkLength(position, size, end);
                    cursor.idx = position + size;
                    // The cursor is advanced before decoding. An UnsupportedEncodingException from
                    // the charset name is caught at the end of the method and rethrown as
                    // MessageException. getCharsetName gets false here and true for decimals.
                    return new NStringField(name, new String(buffer, position, size, encoding.getCharsetName(false, name)));

                }

                // text with a two-byte length
                case 31: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    checkLength(position, 2, end);
                    // The signed short allows lengths up to 32767. Negative values fail in
                    // checkLength.
                    Short size = QuickByteBuffer.byteArrayToShort(buffer, position);
                    position += 2;
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    cursor.idx = position + size;

                    return new NStringField(name, new String(buffer, position, size, encoding.getCharsetName(false, name)));
                }

                // text with a four-byte length
                case 32: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    checkLength(position, 4, end);
                    // A four-byte length is still bounded by checkLength to what remains between
                    // position and end.
                    Integer size = QuickByteBuffer.byteArrayToInt(buffer, position);
                    position += 4;
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    cursor.idx = position + size;
                    return new NStringField(name, new String(buffer, position, size, encoding.getCharsetName(false, name)));
                }

                // text null
                case 33: {
                    cursor.idx = position;
                    return new NStringField(name, null);
                }

                // decimal with a one-byte length
                case 40: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    Byte size = (buffer[position]);
                    position += 1;
                    // Unlike text, a zero-length decimal decodes to a null value, since there is
                    // no separate null code for decimals.
                    if (size == 0) {
                        cursor.idx = position + size;
                        return new NDecimalField(name, null);
                    }

                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    cursor.idx = position + size;
                    // The decimal travels as text. A string that BigDecimal cannot parse throws
                    // NumberFormatException, which the catch below does not convert.
                    return new NDecimalField(name, new BigDecimal(new String(buffer, position, size, encoding.getCharsetName(true, name))));

                }

                // decimal with a two-byte length
                case 41: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    checkLength(position, 2, end);
                    Short size = QuickByteBuffer.byteArrayToShort(buffer, position);
                    position += 2;
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    cursor.idx = position + size;

                    return new NDecimalField(name, new BigDecimal(new String(buffer, position, size, encoding.getCharsetName(true, name))));
                }

                // decimal with a four-byte length
                case 42: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    checkLength(position, 4, end);
                    Integer size = QuickByteBuffer.byteArrayToInt(buffer, position);
                    position += 4;
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    cursor.idx = position + size;
                    return new NDecimalField(name, new BigDecimal(new String(buffer, position, size, encoding.getCharsetName(true, name))));
                }

                // byte array with a one-byte length
                case 50: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    byte size = (buffer[position]);
                    position += 1;
                    // A zero-length byte array also decodes to null rather than an empty array.
                    if (size == 0) {
                        cursor.idx = position + size;
                        return new NByteArrayField(name, null);
                    }

                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    // The bytes are copied into a fresh array, so the returned field does not
                    // share the input buffer.
                    byte[] newArray = new byte[size];

                    System.arraycopy(buffer, position, newArray, 0, size);
                    cursor.idx = position + size;
                    return new NByteArrayField(name, newArray);

                }

                // byte array with a two-byte length
                case 51: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    checkLength(position, 2, end);
                    Short size = QuickByteBuffer.byteArrayToShort(buffer, position);
                    position += 2;
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    byte[] newArray = new byte[size];

                    System.arraycopy(buffer, position, newArray, 0, size);

                    cursor.idx = position + size;
                    return new NByteArrayField(name, newArray);
                }

                // byte array with a four-byte length
                case 52: {
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }

                    checkLength(position, 4, end);
                    Integer size = QuickByteBuffer.byteArrayToInt(buffer, position);
                    position += 4;
                    if (position >= end) {
                        throw new MessageException("Reading index (" + position + ") passed payload ending index " + end);
                    }
                    checkLength(position, size, end);
                    byte[] newArray = new byte[size];

                    System.arraycopy(buffer, position, newArray, 0, size);

                    cursor.idx = position + size;
                    return new NByteArrayField(name, newArray);
                }

                // Any code outside the listed ones, including the unused gaps 21–29, 34–39 and
                // 43–49, ends reading with this exception.
                default: {
                    throw new MessageException("Unknown field type: " + fieldTypeCode);
                }
            }
        } catch (UnsupportedEncodingException ex) {
            // Only the message text is kept; the original exception is not attached as a cause.
            throw new MessageException(ex.getMessage());
        }
    }

    /**
     * Comparing size with end - position, rather than position + size with end, avoids int
     * overflow for large sizes. Example: position 10, end 14: size 4 passes, size 5 or -1 throws.
     */
    private static void checkLength(int position, int size, int end) throws MessageException {
        if (size < 0 || size > end - position) {
            throw new MessageException("Length " + size + " at index " + position + " passes payload ending index " + end);
        }
    }

    /**
     * Reads single field, including its tag, from the buffer.
     *
     * @param buffer
     * @return
     */
    public static NField readFrom(QuickByteBuffer buffer) throws MessageException {
        // This reads with the tag taken from the bytes and a default NEncoding.
        return readFrom(buffer, null, new NEncoding());
    }

    /**
     * Reads single field from stream.
     *
     *
     *
     * @param buffer - contains stream
     * @param expectedName - expected name
     * @return field value that can be mapped to JVM type through type - value
     *
     * @throws MessageException if field not found or stream is invalid.
     */
    public static NField readFrom(QuickByteBuffer buffer, String expectedName, NEncoding encoding) throws MessageException {
        // Reading starts at index 0 and stops at buffer.size(). The Cursor is created here and
        // then dropped, so the caller cannot learn how many bytes were consumed.
        return readFrom(buffer.toByteArrayShare(), new Cursor(0), buffer.size(), expectedName, encoding);
    }

    /**
     * Reads single field from stream.
     *
     *
     *
     * @param message - contains stream
     * @return field value that can be mapped to JVM type through type - value
     *
     * @throws MessageException if field not found or stream is invalid.
     */
    public static NField readFrom(GMessage message) throws MessageException {
        // This reads from the message payload with the tag taken from the bytes and a default
        // NEncoding.
        return readFrom(message, null, new NEncoding());
    }

    /**
     * Reads single field from stream.
     *
     *
     *
     * @param message - contains stream
     * @param tag - expected name
     * @return field value that can be mapped to JVM type through type - value
     *
     * @throws MessageException if field not found or stream is invalid.
     */
    public static NField readFrom(GMessage message, String tag, NEncoding encoding) throws MessageException {
        // Indices into this array are absolute, so the cursor starts at the payload start rather
        // than at 0.
        byte[] array = message.toByteArray(true);
        int payloadStartIndex = message.getPayloadStartIndex();
        // The end is exclusive: payload start plus payload size. Example: start 12, size 20 gives
        // end 32, so bytes 12–31 may be read.
        int endIndex = payloadStartIndex + message.getPayloadSize();
        return readFrom(array, new Cursor(payloadStartIndex), endIndex, tag, encoding);
    }

    /**
     *
     * @param message
     * @return
     * @throws com.zalrilio.msg.MessageException
     */
    public static NField readFromNoTag(GMessage message) throws MessageException {
        // Passing "" instead of null makes the reader skip the tag bytes and give the field an
        // empty name.
        return readFrom(message, "", new NEncoding());
    }

}
