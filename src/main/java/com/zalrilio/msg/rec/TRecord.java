package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * This is container class for messages.<br><br>
 * This class provides all functions to read and write
 * message fields.
 */
public class TRecord
{
    /**
     * Fields in wire order. When an owning result set has a tag set, position i must hold the
     * column that the tag set maps to i, because tag lookups trust that mapping without checking.
     */
    private ArrayList<TField> fields =null;

    /**
     * Owning result set, or null for a standalone record. Its tag set decides how tags are looked
     * up and whether writeTo emits tags.
     */
    private TResultSet rst =null;

    /**
     * Constructor
     * @param fields record fields
     * @param rst result set
     */
    public TRecord(ArrayList<TField> fields, TResultSet rst)
    {
        this.fields =fields;
        this.rst =rst;
    }

    /**
     * Constructor
     */
    public TRecord()
    {
        this(new ArrayList<TField>(), null);
    }

    /**
     * Constructor
     * @param rst result set
     */
    public TRecord(TResultSet rst)
    {
        this(new ArrayList<TField>(), rst);
    }

    /**
     * Constructor
     * @param fields record fields
     */
    public TRecord(ArrayList<TField> fields)
    {
        this(fields, null);
    }

    /**
     * TResultSet calls this when the record is enlisted. Changing it switches lookups and writes
     * to the new owner's tag set.
     */
    public void setResultSet(TResultSet rst)
    {
        this.rst =rst;
    }


    // *****************************************************
    //
    // ************* getters (tag and value)
    //
    // *****************************************************

    /**
     * Returns total number of fields in record
     * @return total number of fields in record
     */
    public int getFieldCount()
    {
        return fields.size();
    }

    /**
     * Return index of field which has given field tag
     * @param tag field tag (id)
     * @return index of field which has given field tag
     * @throws FieldNotFoundException if tag was not found
     */
    public int indexOf(int tag) throws FieldNotFoundException
    {
        // With a shared tag set the index comes from the column layout, not from this record's
        // fields. A record shorter than the layout can get an index past its end, and fields.get
        // then throws IndexOutOfBoundsException.
        if (rst !=null && rst.getTagSet() !=null)
            return rst.getTagSet().getIndexByTag(tag);

        // Standalone path: a linear scan, where the first match wins if a tag repeats.
        for (int i=0; i<fields.size(); i++)
            if (fields.get(i).getTag() ==tag)
                return i;

        throw new FieldNotFoundException("Field was not found: "+tag);
    }

    /**
     * Checks if this record contains field with given tag value.
     * @param tag field tag (id)
     * @return true if this record contains field with given tag value
     */
    public boolean containsTag(int tag)
    {
        // Same split as indexOf: the tag set answers for every record of the result set, whatever
        // this record's own fields hold.
        if (rst !=null && rst.getTagSet() !=null)
            return rst.getTagSet().containsTag(tag);

        for (int i=0; i<fields.size(); i++)
            if (fields.get(i).getTag() ==tag)
                return true;

        return false;
    }

    /**
     * Returns field which has given index in this message.
     * @param index field index
     * @return field which has given index in this message.
     */
    public TField getFieldByIndex(int index)
    {
        return fields.get(index);
    }

    /**
     * Returns field which has given tag (id).
     * @param tag field tag value
     * @return field which has given tag (id).
     */
    public TField getFieldByTag(int tag) throws FieldNotFoundException
    {
        return fields.get(indexOf(tag));
    }

    /**
     * Performs self check of record
     * @return true if no issues
     */
    public boolean selfCheck() throws FieldNotFoundException
    {
        // Verifies the rule that indexOf relies on: each field sits at the index its tag maps to.
        // If a field's tag is absent from the tag set, this throws FieldNotFoundException instead
        // of returning false. Without a tag set it always returns true.
        if (rst !=null && rst.getTagSet() !=null)
            for (int i=0; i<fields.size(); i++)
                if (rst.getTagSet().getIndexByTag(fields.get(i).getTag()) !=i)
                    return false;

        return true;
    }

    /**
     * Returns value of field having given index.
     * @param index field index
     * @return value of field having given index.
     */
    @SuppressWarnings("unchecked")
    public<T> T getValueByIndex(int index)
    {
        // Unchecked cast: a wrong T surfaces as ClassCastException at the caller's assignment, not
        // here.
        return (T) fields.get(index).getValue();
    }

    /**
     * Returns value of field having given tag (id).
     * @param tag field tag value
     * @return value of field having given tag (id).
     */
    @SuppressWarnings("unchecked")
    public<T> T getValueByTag(int tag) throws FieldNotFoundException
    {
        return (T) getFieldByTag(tag).getValue();
    }

    /**
     * Returns fields
     * @return fields
     */
    public ArrayList<TField> getFields()
    {
        // Returns the live list, so appending to it acts like add(TField).
        return fields;
    }

    /**
     * Adds another field to the fields list
     * @param field field to add
     * @return this
     */
    public TRecord add(TField field)
    {
        fields.add(field);
        return this;
    }


    // *****************************************************
    //
    // ************* some add functions for every data type
    //
    // *****************************************************

    /**
     * Adds new field (name-boolean pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, boolean value)
    {
        // Routes the primitive to the boxed overload, so both store a TBoolField.
        return add(tag, value?Boolean.TRUE:Boolean.FALSE);
    }

    /**
     * Adds new field (name-boolean pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Boolean value)
    {
        fields.add(new TBoolField(tag, value));

        return this;
    }

    /**
     * Adds new field (name-byte pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, byte value)
    {
        return add(tag, Byte.valueOf(value));
    }

    /**
     * Adds new field (name-byte pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Byte value)
    {
        fields.add(new TByteField(tag, value));

        return this;
    }


    /**
     * Adds new field (name-short pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, short value)
    {
        return add(tag, Short.valueOf(value));
    }

    /**
     * Adds new field (name-short pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Short value)
    {
        fields.add(new TShortField(tag, value));

        return this;
    }


    /**
     * Adds new field (name-integer pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, int value)
    {
        return add(tag, Integer.valueOf(value));
    }

    /**
     * Adds new field (name-integer pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Integer value)
    {
        fields.add(new TIntField(tag, value));

        return this;
    }

    /**
     * Adds new field (name-long pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, long value)
    {
        return add(tag, Long.valueOf(value));
    }

    /**
     * Adds new field (name-long pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Long value)
    {
        fields.add(new TLongField(tag, value));

        return this;
    }

    /**
     * Adds new field (name-timestamp pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Timestamp value)
    {
        fields.add(new TTimestampField(tag, value));

        return this;
    }

    /**
     * Adds new field (name-date pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Date value)
    {
        // java.util.Date values are stored as timestamps. java.sql.Date, Time and Timestamp
        // arguments resolve to their own, more specific overloads. A null value throws
        // NullPointerException here.
        fields.add(new TTimestampField(tag, new Timestamp(value.getTime())));

        return this;
    }

    /**
     * Adds new field (name-dateonly pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, java.sql.Date value)
    {
        fields.add(new TDateOnlyField(tag, value));

        return this;
    }

    /**
     * Adds new field (name-timeonly pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Time value)
    {
        fields.add(new TTimeOnlyField(tag, value));

        return this;
    }


    /**
     * Adds new field (name-float pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, float value)
    {
        return add(tag, new Float(value));
    }

    /**
     * Adds new field (name-float pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Float value)
    {
        fields.add(new TFloatField(tag, value));

        return this;
    }

    /**
     * Adds new double field (name-double pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, double value)
    {
        return add(tag, new Double(value));
    }

    /**
     * Adds new double field (name-double pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, Double value)
    {
        fields.add(new TDoubleField(tag, value));

        return this;
    }

    /**
     * Adds new field (name-String pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, String value)
    {
        fields.add(new TStringField(tag, value));

        return this;
    }

    /**
     * Adds new field (name-decimal pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, BigDecimal value)
    {
        fields.add(new TDecimalField(tag, value));

        return this;
    }



    /**
     * Adds new field (name-byte[] pair) to the message in this  field
     * @param tag field unique id tag
     * @param value value to add
     * @return this
     */
    public TRecord add(int tag, byte[] value)
    {
        fields.add(new TByteArrayField(tag, value));

        return this;
    }



    /**
     * This method writes fields in to given message (does not reset it).
     * @param msg message to write in to
     * @return returns given message that is ready for send
     * @see TRecord#readFrom(com.zalrilio.msg.GMessage)
     */
    public GMessage writeTo(GMessage msg) throws MessageException
    {
        return writeTo(msg, new TEncoding());
    }

    /**
     * This method writes fields in to given message (does not reset it).
     * @param msg message to write in to
     * @param encoding charset encoding conversion manager
     * @return returns given message that is ready for send
     * @see TRecord#readFrom(com.zalrilio.msg.GMessage)
     */
    public GMessage writeTo(GMessage msg, TEncoding encoding) throws MessageException
    {
        // Layout is an int field count followed by each field. Tags are written only when there is
        // no shared tag set, because TResultSet then writes the tag list once in its header.
        msg.write(fields.size());

        for (int i=0; i<fields.size(); i++)
            fields.get(i).writeTo(msg, encoding
                    , rst ==null || rst.getTagSet() ==null);

        return msg;
    }

    /**
     * This method read fields from given byte array (from given range), starting at given index.
     * @param bytes byte array with message recrod (fields)
     * @param index index of byte array to start from
     * @param endIndex endIndex - ending index within byte array to stop at.
     * @param encoding charset encoding conversion manager
     * @return returns message that holds fields
     * @see TRecord#writeTo
     */
    public static TRecord readFrom(byte [] bytes, int index, int endIndex, TEncoding encoding) throws MessageException
    {
        // An empty range is rejected before the field count is read.
        if (index >=endIndex)
            throw new MessageException("Reading index ("
                    +index+") passed payload ending index "+ endIndex);

        // get number of fields in the record
        int fCnt =(int) QuickByteBuffer.byteArrayToInt(bytes, index); index +=4;

        // scan fields
        ArrayList<TField> fields_ =new ArrayList();
        // Fields start right after the 4-byte count, and the cursor carries the read position from
        // field to field. A null tag means each field reads its own tag.
        Cursor csr = new Cursor(index);
        for (int i=0; i<fCnt; i++)
        {
            TField<?> fld =TField.readFrom(bytes, csr, endIndex, null, encoding);
            fields_.add(fld);
        }

        // The record is built without a result set, so later tag lookups scan its fields.
        return new TRecord(fields_);
    }

    public static TRecord readFrom(QuickByteBuffer buff) throws MessageException
    {
        return readFrom(buff, new TEncoding());
    }

    public static TRecord readFrom(QuickByteBuffer buff, TEncoding encoding) throws MessageException
    {
        // Only the first size() bytes are parsed, whatever the length of the backing array.
        byte[] bytes =buff.toByteArrayShare();

        int index =0;
        int endIndex =buff.size();

        return readFrom(bytes, index, endIndex, encoding);
    }

    public static TRecord readFrom(GMessage msg) throws MessageException
    {
        return readFrom(msg, new TEncoding());
    }

    public static TRecord readFrom(GMessage msg, TEncoding encoding) throws MessageException
    {
        // Only the payload range is parsed. For example, a payload start of 16 and a size of 40
        // give the range 16 to 56.
        byte[] bytes =msg.toByteArray(true);

        int index =msg.getPayloadStartIndex();
        int endIndex =index +msg.getPayloadSize();

        return readFrom(bytes, index, endIndex, encoding);
    }

    /**
     * Returns int value of given field tag
     * @param tag field tag (id)
     * @return int value of given field tag
     */
    public Integer getIntValueByTag(int tag) throws FieldNotFoundException
    {
        // Byte and Short values widen to int. A null value returns null, and any other type, such
        // as Long, throws ClassCastException.
        int index =indexOf(tag);

        // byte and short values are widened to int
        Object obj =fields.get(index).getValue();
        if (obj instanceof Byte)
            return ((Byte) obj).intValue();
        else if (obj instanceof Short)
            return ((Short) obj).intValue();
        else
            return (Integer) obj;
    }

    /**
     * Returns object value of given field tag
     * @param tag field tag (id)
     * @return object value of given field tag
     */
    public Object getObjectValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);

        return fields.get(index).getValue();
    }

    /**
     * Returns BooleanValue value of given field tag
     * @param tag field tag (id)
     * @return BooleanValue value of given field tag
     */
    public Boolean getBooleanValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        // The typed getters cast without converting: null passes through, and a different stored
        // type throws ClassCastException.
        return (Boolean) fields.get(index).getValue();
    }

    /**
     * Returns ByteValue value of given field tag
     * @param tag field tag (id)
     * @return ByteValue value of given field tag
     */
    public Byte getByteValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        return (Byte) fields.get(index).getValue();
    }

    /**
     * Returns ShortValue value of given field tag
     * @param tag field tag (id)
     * @return ShortValue value of given field tag
     */
    public Short getShortValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        return (Short) fields.get(index).getValue();
    }

    /**
     * Returns long value of given field tag
     * @param tag field tag (id)
     * @return long value of given field tag
     */
    public Long getLongValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);

        // int values are widened to long
        Object obj =fields.get(index).getValue();
        // Only Integer widens here; Byte and Short values throw ClassCastException.
        if (obj instanceof Integer)
            return ((Integer) obj).longValue();
        else
            return (Long) obj;
    }

    /**
     * Returns string value of given field tag
     * @param tag field tag (id)
     * @return string value of given field tag
     */
    public String getStringValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        return (String) fields.get(index).getValue();
    }


    /**
     * Returns BigDecimal value of given field tag
     * @param tag field tag (id)
     * @return BigDecimal value of given field tag
     */
    public BigDecimal getDecimalValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        return (BigDecimal) fields.get(index).getValue();
    }

    /**
     * Returns double value of given field tag
     * @param tag field tag (id)
     * @return double value of given field tag
     */
    public Double getDoubleValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        return (Double) fields.get(index).getValue();
    }

    /**
     * Returns float value of given field tag
     * @param tag field tag (id)
     * @return float value of given field tag
     */
    public Float getFloatValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        return (Float) fields.get(index).getValue();
    }

    /**
     * Returns java.sql.Date value of given field tag
     * @param tag field tag (id)
     * @return java.sql.Date value of given field tag
     */
    public java.sql.Date getDateValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);

        // timestamp values are converted to date
        Object obj =fields.get(index).getValue();
        // The timestamp's millisecond value is kept whole, so its time of day stays inside the
        // returned date.
        if (obj instanceof Timestamp)
            return new java.sql.Date(((Timestamp) obj).getTime());
        else
            return (java.sql.Date) obj;
    }

    /**
     * Returns Timestamp value of given field tag
     * @param tag field tag (id)
     * @return Timestamp value of given field tag
     */
    public Timestamp getTimestampValueByTag(int tag) throws FieldNotFoundException
    {
        int index =indexOf(tag);
        // There is no Date to Timestamp conversion here, so a value stored through add(int,
        // java.sql.Date) throws ClassCastException.
        return (Timestamp) fields.get(index).getValue();
    }
}
