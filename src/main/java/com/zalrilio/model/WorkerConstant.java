/*
 * Shared constants for a success code and message, a source type and a date-time pattern.
 */
package com.zalrilio.model;

public class WorkerConstant {
	public static final int SUCCESS_CODE = 1;
	public static final String SUCCESS_MESSAGE = "Success";

	public static final int SOURCE_TYPE_AUTON = 8;
	
	public static final String OMS_DATE_TIME_FORMAT = "dd MMM yyyy HH:mm";

}
