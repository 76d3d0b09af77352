/*
 * Maps integer option status codes to shared constant objects, each with a display text.
 * getOptionStatusType turns a code into its constant and falls back to UNKNOWN, so it never
 * returns null. The code can be read back with getnType and the text with getsDesc or toString.
 */
package com.zalrilio.model;

public class FXGeneralOptionStatusType {

	public final static FXGeneralOptionStatusType WAITING = new FXGeneralOptionStatusType(1, "Waiting");
	public final static FXGeneralOptionStatusType EFFECTIVE = new FXGeneralOptionStatusType(2, "Effective");
	public final static FXGeneralOptionStatusType HIT = new FXGeneralOptionStatusType(3, "Hit");
	public final static FXGeneralOptionStatusType EXERCISED = new FXGeneralOptionStatusType(4, "Exercised");
	public final static FXGeneralOptionStatusType EXPIRING = new FXGeneralOptionStatusType(5, "Expiring");
	public final static FXGeneralOptionStatusType EXPIRED = new FXGeneralOptionStatusType(6, "Expired");
	public final static FXGeneralOptionStatusType VOID = new FXGeneralOptionStatusType(7, "Void");
	public final static FXGeneralOptionStatusType FULLY_SETTLED = new FXGeneralOptionStatusType(8, "Fully Settled");
	/**
	 * This constant has the same "Expiring" text as EXPIRING, and EXPIRED_WITH_HIT has the same
	 * text as EXPIRED, so toString cannot tell them apart; compare getnType instead (5 against 9,
	 * 6 against 10).
	 */
	public final static FXGeneralOptionStatusType EXPIRING_WITH_HIT = new FXGeneralOptionStatusType(9, "Expiring");
	public final static FXGeneralOptionStatusType EXPIRED_WITH_HIT = new FXGeneralOptionStatusType(10, "Expired");

	/**
	 * Code -1 is the fallback returned for any code that getOptionStatusType does not match.
	 */
	public final static FXGeneralOptionStatusType UNKNOWN = new FXGeneralOptionStatusType(-1, "Unknown");

	/**
	 * option
	 */
	private int nType;
	private String sDesc;

	/**
	 * constructor
	 * @param nType
	 * @param sDesc
	 */
	public FXGeneralOptionStatusType(int nType, String sDesc) {
		this.nType = nType;
		this.sDesc = sDesc;
	}

	/**
	 * Returns the text representation of the object.
	 * @return the text representation of the object.
	 */
	@Override
	public String toString() {
		return sDesc;
	}

	/**
	 * The hash is the status code. equals is not overridden, so two instances built with the same
	 * code still compare unequal.
	 */
	@Override
	public int hashCode() {
		return nType;
	}

	/**
	 * Retrieves the FXGeneralOptionStatusType from the integer representation
	 * @param nType
	 * @return the matching status type, or UNKNOWN
	 */
	public static FXGeneralOptionStatusType getOptionStatusType(int nType) {
		// Starting from UNKNOWN means a code with no case, such as 0 or 11, returns UNKNOWN rather
		// than null, unlike FXGeneralOptionType.getOptionType.
		FXGeneralOptionStatusType optionStatusType = UNKNOWN;

		switch (nType) {
		case 1:
			optionStatusType = WAITING;
			break;
		case 2:
			optionStatusType = EFFECTIVE;
			break;
		case 3:
			optionStatusType = HIT;
			break;
		case 4:
			optionStatusType = EXERCISED;
			break;
		case 5:
			optionStatusType = EXPIRING;
			break;
		case 6:
			optionStatusType = EXPIRED;
			break;
		case 7:
			optionStatusType = VOID;
			break;
		case 8:
			optionStatusType = FULLY_SETTLED;
			break;
		case 9:
			optionStatusType = EXPIRING_WITH_HIT;
			break;
		case 10:
			optionStatusType = EXPIRED_WITH_HIT;
			break;
		}
		return optionStatusType;
	}

	public int getnType() {
		return nType;
	}

	public String getsDesc() {
		return sDesc;
	}

}
