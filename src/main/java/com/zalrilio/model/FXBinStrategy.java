/*
 * Pairs a strategy number with its display name. Both are public mutable fields with no
 * validation, and OBJECT_NAME gives the type's name as a string constant.
 */
package com.zalrilio.model;

public class FXBinStrategy 
{
	//=====================================================================================
	// STATIC VARIABLES
	//-------------------------------------------------------------------------------------
	public static final String OBJECT_NAME = "FXBinStrategy";
	//-------------------------------------------------------------------------------------

	//=====================================================================================
	// ATTRIBUTE(S)
	//-------------------------------------------------------------------------------------
	public int nStrategy;
	public String sDisplayName;
	//-------------------------------------------------------------------------------------
	
	//=====================================================================================
	// CLASS CONSTRUCTOR
	//-------------------------------------------------------------------------------------
	public FXBinStrategy(int iStrategy, String iDisplayName)
	{
		// Both arguments are stored unchanged; a null name is accepted and kept.
		nStrategy = iStrategy;
		sDisplayName = iDisplayName;
	}
	//=====================================================================================
}
