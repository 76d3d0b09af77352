/*
 * Holds one row as an ordered list of typed fields, each created by an add overload that wraps the
 * value in the field class for its Java type. Tag lookups go through the owning result set's
 * shared tag set when one is linked. Otherwise they scan the field list ignoring case, so field
 * order must match the tag set for tag access to be right. writeTo emits the field count and then
 * each field, naming fields only when no tag set is reachable, and readFrom rebuilds an unlinked
 * record from such bytes. The typed getters cast the stored value, widening a few smaller types.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class NRecord {
	/**
	 * Ordered field list; a field's position here is the column index a tag set resolves to, so
	 * reordering it breaks tag lookups on a linked record.
	 */
	private ArrayList<NField> fields = null;
	/**
	 * Owning result set, or null for a standalone record; only its tag set is consulted here.
	 */
	private NResultSet rst = null;
	
	public NRecord(){
		this(new ArrayList<NField>(), null);
	}
	
	public NRecord(NResultSet rst){
		this(new ArrayList<NField>(), rst);
	}

	public NRecord(ArrayList<NField> fields){
		this(fields, null);
	}
	
	/**
	 * The list is stored as given, not copied, so later changes by the caller show up in this
	 * record.
	 */
	public NRecord(ArrayList<NField> fields, NResultSet rst){
		this.fields = fields;
		this.rst = rst;
	}	
	
	public void setResultSet(NResultSet rst){
		this.rst = rst;
	}
	
	public int getFieldCount(){
		return fields.size();
	}
	
	/**
	 * With a linked tag set the answer comes only from the tag set, without looking at the fields.
	 * Otherwise the first field whose tag matches ignoring case wins, and no match throws
	 * FieldNotFoundException.
	 */
	public int indexOf(String tag) throws FieldNotFoundException{
		if(rst!=null && rst.getTagSet()!=null){//use Tag set first
			return rst.getTagSet().getIndexByTag(tag);
		}else{//otherwise scan for it
			for(int i=0; i<fields.size(); i++){
				if(fields.get(i).getTag().equalsIgnoreCase(tag)) return i;
			}
		}//did not find it
		throw new FieldNotFoundException("Field was not found: "+tag);
	}
	
	/**
	 * Same two-way lookup as indexOf, but reports a miss as false instead of throwing.
	 */
	public boolean containsTag(String tag){
		if(rst!=null && rst.getTagSet()!=null){//use Tag set first
			return rst.getTagSet().containsTag(tag);
		}else{//otherwise scan for it
			for(int i=0; i<fields.size(); i++){
				if(fields.get(i).getTag().equalsIgnoreCase(tag)) return true;
			}
		}//did not find it
		return false;
	}	
	
	public NField getFieldByIndex(int idx){
		return fields.get(idx);
	}
	
	/**
	 * If the tag set yields an index past the end of this record's fields, the list get throws
	 * IndexOutOfBoundsException.
	 */
	public NField getFieldByTag(String tag) throws FieldNotFoundException{
		return fields.get(indexOf(tag));
	}
	
	//check if using the shortcut by index by tag set is accurate or not
	public boolean selfCheck() throws FieldNotFoundException{
		// Fails on the first field whose tag resolves to a different position. For fields [id,
		// name] against a tag set ordering name before id, id resolves to 1 instead of 0 and the
		// check returns false. Without a tag set there is nothing to compare, so it reports true.
		if(rst!=null && rst.getTagSet()!=null){//use Tag set first
			for(int i=0; i<fields.size(); i++){
				if(rst.getTagSet().getIndexByTag(fields.get(i).getTag())!=i){
					return false;
				}
			}
			return true;
		}else{
			return true;
		}
	}
	
	/**
	 * Unchecked cast: a wrong T is not caught here but at the caller's assignment, as a
	 * ClassCastException.
	 */
	public <T> T getValueByIndex(int idx){
		return (T) fields.get(idx).getValue();
	}
	
	public <T> T getValueByTag(String tag) throws FieldNotFoundException{
		return (T) getFieldByTag(tag).getValue();
	}	
	
	/**
	 * Returns the live list, so adding or removing through it changes this record directly.
	 */
	public ArrayList<NField> getFields() {
		return fields;
	}
	
	public NRecord add(NField field){
		fields.add(field);
		return this;
	}
	
	//this add field by reflecting and rely heavily on the class name
	public NRecord addGeneric(String tag, Object obj, String className) throws ClassNotFoundException{
		// Class.forName resolves the name, throwing ClassNotFoundException if it is unknown, and
		// the first exactly equal class picks the overload, so subclasses do not match their
		// parent. A name that matches none of them adds nothing and returns null.
		return Class.forName(className).equals(Boolean.class) ?
				add(tag, (Boolean) obj) : 
		Class.forName(className).equals(Byte.class) ?
				add(tag, (Byte) obj) :
		Class.forName(className).equals(Short.class) ?
				add(tag, (Short) obj) :
		Class.forName(className).equals(Integer.class) ?  
				add(tag, (Integer) obj) :				
		Class.forName(className).equals(Long.class) ? 
				add(tag, (Long) obj) :
		Class.forName(className).equals(Timestamp.class) ? 
				add(tag, (Timestamp) obj) : 
		Class.forName(className).equals(java.sql.Date.class) ?
				add(tag, (java.sql.Date) obj) :
		Class.forName(className).equals(Date.class) ? 
				add(tag, (Date) obj) : 		
		Class.forName(className).equals(Time.class) ? 
				add(tag, (Time) obj) :
		Class.forName(className).equals(Float.class) ? 
				add(tag, (Float) obj) :		
		Class.forName(className).equals(Double.class) ? 
				add(tag, (Double) obj) :				
		Class.forName(className).equals(String.class) ? 
				add(tag, (String) obj) :
		Class.forName(className).equals(BigDecimal.class) ? 
				add(tag, (BigDecimal) obj) : 			
		Class.forName(className).equals(byte[].class) ?
				add(tag, (byte[]) obj) : null;				
	}		
	
	
	public NRecord add(String tag, boolean value){
		return add(tag, value ? Boolean.TRUE : Boolean.FALSE);
	}
	
	/**
	 * When isNull is set the field stores null and value is ignored, which lets callers pass a
	 * primitive read together with its null flag.
	 */
	public NRecord add(String tag, boolean value, boolean isNull ){
		return add(tag, isNull ? null : (value ? Boolean.TRUE : Boolean.FALSE));
	}	
	
	public NRecord add(String tag, Boolean value){
		fields.add(new NBoolField(tag, value));
		return this;
	}
	
	public NRecord add(String tag, byte value){
		return add(tag, Byte.valueOf(value));
	}
	
	public NRecord add(String tag, byte value, boolean isNull ){
		return add(tag, isNull ? null : Byte.valueOf(value));
	}
	
	public NRecord add(String tag, Byte value){
		fields.add(new NByteField(tag, value));
		return this;
	}
	
	public NRecord add(String tag, short value){
		return add(tag, Short.valueOf(value));
	}
	
	public NRecord add(String tag, short value, boolean isNull ){
		return add(tag, isNull ? null : Short.valueOf(value));
	}	
	
	public NRecord add(String tag, Short value){
		fields.add(new NShortField(tag, value));
		return this;
	}	
	
	public NRecord add(String tag, int value){
		return add(tag, Integer.valueOf(value));
	}

	public NRecord add(String tag, int value, boolean isNull ){
		return add(tag, isNull ? null : Integer.valueOf(value));
	}	
	
	public NRecord add(String tag, Integer value){
		fields.add(new NIntField(tag, value));
		return this;
	}
	
	public NRecord add(String tag, long value){
		return add(tag, Long.valueOf(value));
	}
	
	public NRecord add(String tag, long value, boolean isNull ){
		return add(tag, isNull ? null : Long.valueOf(value));
	}	
	
	public NRecord add(String tag, Long value){
		fields.add(new NLongField(tag, value));
		return this;
	}
	
	public NRecord add(String tag, Timestamp value){
		fields.add(new NTimestampField(tag, value));
		return this;
	}
	
	/**
	 * Stored as a timestamp field with the same millisecond time. Overloads are chosen by static
	 * type, so a java.sql.Date or Timestamp held in a Date variable also lands here.
	 */
	public NRecord add(String tag, Date value){
		fields.add(new NTimestampField(tag, new Timestamp(value.getTime())));
		return this;
	}
	
	public NRecord add(String tag, java.sql.Date value){
		fields.add(new NDateOnlyField(tag, value));
		return this;
	}
	
	public NRecord add(String tag, Time value){
		fields.add(new NTimeOnlyField(tag, value));
		return this;
	}
	
	public NRecord add(String tag, float value){
		return add(tag, Float.valueOf(value));
	}
	
	public NRecord add(String tag, float value, boolean isNull ){
		return add(tag, isNull ? null : Float.valueOf(value));
	}	
	
	public NRecord add(String tag, Float value){
		fields.add(new NFloatField(tag, value));
		return this;
	}	
	
	public NRecord add(String tag, double value){
		return add(tag, Double.valueOf(value));
	}
	
	public NRecord add(String tag, double value, boolean isNull ){
		return add(tag, isNull ? null : Double.valueOf(value));
	}	

	public NRecord add(String tag, Double value){
		fields.add(new NDoubleField(tag, value));
		return this;
	}	
	
	public NRecord add(String tag, String value){
		fields.add(new NStringField(tag, value));
		return this;
	}	
	
	public NRecord add(String tag, BigDecimal value){
		fields.add(new NDecimalField(tag, value));
		return this;
	}	
	
	public NRecord add(String tag, byte[] value){
		fields.add(new NByteArrayField(tag, value));
		return this;
	}
	
	/**
	 * Tags are written per field only when no tag set is reachable, since a result set with a tag
	 * set writes the names once for all records.
	 */
	public GMessage writeTo(GMessage msg, NEncoding encoding) throws MessageException{
		msg.write(fields.size());
		for(int i=0; i<fields.size(); i++){
			fields.get(i).writeTo(msg, encoding, rst == null || rst.getTagSet() == null);
		}
		return msg;
	}	
	
	/**
	 * Reads a four-byte field count and then that many fields through one Cursor shared across the
	 * NField.readFrom calls, each passed a null tag. The record has no result set, so lookups on
	 * it scan the fields.
	 */
	public static NRecord readFrom(byte[] payload, int idx, int end, NEncoding encoding) throws MessageException{
		// An empty range is rejected before the count is read.
		if(idx>=end){
			throw new MessageException("Reading index ("+idx+") passed payload ending index "+end);
		}		
		int fCount = QuickByteBuffer.byteArrayToInt(payload, idx);
		idx += 4;
		Cursor cursor = new Cursor(idx);
		ArrayList<NField> fields = new ArrayList<NField>();
		for(int i=0; i<fCount; i++){
			fields.add(NField.readFrom(payload, cursor, end, null, encoding));
		}
		return new NRecord(fields); 
	}	
	
	public static NRecord readFrom(QuickByteBuffer qbb, NEncoding encoding) throws MessageException{
		byte[] payload = qbb.toByteArrayShare();//need buffer shared here
		// Reading is bounded by qbb.size(), not by the length of the shared array.
		return NRecord.readFrom(payload, 0, qbb.size(), encoding);
	}	
	
	public static NRecord readFrom(GMessage msg, NEncoding encoding) throws MessageException{
		// The payload window runs from the message's payload start index for getPayloadSize bytes.
		byte[] payload = msg.toByteArray(true);
		int idx = msg.getPayloadStartIndex();
		return NRecord.readFrom(payload, idx, idx + msg.getPayloadSize(), encoding);
	}
	
	/**
	 * Byte and Short values are widened to Integer; anything else is cast directly, so a Long
	 * value throws ClassCastException.
	 */
	public Integer getIntValueByTag(String tag) throws FieldNotFoundException{
		NField field = fields.get(indexOf(tag));
		Object obj = field.getValue();
		if(obj instanceof Byte){
			return Integer.valueOf(((Byte)obj).intValue());
		}else if (obj instanceof Short){
			return Integer.valueOf(((Short)obj).intValue());
		}else{
			return (Integer)obj;
		}
	}
	
	public Object getObjectValueByTag(String tag) throws FieldNotFoundException{
		return fields.get(indexOf(tag)).getValue();
	}	
	
	/**
	 * An Integer maps to true only when it equals 1, so 0 and 2 both give false; other values are
	 * cast to Boolean.
	 */
	public Boolean getBooleanValueByTag(String tag) throws FieldNotFoundException{
		NField field = fields.get(indexOf(tag));
		Object obj = field.getValue();
		if(obj instanceof Integer){
			return ((Integer)obj).intValue()==1 ? true : false;
		}else{	
			return (Boolean)obj;
		}
	}
	
	public Byte getByteValueByTag(String tag) throws FieldNotFoundException{
		return (Byte) fields.get(indexOf(tag)).getValue();
	}
	
	public Short getShortValueByTag(String tag) throws FieldNotFoundException{
		return (Short) fields.get(indexOf(tag)).getValue();
	}	
	
	/**
	 * Integer values widen to Long; other types are cast.
	 */
	public Long getLongValueByTag(String tag) throws FieldNotFoundException{
		NField field = fields.get(indexOf(tag));
		Object obj = field.getValue();
		if(obj instanceof Integer){
			return Long.valueOf(((Integer)obj).intValue());
		}else{	
			return (Long)obj;
		}
	}		
	
	public String getStringValueByTag(String tag) throws FieldNotFoundException{
		return (String) fields.get(indexOf(tag)).getValue();
	}	
	
	public BigDecimal getDecimalValueByTag(String tag) throws FieldNotFoundException{
		return (BigDecimal) fields.get(indexOf(tag)).getValue();
	}
	
	public Double getDoubleValueByTag(String tag) throws FieldNotFoundException{
		return (Double) fields.get(indexOf(tag)).getValue();
	}	
	
	public Float getFloatValueByTag(String tag) throws FieldNotFoundException{
		return (Float) fields.get(indexOf(tag)).getValue();
	}	
	
	/**
	 * A Timestamp value is converted to a java.sql.Date with the same millisecond time rather than
	 * cast.
	 */
	public java.sql.Date getDateValueByTag(String tag) throws FieldNotFoundException{
		NField field = fields.get(indexOf(tag));
		Object obj = field.getValue();
		if(obj instanceof Timestamp){
			return new java.sql.Date(((Timestamp)obj).getTime());
		}else{
			return (java.sql.Date)obj;
		}
	}	
	
	
	public Timestamp getTimestampValueByTag(String tag) throws FieldNotFoundException{
		return (Timestamp) fields.get(indexOf(tag)).getValue();
	}	
	
	/**
	 * Casts the field itself, not its value, so a field of another class throws
	 * ClassCastException.
	 */
	public byte[] getByteArrayValueByTag(String tag) throws FieldNotFoundException{
		return ((NByteArrayField) fields.get(indexOf(tag))).getByteArray();
	}	
	
}
