/*
 * Static input checks. isValidIdCard tests the format, then the birth date, then the check
 * character, and stops at the first failure.
 */
package com.solmedex.dy.common_lib.ui.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks of user input.
 */
public class Validator {
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * The 18-character resident ID number: 17 digits and a check character (a digit or X), a
	 * real birth date yyyyMMdd at characters 7-14, and the check character that the
	 * weighted sum of the first 17 digits gives (mod 11).
	 */
	public static boolean isValidIdCard(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Strict parsing rejects a day or month that is out of range instead of rolling it over
		// into the next month.
		format.setLenient(false);
		try {
			format.parse(idCard.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The check character is ID_CHECK_CODES at sum mod 11: a remainder of 2 needs 'X' and a
		// remainder of 0 needs '1'; a lowercase 'x' has already failed the pattern.
		return ID_CHECK_CODES.charAt(sum % 11) == idCard.charAt(17);
	}
}
