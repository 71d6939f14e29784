/*
 * Builds Retrofit instances over one shared OkHttp client. The client's cookie jar keeps cookies
 * in the Repository as text: each entry is the cookie's domain, a tab, then the cookie's own text.
 * saveFromResponse merges received cookies into that set only while the loading flag is on.
 * loadForRequest returns the stored cookies that match each request's URL. Every read and write of
 * the set holds the lock on the Store, so a merge never interleaves with a read.
 */
package com.solmedex.dy.common_lib.store;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app-wide HTTP store: one OkHttp client for every Retrofit it makes, whose cookie jar keeps
 * the cookies the server sets (in the Repository) and sends them back with later requests.
 */
public class Store {
	private final Repository repository;
	private final OkHttpClient client;
	/**
	 * Volatile because setLoading may run on any thread while OkHttp reads the flag on its own
	 * call threads.
	 */
	private volatile boolean loading;

	public Store(Repository repository) {
		this.repository = repository;
		this.client = new OkHttpClient.Builder()
				.cookieJar(new StoreCookieJar())
				.build();
	}

	/**
	 * A Retrofit for baseUrl (which must end with "/"), with Gson bodies and RxJava 2 calls.
	 */
	public Retrofit getRetrofit(String baseUrl) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
	}

	/**
	 * Whether the cookies of the responses that follow are kept: on for the login calls, whose
	 * session cookies the WebView needs, off for the others.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * The kept cookies that have not expired, each as "name=value"; a new list on each call.
	 */
	public synchronized List<String> getCookies() {
		List<String> list = new ArrayList<>();
		for (Cookie cookie : readCookies()) {
			list.add(cookie.name() + "=" + cookie.value());
		}
		return list;
	}

	/**
	 * The saved cookies that are still valid; expired ones are left out.
	 */
	private List<Cookie> readCookies() {
		List<Cookie> cookies = new ArrayList<>();
		long now = System.currentTimeMillis();
		// Expired and unparsable entries are skipped here, so they are also left out of the set
		// that the next save passes on.
		for (String text : repository.getCookies()) {
			Cookie cookie = parse(text);
			if (cookie != null && cookie.expiresAt() > now) {
				cookies.add(cookie);
			}
		}
		return cookies;
	}

	/**
	 * A cookie's text (Cookie.toString) names its path and, unless host-only, its domain; a
	 * host-only cookie takes its host from the URL the first token names.
	 */
	private static Cookie parse(String text) {
		int tab = text.indexOf('\t');
		if (tab < 0) {
			return null;
		}
		// Example: the entry "h", a tab, then "sid=1; path=/" splits at the tab into a URL with
		// scheme https and host h, plus the cookie text "sid=1; path=/"; Cookie.parse returns null
		// for text it cannot read, and the caller skips it.
		HttpUrl url = new HttpUrl.Builder().scheme("https").host(text.substring(0, tab)).build();
		return Cookie.parse(url, text.substring(tab + 1));
	}

	private static String format(Cookie cookie) {
		return cookie.domain() + "\t" + cookie;
	}

	private class StoreCookieJar implements CookieJar {
		@Override
		public void saveFromResponse(HttpUrl url, List<Cookie> received) {
			if (!loading || received.isEmpty()) {
				return;
			}
			// Read, merge and write run under the same lock as getCookies and loadForRequest, so
			// two responses saving at once cannot drop each other's cookies.
			synchronized (Store.this) {
				List<Cookie> cookies = readCookies();
				// A new cookie replaces the one with the same name, domain and path.
				for (Cookie cookie : received) {
					Iterator<Cookie> it = cookies.iterator();
					while (it.hasNext()) {
						Cookie old = it.next();
						if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
								&& old.path().equals(cookie.path())) {
							it.remove();
						}
					}
					// Because each cookie is appended after the removal, a later cookie in the
					// same response overrides an earlier one with the same name, domain and path.
					cookies.add(cookie);
				}
				Set<String> texts = new HashSet<>();
				long now = System.currentTimeMillis();
				// A cookie that the server sends already expired first removes the old one above
				// and is then dropped here, which deletes it.
				for (Cookie cookie : cookies) {
					if (cookie.expiresAt() > now) {
						texts.add(format(cookie));
					}
				}
				repository.saveCookies(texts);
			}
		}

		@Override
		public List<Cookie> loadForRequest(HttpUrl url) {
			List<Cookie> matching = new ArrayList<>();
			synchronized (Store.this) {
				for (Cookie cookie : readCookies()) {
					if (cookie.matches(url)) {
						matching.add(cookie);
					}
				}
			}
			return matching;
		}
	}
}
