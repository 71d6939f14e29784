/*
 * Stores the cookie set under one preferences key and hands out copies, both on read and on write.
 */
package com.solmedex.dy.common_lib.store;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the Store's cookies in the app's preferences, so they outlive the process and are wiped
 * together with the preferences (SharedPrefsHelper.clear).
 */
public class Repository {
	private static final String KEY_COOKIES = "store_cookies";

	private final SharedPrefsHelper prefs;

	public Repository(SharedPrefsHelper prefs) {
		this.prefs = prefs;
	}

	/**
	 * The saved cookies, each as its Set-Cookie text; empty when none were saved.
	 */
	public Set<String> getCookies() {
		// Copied because a set returned by getStringSet must not be modified; the caller may
		// change this copy freely.
		return new HashSet<>(prefs.getPreferences().getStringSet(KEY_COOKIES, new HashSet<String>()));
	}

	public void saveCookies(Set<String> cookies) {
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following getCookies already sees the new set.
		prefs.getPreferences().edit().putStringSet(KEY_COOKIES, new HashSet<>(cookies)).apply();
	}
}
