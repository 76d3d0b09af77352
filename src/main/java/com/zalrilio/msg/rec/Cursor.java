package com.zalrilio.msg.rec;

/**
 * The cursor object, keep reference of the current position index in the message to 
 * allow retrieve the field value as sequential without know the name
 * 
 */
public class Cursor
{
	/** The current index position */
	int idx;
	
	Cursor(int idx) {
		this.idx = idx;
	}
}
