package com.zalrilio.model;

/**
 * Option types as singletons. The private constructor means only these seven constants exist, so
 * == comparison between them is reliable.
 */
public class FXGeneralOptionType {

	/**
	 * Codes run from 2 to 8. No constant uses 1, 0 or negative codes.
	 */
	public final static FXGeneralOptionType VANILLA = new FXGeneralOptionType(2, "Vanilla");
	public final static FXGeneralOptionType BARRIER_KO = new FXGeneralOptionType(3, "Barrier KO");
	public final static FXGeneralOptionType BARRIER_KI = new FXGeneralOptionType(4, "Barrier KI");
	public final static FXGeneralOptionType BARRIER_KIKO = new FXGeneralOptionType(5, "Barrier KIKO");
	public final static FXGeneralOptionType ONE_TOUCH = new FXGeneralOptionType(6, "One Touch Option");
	public final static FXGeneralOptionType NO_TOUCH = new FXGeneralOptionType(7, "No Touch Option");
	public final static FXGeneralOptionType BINARY = new FXGeneralOptionType(8, "Binary");

	/**
	 * Option
	 */
	private int nType;
	private String sDesc;

	/**
	 * Constructor
	 *
	 * @param nType
	 * @param sDesc
	 */
	private FXGeneralOptionType(int nType, String sDesc) {
		this.nType = nType;
		this.sDesc = sDesc;
	}

	/**
	 * Returns the text representation of the object.
	 *
	 * @return the text representation of the object.
	 */
	@Override
	public String toString() {
		return sDesc;
	}

	@Override
	public int hashCode() {
		// The hash is the code; since no other instances can be built, this matches identity
		// equality.
		return nType;
	}

	public int getType() {
		return nType;
	}

	/**
	 * Retrieves the FXGeneralOptionType from the integer representation
	 *
	 * @param nType
	 * @return the matching option type, or null if none matches
	 */
	public static FXGeneralOptionType getOptionType(int nType) {

		// Checks each constant's code in turn. The list must be extended here whenever a constant
		// is added, or the new code will map to null.
		if (nType == VANILLA.getType()) {
			return VANILLA;
		} else if (nType == BARRIER_KO.getType()) {
			return BARRIER_KO;
		} else if (nType == BARRIER_KI.getType()) {
			return BARRIER_KI;
		} else if (nType == BARRIER_KIKO.getType()) {
			return BARRIER_KIKO;
		} else if (nType == ONE_TOUCH.getType()) {
			return ONE_TOUCH;
		} else if (nType == NO_TOUCH.getType()) {
			return NO_TOUCH;
		} else if (nType == BINARY.getType()) {
			return BINARY;
		}
		// Unlike FXGeneralOptionStatusType there is no UNKNOWN constant here, so an unlisted code
		// yields null.
		return null;
	}

	public String getsDesc() {
		return sDesc;
	}

}
