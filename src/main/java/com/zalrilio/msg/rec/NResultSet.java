/*
 * Holds rows as NRecord objects together with an optional NTagSet that maps tag names to column
 * positions for all rows. Rows come from a JDBC ResultSet, from an existing record list or from
 * bytes, and each added record is pointed back at this object so its tag lookups use the shared
 * set. writeTo sends the row count and a tag-set flag, with the tag names when a set exists, and
 * then each record. readFrom parses that layout and, when no tag set was sent, builds one if every
 * row carries identical tags. A cursor with next, first and last walks the rows in the style of a
 * JDBC result set.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class NResultSet {
	/**
	 * Row list; records keep a back reference here, so records put into this list directly skip
	 * the relinking that add performs.
	 */
	private ArrayList<NRecord> records = null;
	/**
	 * Shared tag set, or null when rows may differ in layout; getColumnCount and getColumnTag
	 * require it.
	 */
	private NTagSet tagSet = null;
	/**
	 * -1 means before the first row; a next that runs past the end leaves it unchanged.
	 */
	private int cursor = -1; // for next()
	/**
	 * Row last selected by next, first or last; beforeFirst does not clear it.
	 */
	private NRecord currRec = null;

	public NResultSet(){
		records = new ArrayList<NRecord>();
	}
	
	public NResultSet(ResultSet result) throws SQLException{
		this(result, true);
	}	
	
	/**
	 * Reads every remaining row at construction, so the source result set is left exhausted.
	 */
	public NResultSet(ResultSet srcResultSet, boolean useTagSet) throws SQLException{
		records = new ArrayList<NRecord>();
        
        final ResultSet rs = srcResultSet;
        final ResultSetMetaData rsmd = srcResultSet.getMetaData();
        final int columnCount = rsmd.getColumnCount();

        //iterate over the rows and add one record per row
        while(rs.next()){
        	// Linked before the tag set exists; the record keeps the reference, so it sees the set
        	// once createTagSet runs after the loop.
        	NRecord record = new NRecord(this);
        	
    	    for (int i = 1; i <= columnCount; i++) {
    	    	// JDBC columns start at 1, and the column name becomes the tag.
    	    	String tag = rsmd.getColumnName(i);
    	        int type = rsmd.getColumnType(i);

    	        switch (   type ) {
    	        
    	        case java.sql.Types.NULL : 
    	        case java.sql.Types.CHAR : 
    	        case java.sql.Types.LONGVARCHAR :
    	        case java.sql.Types.VARCHAR : {
    	        	record.add(tag, rs.getString(i));
    	        	break; 
    	        }
    	        case java.sql.Types.BIT : {
    	        	// BIT is read as a byte and is true only when it equals 1; wasNull is called
    	        	// right after the getter so it reports on this column.
    	        	record.add(tag, rs.getByte(i) == 1, rs.wasNull());
    	        	break; 
    	        }
    	        case java.sql.Types.BIGINT : {
    	        	record.add(tag, rs.getLong(i), rs.wasNull());
    	        	break; 
    	        }
    	        case java.sql.Types.LONGVARBINARY : 
    	        case java.sql.Types.VARBINARY : {
    	        	record.add(tag, rs.getBytes(i));
    	        	break; 
    	        }
    	        case java.sql.Types.DECIMAL : 
    	        case java.sql.Types.NUMERIC : {
      	        	record.add(tag, rs.getBigDecimal(i));
      	        	break; 
      	        }  	        	
    	        	
    	        case java.sql.Types.INTEGER : {
    	        	record.add(tag, rs.getInt(i), rs.wasNull());
    	        	break; 
    	        }
    	        case java.sql.Types.TINYINT : {
      	        	record.add(tag, rs.getByte(i), rs.wasNull());
      	        	break; 
      	        }
    	        case java.sql.Types.SMALLINT : {
      	        	record.add(tag, rs.getShort(i), rs.wasNull());
      	        	break; 
      	        }      	        	
    	        case java.sql.Types.FLOAT : 
    	        case java.sql.Types.REAL : {
      	        	record.add(tag, rs.getFloat(i), rs.wasNull());
      	        	break; 
      	        }   
    	        case java.sql.Types.DOUBLE : {
      	        	record.add(tag, rs.getDouble(i), rs.wasNull());
      	        	break; 
      	        }
    	        case java.sql.Types.BOOLEAN : {
       	        	record.add(tag, rs.getBoolean(i), rs.wasNull());
       	        	break; 
       	        }     	        	
    	        case java.sql.Types.DATE : {
    	        	record.add(tag, rs.getDate(i));
    	        	break; 
    	        }
    	        case java.sql.Types.TIME : {
    	        	record.add(tag, rs.getTime(i));
    	        	break; 
    	        }
    	        case java.sql.Types.TIMESTAMP : {
    	        	record.add(tag, rs.getTimestamp(i));
    	        	break; 
    	        }
    	        case java.sql.Types.BLOB : {
    	        	// A null blob adds a null byte-array field. A blob longer than
    	        	// Integer.MAX_VALUE is rejected, because its length must fit the int passed to
    	        	// getBytes.
    	        	Blob blob = rs.getBlob(i);
    	        	if(blob == null){
    	        		record.add(tag, (byte[]) null);
    	        		break;
    	        	}
    	        	if(blob.length() > Integer.MAX_VALUE){
    	        		throw new SQLException("Blob at "+i+" was too long to transfer: "+blob.length());
    	        	}
    	        	//JDBC positions start at 1
    	        	record.add(tag, blob.getBytes(1L, (int) blob.length()));
    	        	break; 
    	        }
    	        case java.sql.Types.CLOB : {
    	        	Clob clob = rs.getClob(i);
    	        	if(clob == null){
    	        		record.add(tag, (String) null);
    	        		break;
    	        	}
    	        	if(clob.length() > Integer.MAX_VALUE){
    	        		throw new SQLException("Clob at "+i+" was too long to transfer: "+clob.length());
    	        	}
    	        	//JDBC positions start at 1
    	        	record.add(tag, clob.getSubString(1L, (int) clob.length()));
    	        	break; 
    	        }

    	        // Any other type aborts the whole conversion, discarding the rows read so far.
    	        default : {
    	          throw new SQLException("Column type: "+type+" was not support");
    	        }
    	        } 
    	        
    	    }
        	
        	records.add(record);
        }
        
    	// The set comes from the first row's tags; a repeated column name surfaces as
    	// SQLException.
    	if(useTagSet){
    		try{
    			createTagSet();
    		}catch(FieldAlreadyExistsException e){
    			throw new SQLException("Unexpected field already exists! "+e.getMessage());
    		}
    	}		
	}
	
	public NResultSet(ArrayList<NRecord> records){
		this(records, null);
	}
	
	/**
	 * The list is kept as given, and every record is relinked to this set even if it belonged to
	 * another.
	 */
	public NResultSet(ArrayList<NRecord> records, NTagSet tagSet){
		this.records = records;
		this.tagSet = tagSet;
		for(int i=0; i<records.size(); i++){
			records.get(i).setResultSet(this);//make sure that NResultSet and the NRecord are link correctly
		}
	}
	
	/**
	 * Only the first record's fields are read, so the other records are assumed to share its
	 * order. It returns false and leaves any existing set unchanged when there are no records or
	 * the first has no fields. The duplicate check uses exact equals, while NRecord's scan ignores
	 * case.
	 */
	public boolean createTagSet() throws FieldAlreadyExistsException{
		if(records.isEmpty()){
			return false;
		}else{
			NRecord refRec = records.get(0);
			if(refRec.getFieldCount()==0){
				return false;
			}
			ArrayList<String> tags = new ArrayList<String>(refRec.getFieldCount());
			for(int i=0; i<refRec.getFieldCount(); i++){
				NField field = refRec.getFieldByIndex(i);
				if(tags.contains(field.getTag())){
					throw new FieldAlreadyExistsException("Field already exists, tag: "+field.getTag());
				}else{
					tags.add(field.getTag());
				}
			}
			tagSet = new NTagSet(tags);
			return true;
		}			
	}
	
	public void setTagSet(NTagSet tagSet){
		this.tagSet = tagSet;
	}
	
	public NTagSet getTagSet(){
		return tagSet;
	}
	
	public int getCursor(){
		return cursor;
	}
	
	public int size(){
		return records.size();
	}
	
	public int getRecordCount(){
		return records.size();
	}
	
	/**
	 * Throws without a tag set because each record could have its own field count.
	 */
	public int getColumnCount() throws MessageException{
		if(tagSet==null){
			throw new MessageException("There is no tag set, column count might be different for each record!");
		}
		return tagSet.size();
	}
	
	public String getColumnTag(int colIdx) throws MessageException{
		if(tagSet==null){
			throw new MessageException("There is no tag set, column count and name might be different for each record!");
		}		
		return tagSet.getTagByIndex(colIdx); 
	}
	
	public NRecord getRecord(int idx){
		return records.get(idx);
	}
	
	public ArrayList<NRecord> getRecords() {
		return records;
	}
	
	/**
	 * Relinking makes the record resolve tags through this set's tags, so its field order must
	 * match them.
	 */
	public NResultSet add(NRecord record){
		record.setResultSet(this);
		records.add(record);
		return this;
	}
	
	/**
	 * Layout: record count, then a flag byte of 1 or 0. When the flag is 1, the tag count follows,
	 * then each tag as a short byte length plus its bytes in the encoding's charset. Each record
	 * comes last, and it omits field tags when the set exists.
	 */
	public GMessage writeTo(GMessage msg, NEncoding encoding) throws MessageException{
		msg.write(records.size());
		//handle tag set part
		if(tagSet!=null){
			msg.write((byte) 1);
			msg.write(tagSet.size());
			try{
				// Tag order on the wire is the key iteration order of tagMap, and readFrom pairs
				// the j-th name with the j-th field.
				for(String tag : tagSet.tagMap.keySet()){
					byte[] tagBArray = tag.getBytes(encoding.getCharsetName(false, null));
					msg.write((short)tagBArray.length);
					msg.write(tagBArray, 0, tagBArray.length);
				}
			}catch(UnsupportedEncodingException e){
				throw new MessageException(e.getMessage());
			}
		}else{
			msg.write((byte) 0);
		}
		
		for(int i=0; i<records.size(); i++){
			records.get(i).writeTo(msg, encoding);
		}
		return msg;
	}	
	
	/**
	 * Parses the layout written by writeTo; every record is added through add, so each is linked
	 * to the new set.
	 */
	public static NResultSet readFrom(byte[] payload, int idx, int end, NEncoding encoding) throws MessageException{
		if(idx>=end){
			throw new MessageException("Reading index ("+idx+") passed payload ending index "+end);
		}
		int rCount = QuickByteBuffer.byteArrayToInt(payload, idx);
		idx += 4;
		byte hasTagSet = payload[idx];
		idx += 1;
		ArrayList<String> tags = null;
		NResultSet resultSet = new NResultSet();
		if(hasTagSet==((byte)1)){
			//read Tag set, parsing next set of bytes
			int tCount = QuickByteBuffer.byteArrayToInt(payload, idx);
			idx += 4;
			// Each tag needs at least its two length bytes, so with 10 bytes left at most 5 tags
			// can fit; a larger or negative count is rejected before the list is allocated.
			if(tCount < 0 || tCount > (end - idx) / 2){
				throw new MessageException("Invalid tag count "+tCount+" at index "+idx+" for payload ending index "+end);
			}
			tags = new ArrayList<String>(tCount);
			for(int i=0; i<tCount; i++){
				try{
					short tagLength = QuickByteBuffer.byteArrayToShort(payload, idx);
					idx += 2;
					String tag = new String(payload, idx, tagLength, encoding.getCharsetName(false, null));
					idx += tagLength;
					tags.add(tag);
				}catch(UnsupportedEncodingException e){
					throw new MessageException(e.getMessage());
				}
			}
			//load tag sets into the resultSet
			resultSet.setTagSet(new NTagSet(tags));
		}		
		for(int i=0; i<rCount; i++){
			if(idx>=end){
				throw new MessageException("Reading index ("+idx+") passed payload ending index "+end);
			}			
			int fCount = QuickByteBuffer.byteArrayToInt(payload, idx);
			idx += 4;
			// A count above the bytes left is rejected, which also keeps the list's initial
			// capacity bounded.
			if(fCount < 0 || fCount > end - idx){
				throw new MessageException("Invalid field count "+fCount+" at index "+idx+" for payload ending index "+end);
			}
			ArrayList<NField> fields = new ArrayList<NField>(fCount);
			Cursor cursor = new Cursor(idx);
			for(int j=0; j<fCount; j++){		
				// With a sent tag set, field j receives tag j; otherwise null is passed.
				fields.add(NField.readFrom(payload, cursor, end, 
						/*if null do regular thing*/
						hasTagSet == (byte)1 ? tags.get(j) : null,
						encoding));
			}
			resultSet.add(new NRecord(fields, resultSet));
			// The cursor has moved past this record's fields, so the next record starts there.
			idx = cursor.idx;
		}
		
		// Without a sent tag set, one is inferred when the first record's tags are all non-null
		// and every other record has the same count and the same tags in the same order, compared
		// exactly. For rows [id, name] and [id, name] a set is built; for [id, name] and [id] none
		// is.
		if(hasTagSet!=(byte)1 && resultSet.getRecordCount()>0 && resultSet.getRecord(0).getFieldCount()>0){
			NRecord refRec = resultSet.getRecord(0);
			boolean canMakeTagSet = true;
			ArrayList<String> tagList = new ArrayList<String>(refRec.getFieldCount());
			for(int i=0; i<refRec.getFieldCount(); i++){
				NField refField = refRec.getFieldByIndex(i);
				if(refField.getTag()==null){
					canMakeTagSet = false;
					break;
				}
				tagList.add(refField.getTag());
			}
			
			if(canMakeTagSet==true){
				//check if other records, if matched then can create NTagSet
				for(int i=1; i<resultSet.getRecordCount(); i++){
					NRecord chkRec = resultSet.getRecord(i);
					if(chkRec.getFieldCount()!=refRec.getFieldCount()){
						canMakeTagSet = false;
						break;
					}
					for(int j=0; j<chkRec.getFieldCount(); j++){
						if(!tagList.get(j).equals(chkRec.getFieldByIndex(j).getTag())){
							canMakeTagSet = false;
							break;
						}
					}
					if(canMakeTagSet == false){
						break;
					}
				}
				if(canMakeTagSet){
					resultSet.setTagSet(new NTagSet(tagList));
				}
			}
		}
		return resultSet; 
	}	
	
	public static NResultSet readFrom(QuickByteBuffer qbb, NEncoding encoding) throws MessageException{
		byte[] payload = qbb.toByteArrayShare();//need buffer shared here
		return NResultSet.readFrom(payload, 0, qbb.size(), encoding);
	}	
	
	public static NResultSet readFrom(GMessage msg, NEncoding encoding) throws MessageException{
		byte[] payload = msg.toByteArray(true);
		int idx = msg.getPayloadStartIndex();
		return NResultSet.readFrom(payload, idx, idx + msg.getPayloadSize(), encoding);
	}	
	
	/**
	 * Running past the end undoes the increment. With 2 rows and cursor at 1, a call leaves the
	 * cursor at 1 and currRec on the last row, and returns false.
	 */
	public boolean next(){
		cursor++;
		if(cursor>=records.size()){
			cursor--;
			return false;
		}else{
			currRec = records.get(cursor);
			return true;
		}
	}
	
	/**
	 * Only the index resets; rec still returns the previously selected row until next moves.
	 */
	public void beforeFirst(){
		cursor = -1;
	}
	
	public boolean first(){
		if(records.size()>0){
			cursor=0;
			currRec = records.get(cursor);
			return true;
		}else{
			return false;
		}
	}	
	
	public boolean last(){
		if(records.size()>0){
			cursor = records.size()-1;
			currRec = records.get(cursor);
			return true;
		}else{
			return false;
		}
	}	
	
	public NRecord rec(){
		return currRec;
	}
	
	@Override
	public String toString(){
		// The column count is dropped from the text when there is no tag set.
		try{
			return "Row Count: "+getRecordCount()+", Column Count: "+getColumnCount();
		}catch(MessageException e){
			return "Row Count: "+getRecordCount();
		}
	}

}
