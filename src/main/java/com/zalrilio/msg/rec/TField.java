/*
 * Encodes single tagged, typed values and decodes them from a byte region back into the matching
 * field subclass. Each encoded field is an optional 4-byte tag, a one-byte type code, and then a
 * fixed-width value, a length-prefixed body, or nothing for a null value. Subclasses emit that
 * layout through writeTo into a GMessage. Every static readFrom overload ends in the array-based
 * readFrom, which reads one field at cursor.idx, bounds each read by max and moves cursor.idx past
 * the field, so a shared Cursor lets callers read fields one after another. Fields compare and
 * hash by tag and value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Generic tagged field
 */
public abstract class TField<T> {

    /**
     * Field identifier; writeTo emits it before the type byte only when includeTags is true, and
     * readFrom reads it from the stream only when no presetTag is given.
     */
    protected int tag;

    /**
     * May be null; a null value is carried by its own type code with no value bytes, not by a
     * sentinel value.
     */
    protected T value;

    TField(int tag, T value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public T getValue() {
        return value;
    }

    public boolean wasNull() {
        return value==null;
    }

    /**
     * Two fields are equal when their tags match and their values are both null or equal by
     * value.equals; the subclass itself is not compared, so equality depends on the value classes.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==this) return true;
        if(!(obj instanceof TField)) return false;
        if(tag!=((TField)obj).tag) return false;
        Object rv = ((TField) obj).value;
        if(value==null && rv==null) return true;
        if(value!=null && rv==null) return false;
        if(value==null && rv!=null) return false;
        return value.equals(rv);
    }

    /**
     * Adds the tag to the value's hash, with 0 for null, which keeps hashCode consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return tag+(value==null?0:value.hashCode());
    }

    /**
     * Implementations write the tag when includeTags is true, then the type code readFrom expects,
     * then the value bytes, and return g so calls can be chained.
     */
    public abstract GMessage writeTo(GMessage g, TEncoding encoding, boolean includeTags) throws MessageException;

    /**
     * Decodes one field from source between cursor.idx and max. Example with no presetTag, idx=10
     * and max=20: the tag is bytes 10–13, type 7 sits at 14, the int is bytes 15–18, and
     * cursor.idx ends at 19. With max=18 the int check sees 4 > 18-15 and throws.
     */
    static public TField readFrom(byte[] source, Cursor cursor, int max, final Integer presetTag, TEncoding encoding) throws MessageException {
        // Works on a local copy and writes cursor.idx back only in the chosen case, so checks that
        // throw before that point leave the cursor where it was.
        int idx = cursor.idx;
        if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
        if(presetTag==null) checkLength(idx, 4, max);
        int tag = presetTag!=null?presetTag:QuickByteBuffer.byteArrayToInt(source, idx);
        // the tag occupies 4 bytes when it is not preset
        if(presetTag==null) idx +=4;
        // Guards the type byte, which is always present even when the tag is preset.
        if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
        byte type = source[idx++];
        try {
            switch (type) {
                case 1: { // boolean, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    // Only the value 1 decodes as TRUE; every other byte decodes as FALSE.
                    byte b = source[idx];
                    cursor.idx = ++idx;
                    return new TBoolField(tag, b==1?Boolean.TRUE:Boolean.FALSE);
                }
                case 2: { // boolean, null
                    // Null variants have no value bytes, so the cursor stops right after the type
                    // byte.
                    cursor.idx = idx;
                    return new TBoolField(tag, null);
                }
                case 3: { // byte, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    Byte b = source[idx];
                    cursor.idx = ++idx;
                    return new TByteField(tag, b);
                }
                case 4: { // byte, null
                    cursor.idx = idx;
                    return new TByteField(tag, null);
                }
                // Fixed-width cases check that all 2, 4 or 8 value bytes fit before max.
                case 5: { // short, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 2, max);
                    Short s = QuickByteBuffer.byteArrayToShort(source, idx);
                    idx +=2;
                    cursor.idx = idx;
                    return new TShortField(tag, s);
                }
                case 6: { // short, null
                    cursor.idx = idx;
                    return new TShortField(tag, null);
                }
                case 7: { // int, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 4, max);
                    Integer i = QuickByteBuffer.byteArrayToInt(source, idx);
                    idx +=4;
                    cursor.idx = idx;
                    return new TIntField(tag, i);
                }
                case 8: { // int, null
                    cursor.idx = idx;
                    return new TIntField(tag, null);
                }
                case 9: { // long, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 8, max);
                    Long l = QuickByteBuffer.byteArrayToLong(source, idx);
                    idx +=8;
                    cursor.idx = idx;
                    return new TLongField(tag, l);
                }
                case 10: { // long, null
                    cursor.idx = idx;
                    return new TLongField(tag, null);
                }
                case 11: { // timestamp, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 8, max);
                    long l = QuickByteBuffer.byteArrayToLong(source, idx);
                    idx +=8;
                    cursor.idx = idx;
                    return new TTimestampField(tag, new java.sql.Timestamp(l));
                }
                case 12: { // timestamp, null
                    cursor.idx = idx;
                    return new TTimestampField(tag, null);
                }
                case 13: { // date only, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 8, max);
                    long l = QuickByteBuffer.byteArrayToLong(source, idx);
                    idx +=8;
                    cursor.idx = idx;
                    return new TDateOnlyField(tag, new java.sql.Date(l));
                }
                case 14: { // date only, null
                    cursor.idx = idx;
                    return new TDateOnlyField(tag, null);
                }
                case 15: { // time only, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 8, max);
                    long l = QuickByteBuffer.byteArrayToLong(source, idx);
                    idx +=8;
                    cursor.idx = idx;
                    return new TTimeOnlyField(tag, new java.sql.Time(l));
                }
                case 16: { // time only, null
                    cursor.idx = idx;
                    return new TTimeOnlyField(tag, null);
                }
                case 17: { // float, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 4, max);
                    int i = QuickByteBuffer.byteArrayToInt(source, idx);
                    idx +=4;
                    cursor.idx = idx;
                    return new TFloatField(tag, new Float(Float.intBitsToFloat(i)));
                }
                case 18: { // float, null
                    cursor.idx = idx;
                    return new TFloatField(tag, null);
                }
                case 19: { // double, non-null
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 8, max);
                    long l = QuickByteBuffer.byteArrayToLong(source, idx);
                    idx +=8;
                    cursor.idx = idx;
                    return new TDoubleField(tag, new Double(Double.longBitsToDouble(l)));
                }
                case 20: { // double, null
                    cursor.idx = idx;
                    return new TDoubleField(tag, null);
                }
                case 30: { // string with byte length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    // The length is a signed Java byte, so a stored value of 0x80 or above comes
                    // out negative and checkLength rejects it.
                    int strLen = source[idx++];
                    // An empty string decodes to "", not null; type 33 carries null.
                    if(strLen==0) {
                        cursor.idx = idx+strLen;
                        return new TStringField(tag, "");
                    } else {
                        if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                        checkLength(idx, strLen, max);
                        cursor.idx = idx+strLen;
                        // The charset comes from the encoding, with false selecting the string
                        // charset for this tag.
                        return new TStringField(tag, new String(source, idx, strLen, encoding.getCharsetName(false, tag)));
                    }
                }
                case 31: { // string with short length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 2, max);
                    // The short length is read as a signed value, so lengths from 0 to 32767 pass
                    // checkLength and negative ones are rejected.
                    int strLen = QuickByteBuffer.byteArrayToShort(source, idx);
                    idx +=2;
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, strLen, max);
                    cursor.idx = idx+strLen;
                    return new TStringField(tag, new String(source, idx, strLen, encoding.getCharsetName(false, tag)));
                }
                case 32: { // string with int length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 4, max);
                    int strLen = QuickByteBuffer.byteArrayToInt(source, idx);
                    idx +=4;
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, strLen, max);
                    cursor.idx = idx+strLen;
                    return new TStringField(tag, new String(source, idx, strLen, encoding.getCharsetName(false, tag)));
                }
                case 33: { // string, null
                    cursor.idx = idx;
                    return new TStringField(tag, null);
                }
                // Decimals are stored as text, with the same three length widths as strings.
                case 40: { // decimal with byte length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    int strLen = source[idx++];
                    // Unlike strings, a zero-length decimal decodes to a null value.
                    if(strLen==0) {
                        cursor.idx = idx+strLen;
                        return new TDecimalField(tag, null);
                    } else {
                        if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                        checkLength(idx, strLen, max);
                        cursor.idx = idx+strLen;
                        // Passes true to getCharsetName to choose the decimal charset. Text that
                        // is not a valid number makes the BigDecimal constructor throw
                        // NumberFormatException, which is not converted to MessageException.
                        return new TDecimalField(tag, new BigDecimal(new String(source, idx, strLen, encoding.getCharsetName(true, tag))));
                    }
                }
                case 41: { // decimal with short length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 2, max);
                    int strLen = QuickByteBuffer.byteArrayToShort(source, idx);
                    idx +=2;
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, strLen, max);
                    cursor.idx = idx+strLen;
                    return new TDecimalField(tag, new BigDecimal(new String(source, idx, strLen, encoding.getCharsetName(true, tag))));
                }
                case 42: { // decimal with int length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 4, max);
                    int strLen = QuickByteBuffer.byteArrayToInt(source, idx);
                    idx +=4;
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, strLen, max);
                    cursor.idx = idx+strLen;
                    return new TDecimalField(tag, new BigDecimal(new String(source, idx, strLen, encoding.getCharsetName(true, tag))));
                }
                // Byte arrays use the same length rules as strings but return a new copy of the
                // bytes.
                case 50: { // byte array with byte length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    int byteLen = source[idx++];
                    // A zero-length array decodes to a null value, not an empty array.
                    if(byteLen==0) {
                        cursor.idx = idx+byteLen;
                        return new TByteArrayField(tag, null);
                    } else {
                        if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                        checkLength(idx, byteLen, max);
                        // Copying means the returned field does not share storage with source, so
                        // later changes to the buffer do not affect it.
                        byte[] bytes = new byte[byteLen];
                        System.arraycopy(source, idx, bytes, 0, byteLen);
                        cursor.idx = idx+byteLen;
                        return new TByteArrayField(tag, bytes);
                    }
                }
                case 51: { // byte array with short length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 2, max);
                    int byteLen = QuickByteBuffer.byteArrayToShort(source, idx);
                    idx +=2;
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, byteLen, max);
                    byte[] bytes = new byte[byteLen];
                    System.arraycopy(source, idx, bytes, 0, byteLen);
                    cursor.idx = idx+byteLen;
                    return new TByteArrayField(tag, bytes);
                }
                case 52: { // byte array with int length
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, 4, max);
                    int byteLen = QuickByteBuffer.byteArrayToInt(source, idx);
                    idx +=4;
                    if(idx>=max) throw new MessageException("Reading index ("+idx+") passed payload ending index "+max);
                    checkLength(idx, byteLen, max);
                    byte[] bytes = new byte[byteLen];
                    System.arraycopy(source, idx, bytes, 0, byteLen);
                    cursor.idx = idx+byteLen;
                    return new TByteArrayField(tag, bytes);
                }
                // Any code not listed, including the unused numbers 21–29, throws without moving
                // the cursor.
                default: {
                    throw new MessageException("Unknown field type: "+type);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new MessageException(e.getMessage());
        }
    }

    /**
     * Rejects negative lengths and lengths longer than the bytes left before max. Comparing len
     * with max-idx, rather than idx+len with max, keeps a large len from overflowing int. Example:
     * idx=15, len=4, max=18 fails because 4 > 3.
     */
    private static void checkLength(int idx, int len, int max) throws MessageException {
        if(len<0 || len>max-idx) throw new MessageException("Field length ("+len+") at index "+idx+" passed payload ending index "+max);
    }

    /**
     * Reads with no preset tag and a default TEncoding.
     */
    static public TField readFrom(QuickByteBuffer buf) throws MessageException {
        return readFrom(buf, null, new TEncoding());
    }

    /**
     * Reads from offset 0 up to buf.size(). The Cursor is created here and discarded, so the
     * caller cannot see how many bytes were used.
     */
    static public TField readFrom(QuickByteBuffer buf, final Integer presetTag, TEncoding encoding) throws MessageException {
        return readFrom(buf.toByteArrayShare(), new Cursor(0), buf.size(), presetTag, encoding);
    }

    /**
     * Same defaults as the buffer form, applied to a message payload.
     */
    static public TField readFrom(GMessage g) throws MessageException {
        return readFrom(g, null, new TEncoding());
    }

    /**
     * Limits decoding to the payload window, from getPayloadStartIndex() to that index plus
     * getPayloadSize(), inside the array returned by toByteArray(true).
     */
    static public TField readFrom(GMessage g, final Integer presetTag, TEncoding encoding) throws MessageException {
        byte[] source = g.toByteArray(true);
        int offset = g.getPayloadStartIndex();
        int max = g.getPayloadSize()+offset;
        return readFrom(source, new Cursor(offset), max, presetTag, encoding);
    }

}
