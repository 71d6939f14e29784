/*
 * Keeps the page's upload token in a static field, and clears the saved server cookies by writing
 * an empty set through a Repository built on the application context.
 */
package com.solmedex.dy.common_lib.utils.cookie;

import android.content.Context;

import com.solmedex.dy.common_lib.CommonApplication;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.store.Repository;

import java.util.Collections;

/**
 * The server's cookies that the app's HTTP client keeps (the Store saves them in the Repository),
 * and the upload token the page hands over.
 */
public class CookieCache {
	/** The upload token last given by the page. */
	public static String token;

	/**
	 * Drops the kept server cookies, e.g. on logout or before logging in again, so later requests
	 * and the WebView sync carry only the cookies of the next login.
	 */
	public static void clear() {
		// With no application context there is nothing to save through, so clearing silently does
		// nothing.
		Context context = CommonApplication.getContext();
		if (context != null) {
			new Repository(new SharedPrefsHelper(context)).saveCookies(Collections.<String>emptySet());
		}
	}
}
