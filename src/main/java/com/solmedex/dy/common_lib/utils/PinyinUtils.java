/*
 * Builds a short search key from Chinese text by taking the first letter of each character's
 * pinyin.
 */
package com.solmedex.dy.common_lib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {
	/**
	 * The pinyin initial of each Chinese character in text, in lower case ("北京" gives "bj").
	 * A character with several readings takes the first one pinyin4j lists. Letters and digits
	 * are kept as they are; anything else is dropped.
	 */
	public static String toPinyinInitials(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			if (readings != null && readings.length > 0 && readings[0].length() > 0) {
				sb.append(Character.toLowerCase(readings[0].charAt(0)));
			} else if (Character.isLetterOrDigit(c) && c < 128) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
