/*
 * Turns web-service text into numbers, trimming surrounding blanks. Null or malformed text returns
 * 0 instead of throwing.
 */
package com.torronex.myidapp.Utilities;

/**
 * Conversiones de texto a número para los datos que llegan del WS; un texto que no es número da 0.
 */
public class Commons {

	public static double strToDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int strToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
