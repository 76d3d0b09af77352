/*
 * Value object for a news view: an ID, a language, a look-back window in hours, and a FIFO flag
 * that defaults to true. Equality uses the ID, language and hours.
 */
package com.zalrilio.market.news;

public class NewsViewType {
	
	private int nID;
	private String sLang;
	private int nHourBefore;
	private boolean bFIFO = true;
	
	public NewsViewType(int nID, String sLang, int nHourBefore, boolean bFIFO) {
		super();
		this.nID = nID;
		this.sLang = sLang;
		this.nHourBefore = nHourBefore;
		this.bFIFO = bFIFO;
	}
	
	public NewsViewType(int nID, String sLang, int nHourBefore) {
		this(nID, sLang, nHourBefore, true);
	}
	
	public int getID() {
		return nID;
	}
	
	public String getLang() {
		return sLang;
	}	

	public int getHourBefore() {
		return nHourBefore;
	}
	
	public boolean getFIFO() {
		return bFIFO;
	}
	
	
	/**
	 * Null-safe only on this side: two null languages match, but a null argument t throws
	 * NullPointerException.
	 */
	public boolean equalsLang(NewsViewType t) {
		return this.sLang == null ? t.getLang() == null : this.sLang.equals(t.getLang());
	}
	
	
	/**
	 * Compares the ID alone, so views that differ in language or hours still match here.
	 */
	public boolean equalsView(NewsViewType t) {
		return t.getID() == this.nID;
	}


	/**
	 * The FIFO flag is not compared, so two views that differ only in bFIFO are equal and hash
	 * alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof NewsViewType) {			
			NewsViewType t = (NewsViewType) o;
			// A null language on t throws NullPointerException here instead of returning false.
			if (t.getID() == this.nID &&
				t.getLang().equals(this.sLang) &&
				t.getHourBefore() == this.nHourBefore) {
				return true;
			
			}
		}
		return false;
	}


	@Override
	public int hashCode() {
		// Sums the same three fields that equals compares, so equal views hash alike; for example
		// ID 1 and 24 hours add 25 to the language hash. A null language throws here.
		return this.nID + this.sLang.hashCode() + this.nHourBefore;
	}

}
