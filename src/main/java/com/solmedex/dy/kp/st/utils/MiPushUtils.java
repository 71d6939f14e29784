/*
 * Recognizes intents that carry a push message bundle and loads that message's "url" extra into
 * the given WebView on the UI thread. openMiPushUrl checks the intent with isMiPushIntent first. A
 * message with no extras, an empty url, or a scheme other than http or https loads nothing.
 */
package com.solmedex.dy.kp.st.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.solmedex.dy.common_lib.utils.LogUtils;

public class MiPushUtils {
	public static boolean isMiPushIntent(Intent intent) {
		Bundle bundle = intent.getBundleExtra("MiPush");
		boolean mipushIntent = intent.getBooleanExtra("", false);
		LogUtils.debug(mipushIntent + " bundle: " + bundle);
		// Both the boolean flag and the "MiPush" bundle must be present; a missing flag reads as
		// false.
		return (mipushIntent && (bundle != null));
	}
	
	public static void openMiPushUrl(Intent intent, final Activity activity, final WebView webView) {
		if (isMiPushIntent(intent)) {
			Bundle bundle = intent.getBundleExtra("MiPush");
			// Sets the flag to false on the activity's current intent, so a later isMiPushIntent
			// check on that intent returns false.
			activity.getIntent().putExtra("",false);
			
			final MiPushMessage miPushMessage = MiPushMessage.fromBundle(bundle);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtils.debug("doMiPush miPushMessage.getExtra():" + miPushMessage.getExtra());
					if (miPushMessage.getExtra() != null) {
						String url = miPushMessage.getExtra().get("url");
						if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
							LogUtils.debug("doMiPush url:" + url);
							webView.loadUrl(url);
						}
					}
				}
			});
		}
	}

	private static boolean isWebUrl(String url) {
		// Trimming first lets a url padded with spaces still yield its scheme; the
		// case-insensitive match also accepts "HTTPS".
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
