package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldAlreadyExistsException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Read-only wrapper over an NResultSet that adds typed accessors for the current record and widens
 * numeric, boolean and date values between related types; every accessor reads the record under
 * the cursor, so move the cursor with next, first or last before reading.
 */
public class FXResultSet
{

    /** The message field set result set. */
    private NResultSet rs;

    /**
     * Instantiates a new FX result set.
     *
     * @param _rs the message fine grain result set
     */
    public FXResultSet( NResultSet _rs )
    {
        this.rs = _rs;
        // A null result set is accepted here, but almost every other method dereferences it, so a
        // wrapper built from null only supports getNResultSet.
        if ( this.rs != null && this.rs.getTagSet() == null )
        {
            try
            {
                // Name lookups (getFieldIndex, getColumnName, containsColumn) go through the tag
                // set, so it is created once here if the result set arrived without one.
                this.rs.createTagSet();
            }
            catch( FieldAlreadyExistsException e )
            {
                // tag set already present, nothing to create
            }
        }
    }

    /**
     * Gets the NResultSet.
     *
     * @return The NResultSet object
     */
    public NResultSet getNResultSet()
    {
        return this.rs;
    }

    /**
     * Next.
     *
     * @return true, if successful
     */
    public boolean next()
    {
        return this.rs.next();
    }

    /**
     * Gets the row.
     *
     * @return the row
     */
    public ArrayList getRow()
    {
        // A negative cursor means no row is selected yet, for example before the first next call
        // or after beforeFirst, and the caller gets null rather than an empty list.
        if( this.rs.getCursor() < 0 )
        {
            return null;
        }
        else
        {
            // Values are copied in field order, so list position i matches column index i.
            ArrayList list = new ArrayList();
            ArrayList fieldList = this.rs.rec().getFields();
            for( int i = 0; i < fieldList.size(); i++ )
            {
                list.add( ( ( NField ) fieldList.get( i ) ).getValue() );
            }
            return list;
        }
    }
    
    /**
     * Get index of the field.
     */
    public int getFieldIndex( String fieldName )
    {
        // Uses the non-throwing lookup, so an unknown name gives whatever sentinel the tag set
        // returns instead of an exception; getFieldIndexInternal is the throwing variant.
        return this.rs.getTagSet().getIndexByTagNoThrow( fieldName );        
    }
    
    /**
     * Get index of the field.
     */
    int getFieldIndexInternal( String fieldName ) throws FieldNotFoundException
    {
        // Package-private counterpart of getFieldIndex that throws FieldNotFoundException for an
        // unknown name.
        return this.rs.getTagSet().getIndexByTag( fieldName );        
    }

    /**
     * Before first.
     */
    public void beforeFirst()
    {
        this.rs.beforeFirst();
    }

    /**
     * First.
     *
     * @return true, if successful
     */
    public boolean first()
    {
        return this.rs.first();
    }

    /**
     * Last.
     *
     * @return true, if successful
     */
    public boolean last()
    {
        return this.rs.last();
    }

    /**
     * Rec.
     *
     * @return n record
     */
    public NRecord rec()
    {
        return this.rs.rec();
    }

    /**
     * Gets the rows.
     *
     * @return the rows
     */
    public ArrayList getRows()
    {
        return this.rs.getRecords();
    }

    /**
     * Size.
     *
     * @return the int
     */
    public int size()
    {
        return this.rs.getRecordCount();
    }

    /**
     * Gets the column name.
     *
     * @param i the i
     *
     * @return the column name
     */
    public String getColumnName( int i )
    {
        return this.rs.getTagSet().getTagByIndex( i );
    }

    /**
     * Gets the column count.
     *
     * @return the column count
     */
    public int getColumnCount()
    {
        // A failure to work out the column count gives 0 instead of an exception, which keeps
        // toString usable.
        try
        {
            return this.rs.getColumnCount();
        }
        catch (MessageException e)
        {
            return 0;
        }
    }

    /**
     * Contains column.
     *
     * @param column the column
     *
     * @return true, if successful
     */
    public boolean containsColumn( String column )
    {
        return ( this.rs.getTagSet().containsTag( column ) );
    }

    /**
     * To string.
     *
     * @return the string
     */
    public String toString()
    {
        return "Row Count: " + this.rs.getRecordCount() + ", Column Count: " + this.getColumnCount();
    }

    /**
     * Gets the absolute format result.
     *
     * @return the absolute result
     */
    public String getAbsoluteResult()
    {
        // No records gives an empty string rather than a buffer with no content.
        if ( this.rs.getRecordCount() == 0 )
        {
            return "";
        }

        // Initial capacity is a guess of about 50 characters per row; for 4 rows that is 200, and
        // the buffer grows if needed.
        StringBuffer sb = new StringBuffer( this.rs.getRecordCount() * 50 );
        // Rows are separated by '|' and fields by ','. Two rows (1,A) and (2,B) give "1,A|2,B".
        // Values that contain those characters are not escaped, and null values come out as
        // "null".
        for ( int i = 0; i < this.rs.getRecordCount(); i++ )
        {
            NRecord rec = this.rs.getRecord( i );
            if ( i > 0 )
            {
                sb.append( '|' );
            }

            for ( int j = 0; j < rec.getFieldCount(); j++ )
            {
                if ( j > 0 )
                {
                    sb.append( ',' );
                }
                sb.append( String.valueOf( rec.getFieldByIndex( j ).getValue() ) );
            }
        }
        return sb.toString();
    }

    /**
     * Gets the object.
     *
     * @param i the field index
     *
     * @return the <code>Object</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Object get( int i ) throws FieldNotFoundException, ClassCastException
    {
        // The raw stored object is returned without conversion; the typed getters below add
        // widening.
        return this.rs.rec().getValueByIndex( i );
    }

    /**
     * Get the object.
     *
     * @param columnName the field name
     *
     * @return the <code>Object</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Object get( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        return this.rs.rec().getValueByTag( columnName );
    }

    /**
     * Gets the String value.
     *
     * @param i the ith column
     *
     * @return the <code>String</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public String getString( int i ) throws FieldNotFoundException, ClassCastException
    {
        // No conversion is done; any stored value that is not a String makes the cast fail with
        // ClassCastException.
        return ( String ) this.rs.rec().getValueByIndex( i );
    }

    /**
     * Get the String value.
     *
     * @param columnName the name of the column
     *
     * @return the <code>String</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public String getString( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        return ( String ) this.rs.rec().getValueByTag( columnName );
    }

    /**
     * Gets the Time stamp.
     *
     * @param i the field index
     *
     * @return the <code>Timestamp</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Timestamp getTimestamp( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getTimestamp( o );
    }

    /**
     * Get the Time stamp.
     *
     * @param columnName the field name
     *
     * @return the <code>Timestamp</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Timestamp getTimestamp( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getTimestamp( o );
    }

    /**
     * Gets the time stamp.
     *
     * @param o the object
     *
     * @return the <code>Timestamp</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Timestamp getTimestamp( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Date and Time are widened by keeping their millisecond value. Anything else must already
        // be a Timestamp or null, otherwise the cast throws ClassCastException.
        if( o instanceof Date )
        {
            return new Timestamp( ( ( Date ) o ).getTime() );
        }
        else if( o instanceof Time )
        {
            return new Timestamp( ( ( Time ) o ).getTime() );
        }
        else
        {
            return ( Timestamp ) o;
        }
    }

    /**
     * Gets the Date.
     *
     * @param i the field index
     *
     * @return the <code>Date</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Date getDate( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getDate( o );
    }

    /**
     * Get the Date value (as <code>Date</code>).
     *
     * @param columnName the field name.
     *
     * @return the <code>Date</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Date getDate( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getDate( o );
    }

    /**
     * Gets the date.
     *
     * @param o the object
     *
     * @return the <code>Date</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Date getDate( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Timestamp and Time are converted through their millisecond value. A Timestamp loses its
        // sub-millisecond nanos, and a Time keeps its epoch date part.
        if( o instanceof Timestamp )
        {
            return new Date( ( ( Timestamp ) o ).getTime() );
        }
        else if( o instanceof Time )
        {
            return new Date( ( ( Time ) o ).getTime() );
        }
        else
        {
            return ( Date ) o;
        }
    }

    /**
     * Gets the Time.
     *
     * @param i the field index
     *
     * @return the <code>Time</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Time getTime( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getTime( o );
    }

    /**
     * Get the Time.
     *
     * @param columnName the field name.
     *
     * @return the <code>Time</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Time getTime( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getTime( o );
    }

    /**
     * Gets the Time.
     *
     * @param o the object
     *
     * @return the <code>Time</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Time getTime( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Converts through the millisecond value, so the date part of a Timestamp or Date stays
        // inside the resulting Time.
        if( o instanceof Timestamp )
        {
            return new Time( ( ( Timestamp ) o ).getTime() );
        }
        else if( o instanceof Date )
        {
            return new Time( ( ( Date ) o ).getTime() );
        }
        else
        {
            return ( Time ) o;
        }
    }

    /**
     * Gets the Byte value.
     *
     * @param i the field index
     *
     * @return the <code>Byte</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Byte getByteObject( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getByte( o );
    }

    /**
     * Get the Byte value.
     *
     * @param columnName the field name
     *
     * @return the <code>Byte</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Byte getByteObject( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getByte( o );
    }

    /**
     * Get the Byte value.
     *
     * @param i the field index
     *
     * @return the <code>byte</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public byte getByte( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getByte( o );
    }

    /**
     * Gets the Byte value.
     *
     * @param columnName the name of the column
     *
     * @return the <code>Byte</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public byte getByte( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getByte( o );
    }

    /**
     * Gets the Byte value
     *
     * @param o the object
     *
     * @return the <code>Byte</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public byte getByte( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Boolean maps to 1 or 0. Every other value is cast to Byte, so a null value throws
        // NullPointerException on unboxing and a wider numeric type throws ClassCastException.
        if( o instanceof Boolean )
        {
            return ( ( Boolean ) o ).booleanValue() ? new Byte( "1" ) : new Byte( "0" );
        }
        else if( o instanceof Byte )
        {
            return ( ( Byte ) o ).byteValue();
        }
        else
        {
            return ( ( Byte ) o ).byteValue();
        }
    }

    /**
     * Gets the Short.
     *
     * @param i the field index
     *
     * @return the <code>Short</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Short getShortObject( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getShort( o );
    }

    /**
     * Get the Short value.
     *
     * @param columnName the field name
     *
     * @return the <code>Short</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Short getShortObject( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getShort( o );
    }
    
    /**
     * Gets the Short.
     *
     * @param i the field index
     *
     * @return the <code>Short</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public short getShort( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getShort( o );
    }

    /**
     * Get the Short value.
     *
     * @param columnName the name of the column
     *
     * @return the <code>Short</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public short getShort( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getShort( o );
    }

    /**
     * Gets the Short.
     *
     * @param o the object
     *
     * @return the <code>Short</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public short getShort( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Only Short and Boolean are handled; Byte and Integer values are not widened or narrowed
        // and fail the cast in the last branch.
        if( o instanceof Short )
        {
            return ( ( Short ) o ).shortValue();
        }
        else if( o instanceof Boolean )
        {
            return ( ( Boolean ) o ).booleanValue() ? new Short( "1" ) : new Short( "0" );
        }
        else
        {
            return ( ( Short ) o ).shortValue();
        }
    }

    /**
     * Gets the Long.
     *
     * @param i the field index
     *
     * @return the <code>Long</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Long getLongObject( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getLong( o );
    }

    /**
     * Get the Long value.
     *
     * @param columnName the field name
     *
     * @return the <code>Long</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Long getLongObject( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getLong( o );
    }

    /**
     * Gets the Long value.
     *
     * @param i the field index
     *
     * @return the <code>Long</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public long getLong( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getLong( o );
    }

    /**
     * Gets the Long.
     *
     * @param columnName the name of the column
     *
     * @return the <code>Long</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public long getLong( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getLong( o );
    }

    /**
     * Gets the Long.
     *
     * @param o the object
     *
     * @return the <code>Long</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public long getLong( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Short, Integer, Byte and Boolean widen without loss. Any other value must be a Long, so
        // Float, Double or BigDecimal values throw ClassCastException, and null throws
        // NullPointerException.
        if( o instanceof Short )
        {
            return ( ( Short ) o ).shortValue();
        }
        else if( o instanceof Integer )
        {
            return ( ( Integer ) o ).intValue();
        }
        else if( o instanceof Byte )
        {
            return ( ( Byte ) o ).byteValue();
        }
        else if( o instanceof Boolean )
        {
            return ( ( Boolean ) o ).booleanValue() ? 1 : 0;
        }
        else
        {
            return ( ( ( Long ) o ).longValue() );
        }
    }

    /**
     * Gets the Integer value.
     *
     * @param i the field index
     *
     * @return the <code>Integer</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Integer getInteger( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getInt( o );
    }

    /**
     * Get the Integer value.
     *
     * @param columnName the field name
     *
     * @return the <code>Integer</code> in the column with the given name of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Integer getInteger( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getInt( o );
    }

    /**
     * Gets the Integer value.
     *
     * @param i the field index
     *
     * @return the <code>Integer</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public int getInt( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getInt( o );
    }

    /**
     * Get the Integer.
     *
     * @param columnName the name of the column
     *
     * @return the <code>Integer</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public int getInt( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getInt( o );
    }

    /**
     * Gets the Integer.
     *
     * @param o the object
     *
     * @return the <code>Integer</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public int getInt( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Byte, Short and Boolean widen to int, with true giving 1. Long is not narrowed and
        // throws ClassCastException, and null throws NullPointerException because the result is a
        // primitive.
        if( o instanceof Integer )
        {
            return ( ( Integer ) o ).intValue();
        }
        else if( o instanceof Boolean )
        {
            return ( ( ( Boolean ) o ).booleanValue() ) ? 1 : 0;
        }
        else if( o instanceof Byte )
        {
            return ( ( Byte ) o ).intValue();
        }
        else if( o instanceof Short )
        {
            return ( ( Short ) o ).intValue();
        }
        else
        {
            return ( ( Integer ) o ).intValue();
        }
    }

    /**
     * Gets the BigDecimal value.
     *
     * @param i the field index
     *
     * @return the <code>BigDecimal</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public BigDecimal getBigDecimal( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getBigDecimal( o );
    }

    /**
     * Gets the BigDecimal value.
     *
     * @param columnName the name of the column
     *
     * @return the <code>BigDecimal</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public BigDecimal getBigDecimal( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getBigDecimal( o );
    }

    /**
     * Gets the BigDecimal.
     *
     * @param o the object
     *
     * @return the <code>BigDecimal</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public BigDecimal getBigDecimal( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // new BigDecimal(double) gives the exact binary value, so a Float or Double of 0.1 becomes
        // a long decimal expansion instead of 0.1. A null value passes through and is returned as
        // null.
        if( o instanceof Float )
        {
            return new BigDecimal( ( ( Float ) o ).floatValue() );
        }
        else if( o instanceof Double )
        {
            return new BigDecimal( ( ( Double ) o ).doubleValue() );
        }
        else
        {
            return ( BigDecimal ) o;
        }
    }

    /**
     * Gets the Double value.
     *
     * @param i the field index
     *
     * @return the <code>double</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public double getDouble( int i ) throws FieldNotFoundException, ClassCastException
    {
        // No widening is done here, unlike getDoubleObject(Object); a stored Float or BigDecimal
        // throws ClassCastException.
        return ( ( Double ) this.rs.rec().getValueByIndex( i ) ).doubleValue();
    }

    /**
     * Gets the Double value.
     *
     * @param columnName the name of the column
     *
     * @return the <code>double</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public double getDouble( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        return ( ( Double ) this.rs.rec().getValueByTag( columnName ) ).doubleValue();
    }

    /**
     * Gets the Double value.
     *
     * @param i the field index
     *
     * @return the <code>Double</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Double getDoubleObject( int i ) throws FieldNotFoundException, ClassCastException
    {
        return ( ( Double ) this.rs.rec().getValueByIndex( i ) );
    }

    /**
     * Get the Double.
     *
     * @param columnName the name of the column
     *
     * @return the <code>Double</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Double getDoubleObject( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        return ( ( Double ) this.rs.rec().getValueByTag( columnName ) );
    }

    /**
     * Gets the Double value.
     *
     * @param o the object
     *
     * @return the <code>double</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public double getDoubleObject( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // The only double accessor that widens BigDecimal and Float. It returns a primitive
        // despite its name, so a null value throws NullPointerException.
        if( o instanceof BigDecimal )
        {
            return ( ( BigDecimal ) o ).doubleValue();
        }
        else if( o instanceof Float )
        {
            return ( ( Float ) o ).doubleValue();
        }
        else
        {
            return ( ( Double ) o ).doubleValue();
        }
    }

    /**
     * Gets the Float value.
     *
     * @param i the field index
     *
     * @return the <code>float</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public float getFloat( int i ) throws FieldNotFoundException, ClassCastException
    {
        // Strict cast: a stored Double is not narrowed and throws ClassCastException.
        return ( ( Float ) this.rs.rec().getValueByIndex( i ) ).floatValue();
    }

    /**
     * Gets the Float value.
     *
     * @param columnName the name of the column
     *
     * @return single <code>float</code> value in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public float getFloat( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        return ( ( Float ) this.rs.rec().getValueByTag( columnName ) ).floatValue();
    }

    /**
     * Gets the Float value.
     *
     * @param i the field index
     *
     * @return the <code>Float</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Float getFloatObject( int i ) throws FieldNotFoundException, ClassCastException
    {
        return ( ( Float ) this.rs.rec().getValueByIndex( i ) );
    }

    /**
     * Get the Float value.
     *
     * @param columnName the name of the column
     *
     * @return the <code>Float</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Float getFloatObject( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        return ( ( Float ) this.rs.rec().getValueByTag( columnName ) );
    }

    /**
     * Gets the Boolean.
     *
     * @param i the field index
     *
     * @return the <code>Boolean</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Boolean getBooleanObject( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getBoolean( o );
    }

    /**
     * Get the Boolean value.
     *
     * @param columnName the name of the column
     *
     * @return the <code>Boolean</code> in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public Boolean getBooleanObject( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getBoolean( o );
    }

    /**
     * Gets the Boolean value.
     *
     * @param i the field index
     *
     * @return the <code>boolean</code> in the ith position of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public boolean getBoolean( int i ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByIndex( i );
        return getBoolean( o );
    }

    /**
     * Get the Boolean Value.
     *
     * @param columnName the name of the column
     *
     * @return single <code>boolean</code> value in the given column of the current tuple <code>NRecord</code>
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public boolean getBoolean( String columnName ) throws FieldNotFoundException, ClassCastException
    {
        Object o = this.rs.rec().getValueByTag( columnName );
        return getBoolean( o );
    }

    /**
     * Gets the boolean value.
     *
     * @param o the object
     *
     * @return the <code>boolean</code> that <code>Object</code> represents for the column
     * 
     * @throws FieldNotFoundException
     * @throws ClassCastException
     */
    public boolean getBoolean( Object o ) throws FieldNotFoundException, ClassCastException
    {
        // Integer types count as true only when they equal exactly 1, so 2 and -1 are false. Any
        // other type must be a Boolean.
        if( o instanceof Boolean )
        {
            return ( ( Boolean ) o ).booleanValue();
        }
        else if( o instanceof Byte )
        {
            return ( ( Byte ) o ).byteValue() == 1;
        }
        else if( o instanceof Short )
        {
            return ( ( Short ) o ).shortValue() == 1;
        }
        else if( o instanceof Integer )
        {
            return ( ( Integer ) o ).intValue() == 1;
        }
        else if( o instanceof Long )
        {
            return ( ( Long ) o ).longValue() == 1;
        }
        else
        {
            return ( ( Boolean ) o ).booleanValue();
        }
    }

    /**
     * Checks if the current record is null.
     *
     * @return true, if is null
     */
    public boolean wasNull()
    {
        // Tests whether there is a current record, not whether a column value is null; use isNull
        // for a single column.
        return this.rs.rec() == null;
    }

    /**
     * Checks if is null.
     *
     * @param index the index
     *
     * @return true, if is null
     * 
     * @throws FieldNotFoundException
     */
    public boolean isNull( int index ) throws FieldNotFoundException
    {
        // Null status comes from the field itself, which can tell a stored null apart from a
        // zero-like value.
        return this.rs.rec().getFieldByIndex( index ).wasNull();
    }

    /**
     * Checks if is null.
     *
     * @param columnName the column name
     *
     * @return true, if is null
     * 
     * @throws FieldNotFoundException
     */
    public boolean isNull( String columnName ) throws FieldNotFoundException
    {
        return this.rs.rec().getFieldByTag( columnName ).wasNull();
    }
}
