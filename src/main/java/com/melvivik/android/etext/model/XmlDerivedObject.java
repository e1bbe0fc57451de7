package com.melvivik.android.etext.model;

/**
 * Base of the objects that are read from the server's XML. The server writes some flags as "Y"/"N"
 * strings; these helpers convert them.
 */
public class XmlDerivedObject
{
	/**
	 * "Y" and "Yes", in any case, are true; anything else, null included, is false.
	 */
	public static boolean yesNoBooleanStringToBoolean(String value) {
		return "Y".equalsIgnoreCase(value) || "Yes".equalsIgnoreCase(value);
	}

	public static String booleanToYesNoBooleanString(boolean value) {
		return value ? "Y" : "N";
	}
}
