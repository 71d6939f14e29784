/*
 * One Gson instance, shared by all callers and threads, turns objects into JSON with default
 * settings.
 */
package com.solmedex.dy.common_lib.utils;

import com.google.gson.Gson;

public class GsonUtils {
	private static final Gson GSON = new Gson();

	public static String toJson(Object src) {
		return GSON.toJson(src);
	}
}
