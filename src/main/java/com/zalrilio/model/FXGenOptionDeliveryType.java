/*
 * Pairs a numeric id with a type label for an option delivery type. toString returns the label, so
 * the text is displayed rather than the id.
 */
package com.zalrilio.model;

import java.io.Serializable;

public class FXGenOptionDeliveryType implements Serializable
{
	
	private 	String	sObjName = "FXGenOptionDeliveryType" ;
	public		static final 	String OBJECT_NAME = "FXGenOptionDeliveryType";
	
	private	int		nID;
	private	String	sType;
	
	public FXGenOptionDeliveryType(int id, String type)
	{
		nID		= id;
		sType	= type;
	}
	
	public int		getnID()
	{
		return nID;
	}
	
	public String 	getsType()
	{
		return sType;
	}
	
	@Override
	public String toString() 
	{
		return sType;
	}
        
}
