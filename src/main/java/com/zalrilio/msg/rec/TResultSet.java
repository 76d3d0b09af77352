package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * This is container class for records.<br><br>
 * This class provides all functions to read and write
 * result set records.
 */
public class TResultSet
{
    /**
     * Records share this result set's tag set; each one is linked back through setResultSet.
     */
    private ArrayList<TRecord> records =null;
    private TTagSet tagSet =null;


    /**
     * Constructor
     * @param records record records
     * @param tagSet tag set to use
     */
    public TResultSet(ArrayList<TRecord> records, TTagSet tagSet)
    {
        // The given list is used as is, so later changes to it show up here.
        this.records =records;

        this.tagSet =tagSet;

        // Linking each record makes its tag lookups and writeTo follow this tag set.
        for (int i=0; i<records.size(); i++)
        {
            records.get(i).setResultSet(this);
        }
    }

    /**
     * Constructor
     * @param records record records
     */
    public TResultSet(ArrayList<TRecord> records)
    {
        this(records, null);
    }

    /**
     * Constructor
     */
    public TResultSet()
    {
        // With no tag set, each record looks up and writes its own tags until createTagSet or
        // setTagSet is called.
        this.records =new ArrayList<>();
    }

    /**
     * Constructor
     * @param rst result set
     * @throws SQLException
     */
    public TResultSet(ResultSet rst, SQLColumnTagMapper mapper, boolean createTagset) throws SQLException
    {
        this.records =new ArrayList<TRecord>();

        ResultSetMetaData meta =rst.getMetaData();

        int columnCount =meta.getColumnCount();

        while (rst.next())
        {
            // Records are linked from creation, but the tag set exists only after all rows are
            // read, so lookups made inside this loop scan fields.
            TRecord rec =new TRecord(this);

            for (int i=1; i<=columnCount; i++)
            {
                // The mapper is asked again for every row. It must give a column the same tag each
                // time, or the tag set built from the first row will not fit later rows.
                int fieldTag =mapper.mapTo(i, meta.getColumnName(i));

                int type = meta.getColumnType(i);

                Object sqlObj =null;
                switch(type)
                {
                    // JDBC primitive getters return 0 (false for getBoolean) on SQL NULL, so
                    // numeric and boolean NULLs are stored as 0 or false. String, decimal, date,
                    // time, binary and LOB columns keep null.
                    case Types.TINYINT: // 8 bit int
                        byte bInt =rst.getByte(i);
                        rec.add(fieldTag, bInt);
                        break;

                    case Types.SMALLINT: // 16 bit int
                        short sInt =rst.getShort(i);
                        rec.add(fieldTag, sInt);
                        break;

                    case Types.INTEGER: // 32 bit int
                        int iInt =rst.getInt(i);
                        rec.add(fieldTag, iInt);
                        break;

                    case Types.BIGINT: // 64 bit int
                        long lInt =rst.getLong(i);
                        rec.add(fieldTag, lInt);
                        break;

                    case Types.FLOAT:
                    case Types.REAL:
                        float fVal =rst.getFloat(i);
                        rec.add(fieldTag, fVal);
                        break;

                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        BigDecimal decimal =rst.getBigDecimal(i);
                        rec.add(fieldTag, decimal);
                        break;

                    case Types.DOUBLE:
                        double dVal =rst.getDouble(i);
                        rec.add(fieldTag, dVal);
                        break;

                    // NULL-typed columns are read as strings, which yields null.
                    case Types.NULL:
                    case Types.CHAR:
                    case Types.VARCHAR:
                    case Types.LONGVARCHAR:
                        String str =rst.getString(i);
                        rec.add(fieldTag, str);
                        break;

                    case Types.DATE:
                        sqlObj =rst.getDate(i);
                        rec.add(fieldTag, (java.sql.Date)sqlObj);
                        break;

                    case Types.TIME:
                        sqlObj =rst.getTime(i);
                        rec.add(fieldTag, (java.sql.Time)sqlObj);
                        break;

                    case Types.TIMESTAMP:
                        sqlObj =rst.getTimestamp(i);
                        rec.add(fieldTag, (java.sql.Timestamp)sqlObj);
                        break;

                    case Types.BOOLEAN:
                        sqlObj =rst.getBoolean(i);
                        rec.add(fieldTag, (Boolean) sqlObj);
                        break;

                    case Types.BIT: // read as byte, 1 means true
                        // Any value other than 1, including a NULL read as 0, becomes false.
                        rec.add(fieldTag, rst.getByte(i) ==1);
                        break;

                    case Types.VARBINARY:
                    case Types.LONGVARBINARY:
                        rec.add(fieldTag, rst.getBytes(i));
                        break;

                    case Types.CLOB:
                        Clob clob =rst.getClob(i);
                        // The int cast below needs the length to fit, so longer LOBs are refused
                        // rather than truncated.
                        if (clob !=null && clob.length() >Integer.MAX_VALUE)
                            throw new SQLException("Clob at "+i+" was too long to transfer: "+clob.length());

                        // JDBC positions start at 1
                        sqlObj =clob ==null ? null : clob.getSubString(1L, (int) clob.length());
                        rec.add(fieldTag, (String)sqlObj);
                        break;

                    case Types.BLOB:
                        Blob blob =rst.getBlob(i);
                        if (blob !=null && blob.length() >Integer.MAX_VALUE)
                            throw new SQLException("Blob at "+i+" was too long to transfer: "+blob.length());

                        // JDBC positions start at 1
                        sqlObj =blob ==null ? null : blob.getBytes(1L, (int) blob.length());
                        rec.add(fieldTag, (byte[])sqlObj);
                        break;

                    default:
                        // Any unlisted JDBC type aborts the whole conversion with SQLException.
                        throw new SQLException("Column type: "+type+" was not support");
                }
            }

            records.add(rec);
        }

        try
        {
            // FieldAlreadyExistsException here means the mapper gave two columns the same tag.
            if (createTagset)
                createTagSet();
        }
        catch (FieldAlreadyExistsException e)
        {
            throw new SQLException("Unexpected field already exists! "+e.getMessage());
        }
    }

    /**
     * Constructor
     * @param rst result set
     * @throws SQLException
     */
    public TResultSet(ResultSet rst, SQLColumnTagMapper mapper) throws SQLException
    {
        this(rst, mapper, true);
    }

    /**
     * Constructs tag set connected to this result set
     * @return true if tag set was created
     * @throws FieldAlreadyExistsException if two or more fields repeat with same tag
     */
    public boolean createTagSet() throws FieldAlreadyExistsException
    {
        // An empty set, or a first record with no fields, gets no tag set and returns false.
        // Fields then keep writing their own tags.
        if (records.isEmpty())
            return false;

        // Only the first record defines the column layout; other records are not compared against
        // it here.
        TRecord sampleRecord =records.get(0);
        if (sampleRecord.getFieldCount()<1)
            return false;

        ArrayList<Integer> tagList =new ArrayList<>(sampleRecord.getFieldCount());
        for (int i=0; i<sampleRecord.getFieldCount(); i++)
        {
            TField field =sampleRecord.getFieldByIndex(i);

            if (tagList.contains(field.getTag()))
                throw new FieldAlreadyExistsException("Field already exists, tag: "+field.getTag());

            tagList.add(field.getTag());
        }

        // Replaces any earlier tag set.
        tagSet =new TTagSet(tagList);
        return true;
    }

    /**
     * Sets internal tag set
     */
    public void setTagSet(TTagSet tagSet)
    {
        // Does not check that the records match it; TRecord.selfCheck does that per record.
        this.tagSet =tagSet;
    }

    /**
     * Returns tag set
     */
    public TTagSet getTagSet()
    {
        return tagSet;
    }

    /**
     * Returns total number of records in record set
     * @return total number of records in record set
     */
    public int getRecordCount()
    {
        return records.size();
    }

    /**
     * Returns total number of columns in result set
     * and throws MessageException if result set has variable columns
     * @return total number of columns in result set
     */
    public int getColumnCount() throws MessageException
    {
        if(tagSet ==null)
            throw new MessageException("There is no tag set, column count might be different for each record!");

        return tagSet.size();
    }

    /**
     * Returns tag for column number (counting from 0).
     * @param index column number counting from 0 (zero based)
     * @return given column's tag
     */
    public Integer getColumnTag(int index) throws MessageException
    {
        if(tagSet ==null)
            throw new MessageException("There is no tag set, column count and name might be different for each record!");

        return tagSet.getTagByIndex(index);
    }

    /**
     * Returns record which has given index in this result set
     * @return record which has given index in this result set
     */
    public TRecord getRecord(int index)
    {
        return records.get(index);
    }

    /**
     * Returns records
     * @return records
     */
    public ArrayList<TRecord> getRecords()
    {
        return records;
    }

    /**
     * Adds another record to the record set
     * @param record record to add
     * @return this
     */
    public TResultSet add(TRecord record)
    {
        // enlist record into result set
        record.setResultSet(this);

        // add record to record set
        records.add(record);

        return this;
    }

    /**
     * This method writes records in to message (adds to it's payload), without resetting it.
     * @param msg message to write in to
     * @param encoding charset encoding conversion manager
     * @return returns given message that is ready for send
     * @throws MessageException
     * @see TResultSet#readFrom(com.zalrilio.msg.GMessage)
     */
    public GMessage writeTo(GMessage msg, TEncoding encoding) throws MessageException
    {
        // count = number of records in result set
        msg.write(records.size());


        // if there is a tag set, write it once for all records
        if (tagSet !=null)
        {
            // indicate that fields of this result set are written without tags
            msg.write((byte) 1);

            // write column count
            msg.write(tagSet.size());

            // write field tags
            for(Integer entry: tagSet.tagMap.keySet())
            {
                // LinkedHashMap keeps insertion order, so tags go out in column order. That is the
                // order the reader pairs them with field positions.
                msg.write(entry.intValue());
            }

        }
        else // each field writes its own tag
        {
            // indicate that fields of this result set are written with their tags
            msg.write((byte) 0);
        }

        // write records
        for (int i=0; i<records.size(); i++)
        {
            TRecord record =records.get(i);

            // Each record writes its int field count, then its fields. Fields omit their tags only
            // because each record is linked to this result set and sees the same tag set; a record
            // linked elsewhere would write tags under a header that says they are absent.
            record.writeTo(msg, encoding);
        }

        return msg;
    }

    /**
     * This method reads array of records from given byte array (from given range), starting at given index.
     * @param bytes byte array with message recrod (fields)
     * @param index index of byte array to start from
     * @param endIndex ending index within byte array to stop at.
     * @param encoding charset encoding conversion manager
     * @return returns array of records that holds fields
     * @throws MessageException
     * @see TResultSet#writeTo
     */
    public static TResultSet readFrom(byte [] bytes, int index, int endIndex, TEncoding encoding) throws MessageException
    {
        if (index >=endIndex)
            throw new MessageException("Reading index ("
                    +index+") passed payload ending index "+ endIndex);

        // get number of records
        int rCnt =(int) QuickByteBuffer.byteArrayToInt(bytes, index); index +=4;

        // The flag byte follows the record count.
        if (index >=endIndex)
            throw new MessageException("Reading index ("
                    +index+") passed payload ending index "+ endIndex);

        // check whether tags are written once for all records
        boolean reduced =(bytes[index] ==(byte) 1); index++;

        TTagSet tagSetLocal =null;
        ArrayList<Integer> tagIds =null;
        if (reduced)
        {
            // get number of columns
            if (index +4 >endIndex)
                throw new MessageException("Reading index ("
                        +index+") passed payload ending index "+ endIndex);

            int cCnt =(int)QuickByteBuffer.byteArrayToInt(bytes, index); index +=4;

            // Each tag takes 4 bytes, so there cannot be more tags than remaining bytes divided by
            // 4. For example, 10 bytes left allow at most 2.
            if (cCnt <0 || cCnt >(endIndex -index) /4)
                throw new MessageException("Invalid column count: "+cCnt);

            tagIds =new ArrayList<>(cCnt);

            // get tag ids
            for (int i=0; i<cCnt; i++)
            {
                int tagId =(int) QuickByteBuffer.byteArrayToInt(bytes, index); index +=4;

                tagIds.add(tagId);
            }

            // create tagSet 
            tagSetLocal =new TTagSet(tagIds);
        }


        // create result set
        TResultSet rst =new TResultSet();
        // Null when tags are written per field.
        rst.setTagSet(tagSetLocal);

        // scan record records
        for (int i=0; i<rCnt; i++)
        {
            if (index >=endIndex)
                throw new MessageException("Reading index ("
                    +index+") passed payload ending index "+ endIndex);

            // get fields count
            int fCnt =(int) QuickByteBuffer.byteArrayToInt(bytes, index); index +=4;

            // Every field takes at least its type byte, so the count cannot exceed the bytes left.
            // In reduced form, field j takes tag j, so the count also cannot exceed the column
            // count.
            if (fCnt <0 || fCnt >endIndex -index || (reduced && fCnt >tagIds.size()))
                throw new MessageException("Invalid field count: "+fCnt);

            // get fields themselves
            ArrayList<TField> fields =new ArrayList(fCnt);
            Cursor csr =new Cursor(index);

            for (int j=0; j<fCnt; j++)
            {
                Integer fieldTag =null;

                if (reduced)
                {
                    // The tag comes from the column position.
                    fieldTag =tagIds.get(j);
                }

                TField<?> fld =TField.readFrom(bytes, csr, endIndex, fieldTag, encoding);
                fields.add(fld);
            }

            // update index back from cursor
            index =csr.idx;

            // create record with fields
            TRecord rec =new TRecord(fields, rst);
            
            rst.add(rec);
        }

        return rst;
    }

    public static TResultSet readFrom(QuickByteBuffer buff) throws MessageException
    {
        return readFrom(buff, new TEncoding());
    }

    public static TResultSet readFrom(QuickByteBuffer buff, TEncoding encoding) throws MessageException
    {
        // Only the first size() bytes are parsed.
        byte[] bytes =buff.toByteArrayShare();

        int index =0;
        int endIndex =buff.size();

        return readFrom(bytes, index, endIndex, encoding);
    }

    public static TResultSet readFrom(GMessage msg) throws MessageException
    {
        return readFrom(msg, new TEncoding());
    }

    public static TResultSet readFrom(GMessage msg, TEncoding encoding) throws MessageException
    {
        byte[] bytes =msg.toByteArray(true);

        int index =msg.getPayloadStartIndex();
        int endIndex =index +msg.getPayloadSize();

        return readFrom(bytes, index, endIndex, encoding);
    }

    /**
     * Returns string representation of the object
     * @return string representation
     */
    @Override
    public String toString()
    {
        try
        {
            return "Row Count: "+getRecordCount()
                +", Column Count: "+getColumnCount();
        }
        catch (MessageException e)
        {
            // Without a tag set the column count is undefined.
            return "Row Count: "+getRecordCount();
        }
    }

}
