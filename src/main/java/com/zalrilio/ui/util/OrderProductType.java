/*
 * Pairs a numeric product type with its display text.
 */
package com.zalrilio.ui.util;

public class OrderProductType{
	private int nType;
	private String sDesc;
	
	public OrderProductType(int nType, String sDesc){
		this.nType = nType;
		this.sDesc = sDesc;
	}

	public int getnType() {
		return nType;
	}

	public String getsDesc() {
		return sDesc;
	}
	
	/**
	 * Equality compares only nType, so two instances with different descriptions are equal.
	 */
	@Override
	public boolean equals(Object o){
		if(o != null && o instanceof OrderProductType)
			return nType == ((OrderProductType)o).nType;
		
		return false;
	}
	
	/**
	 * Returns the description, which is what an ArrayAdapter-backed spinner shows.
	 */
	@Override
	public String toString(){
		return sDesc;
	}
}
