/*
 * Random type 4 UUIDs as 36-character text with dashes.
 */
package com.solmedex.dy.common_lib.utils;

import java.util.UUID;

public class UuidUtils {
	/** A new random UUID as text. */
	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}
}
