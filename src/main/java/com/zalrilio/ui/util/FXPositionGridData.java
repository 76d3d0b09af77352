/*
 * Holds the enum that tells open-position rows from closed-position rows; limit settle orders
 * report CLOSE_POSITION.
 */
package com.zalrilio.ui.util;

public abstract class FXPositionGridData
{
	public enum FXPositionType
	{
		OPEN_POSITION,
		CLOSE_POSITION
	}

}
