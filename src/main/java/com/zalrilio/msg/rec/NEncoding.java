/*
 * Chooses the charset for encoding a field. An entry in the per-field override map wins; otherwise
 * numeric fields use csNumeric (US-ASCII by default) and other fields use csString (UTF-8 by
 * default).
 */
package com.zalrilio.msg.rec;

import java.nio.charset.Charset;
import java.util.HashMap;

public class NEncoding
{
	private Charset csString = Charset.forName("UTF-8");
	private Charset csNumeric = Charset.forName("US-ASCII");
	private HashMap<String,Charset> overrideMap;
	
	public NEncoding() {}
	
	public NEncoding(Charset stringCharset, Charset numericCharset, HashMap<String,Charset> override)
	{
		csString = stringCharset;
		csNumeric = numericCharset;
		overrideMap = override;
	}
	
	public NEncoding(Charset stringCharset, Charset numericCharset)
	{
		this(stringCharset, numericCharset, null);
	}
	
	public void setOverride(HashMap<String,Charset> override)
	{
		overrideMap = override;
	}
	
	/**
	 * A null map or null name skips the lookup, and a name missing from the map falls back to its
	 * kind's default.
	 */
	public Charset get(boolean isNumeric, String fieldName)
	{
		if (overrideMap == null || fieldName == null) return isNumeric ? csNumeric : csString;
		Charset cs = overrideMap.get(fieldName);
		return cs != null ? cs : isNumeric ? csNumeric : csString;
	}
	
	public String getCharsetName(boolean isNumeric, String fieldName)
	{
		Charset cs = get(isNumeric, fieldName);
		return cs != null ? cs.name() : null;
	}
}
