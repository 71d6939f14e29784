/*
 * Configures a WebView and its chrome client, and writes to or empties the shared WebView cookie
 * store. setupWebView passes page events to the host: progress goes to a listener, console
 * messages are appended to a log file, a full-screen view is shown in place of the WebView, and
 * file-chooser requests start an activity for result. While the chooser is open, its callback
 * waits in a static field. That field is shared by every WebView set up here, so only one chooser
 * answer of each kind can be pending at a time. syncCookies and clearCookies both finish by
 * calling flush, so the store is persisted on either API level.
 */
package com.solmedex.dy.common_lib.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Sets up the app's WebViews and their cookies. A page's file chooser is started for result with
 * request code 10000; the activity hands the picked file to {@link #uploadMessageArray} (or
 * {@link #uploadMessage} on old WebViews) and clears it.
 */
public class WebViewUtils {
	/**
	 * Both chooser paths pass this code to startActivityForResult, so a result carrying it is the
	 * answer for whichever upload callback is pending.
	 */
	public static final int FILE_CHOOSER_REQUEST_CODE = 10000;

	/** The pending file-chooser answer of WebViews before Android 5.0. */
	public static ValueCallback<Uri> uploadMessage;
	/** The pending file-chooser answer from Android 5.0 on. */
	public static ValueCallback<Uri[]> uploadMessageArray;

	/** Reports the page's loading progress, 0 to 100. */
	public interface ProgressListener {
		/**
		 * Called from onProgressChanged for each progress update the chrome client receives.
		 */
		void onProgress(int progress);
	}

	/** Same as the other form without a container: a page's full-screen view is not shown. */
	public static void setupWebView(Activity activity, WebView webView, WebViewClient webViewClient,
									String logFile, ProgressListener listener) {
		setupWebView(null, activity, webView, webViewClient, logFile, listener);
	}

	/**
	 * Turns on JavaScript, DOM storage, file access and mixed content, and sets webViewClient and
	 * a chrome client that reports progress to listener, starts the page's file chooser, appends
	 * the page's console messages to logFile (when not null) and shows a page's full-screen view
	 * (such as a video) over the WebView inside container (when not null).
	 */
	public static void setupWebView(final ViewGroup container, final Activity activity, final WebView webView,
									WebViewClient webViewClient, final String logFile, final ProgressListener listener) {
		// These settings belong to the WebView's own settings object, so they apply to every later
		// load in it.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		// setMixedContentMode exists only from API 21, hence the version guard; older WebViews
		// keep their default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebViewClient(webViewClient);
		// Each call installs a new anonymous chrome client with its own customView state and
		// replaces any earlier client; the upload fields it writes are static and shared.
		webView.setWebChromeClient(new WebChromeClient() {
			// Non-null exactly while a full-screen view is shown in container, so it doubles as
			// the "already showing" flag.
			private View customView;
			private CustomViewCallback customViewCallback;

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (listener != null) {
					listener.onProgress(newProgress);
				}
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				if (logFile != null) {
					// Each line is the level, then source:line, then the text, for example "ERROR
					// page.js:12 undefined is not a function".
					appendLine(logFile, consoleMessage.messageLevel() + " " + consoleMessage.sourceId() + ":"
							+ consoleMessage.lineNumber() + " " + consoleMessage.message());
				}
				// The base class returns false, so the message is still treated as unhandled.
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// With no container, or while another full-screen view is already shown, the
				// request is refused by telling the page at once that the view is hidden.
				if (container == null || customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				customViewCallback = callback;
				// The full-screen view fills container; the WebView is only hidden, not removed,
				// so it keeps its page.
				container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				// Guards against a hide with no matching show; it also covers a null container,
				// because customView is set only when container is non-null.
				if (customView == null) {
					return;
				}
				container.removeView(customView);
				webView.setVisibility(View.VISIBLE);
				// The callback is told only after the views are restored, and both fields are then
				// cleared so the next show is accepted.
				customViewCallback.onCustomViewHidden();
				customView = null;
				customViewCallback = null;
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
											 FileChooserParams fileChooserParams) {
				// A chooser left unanswered is answered with nothing, so that page can pick again.
				if (uploadMessageArray != null) {
					uploadMessageArray.onReceiveValue(null);
				}
				// The new callback stays pending until the activity's result for
				// FILE_CHOOSER_REQUEST_CODE answers it.
				uploadMessageArray = filePathCallback;
				try {
					// createIntent builds the picker intent from the page's accept types and mode.
					activity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					// Returning false tells the WebView that filePathCallback will not be invoked,
					// so the field is cleared rather than left pending.
					uploadMessageArray = null;
					return false;
				}
				return true;
			}

			/** Called by WebViews before Android 5.0 (not an override there). */
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				// Same replace-and-cancel rule as onShowFileChooser, using the single-Uri
				// callback.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
				}
				uploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// A null or empty accept type falls back to any MIME type.
				intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
				try {
					activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					// This path has no return value, so when no picker app exists the page is
					// answered with null directly.
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
			}
		});
	}

	/** Sets each "name=value" cookie of cookies for url in the WebView's cookie store. */
	public static void syncCookies(Context context, String url, List<String> cookies) {
		// A null or empty url, or a null list, does nothing; an empty list still turns cookies on
		// and flushes.
		if (TextUtils.isEmpty(url) || cookies == null) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Before API 21, CookieSyncManager must exist before flush calls
			// CookieSyncManager.getInstance().sync().
			CookieSyncManager.createInstance(context);
		}
		CookieManager cookieManager = CookieManager.getInstance();
		// Cookies are turned on for the app's WebViews as a whole, not only for url.
		cookieManager.setAcceptCookie(true);
		for (String cookie : cookies) {
			// Each entry goes to setCookie exactly as given, so it may carry attributes such as
			// Path after the name=value pair.
			cookieManager.setCookie(url, cookie);
		}
		flush();
	}

	/** Removes every cookie from the WebView's cookie store. */
	public static void clearCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// API 21 added this asynchronous form; a null callback means no completion is
			// reported.
			cookieManager.removeAllCookies(null);
		} else {
			cookieManager.removeAllCookie();
		}
		flush();
	}

	/**
	 * Writes pending cookie changes to storage, using CookieManager.flush from API 21 and
	 * CookieSyncManager.sync before that.
	 */
	private static void flush() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().flush();
		} else {
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Synchronized on the class, so console lines from several WebViews do not interleave. The
	 * file is opened in append mode and closed after every line, so nothing stays open between
	 * messages.
	 */
	private static synchronized void appendLine(String file, String line) {
		Writer writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(line + "\n");
		} catch (IOException e) {
			// A failed write is logged and the line is dropped; the exception never reaches the
			// chrome client.
			LogUtils.error("WebViewUtils", "cannot write " + file + ": " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
