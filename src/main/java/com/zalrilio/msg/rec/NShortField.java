/*
 * Wraps a nullable Short and writes it, optionally after its tag, as a marker byte followed by the
 * value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NShortField extends NField<Short> {
	public NShortField(String tag, Short value){
		super(tag, value);
	}

	public short getShort(short defaultShort){
		return value != null ? value.shortValue() : defaultShort;
	}
	
	public short getShort(){
		return value.shortValue();
	}
	
	@Override
	public GMessage writeTo(GMessage msg, NEncoding encoding, boolean writeTag) {
		if(writeTag){
			writeName(msg);
		}
		// A null value writes only the byte 6; otherwise byte 5 precedes the short.
		if(value == null){
			msg.write((byte)6);
		}else{
			//writing data type
			msg.write((byte)5);
			msg.write(getShort());
		}
		return msg;
	}	

}
