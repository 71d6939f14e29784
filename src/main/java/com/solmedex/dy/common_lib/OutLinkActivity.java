/*
 * Shows an external page in a WebView, with the title, URL and optional title-bar colour taken
 * from intent extras. initView applies the title and colour, then setupWebView configures the
 * WebView through WebViewUtils and loads the URL. The WebViewClient keeps navigation inside the
 * WebView, records each started page so the retry button can reload it, and switches between the
 * page and the no-network panel by the hasError flag. A progress listener updates the loading text
 * and hides it at 100 percent.
 */
package com.solmedex.dy.common_lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmedex.dy.common_lib.ui.base.BaseActivity;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.WebViewUtils;

public class OutLinkActivity extends BaseActivity {
	@BindView(R2.id.web_view)
	WebView mWebView;
	@BindView(R2.id.tv_title)
	TextView tvTitle;
	@BindView(R2.id.tv_loading)
	TextView tvLoading;
	@BindView(R2.id.ll_no_net)
	LinearLayout mLlNoNet;
	@BindView(R2.id.btn_retry)
	Button mBtnRetry;
	@BindView(R2.id.pl_top)
	View vTitleBg;

	private String title = "";
	private String url = "";
	/**
	 * URL of the page last started, set in onPageStarted; it stays null until then, so a retry
	 * before any page starts does nothing.
	 */
	private String currentUrl;
	/**
	 * Set by onReceivedError and cleared only by onRetry; while it is true, onPageFinished leaves
	 * the no-network panel showing instead of the page.
	 */
	private boolean hasError = false;
	private String colorHex;

	@Override
	public int getLayoutId() {
		return R.layout.activity_out_link;
	}

	@OnClick(R2.id.ll_back)
	void onViewClick(View view) {
		if (view.getId() == R.id.ll_back) {
			finish();
		}
	}

	@OnClick(R2.id.btn_retry)
	void onRetry(View view) {
		if (currentUrl != null) {
			hasError = false;
			mWebView.loadUrl(currentUrl);
		}
	}

	@Override
	public void initView() {
		title = getIntent().getStringExtra("key_title");
		url = getIntent().getStringExtra("key_url");
		colorHex = getIntent().getStringExtra("key_color");

		tvTitle.setText(title);
		// colorHex is a string Color.parseColor accepts, such as "#3F51B5"; any other non-empty
		// value leaves the default colours. It is parsed once here and once more for the status bar.
		if (!TextUtils.isEmpty(colorHex)) {
			try {
				vTitleBg.setBackgroundColor(Color.parseColor(colorHex));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(Color.parseColor(colorHex));
				}
			} catch (IllegalArgumentException e) {
				// the title bar and status bar keep their default colours
			}
		}
		setupWebView();
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.error("Url", "Url-->shouldOverrideUrlLoading:" + url);
			// Loading the URL here and returning true keeps link clicks inside this WebView
			// instead of handing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			currentUrl = url;
			LogUtils.error("Url", "Url-->onPageStarted:" + url);
			String newCookie = CookieManager.getInstance().getCookie(url);
			// Only whether a cookie exists is logged, never its value.
			LogUtils.debug("Url-->onPageStarted: newCookie:" + (newCookie != null ? "<hidden>" : "null"));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.error("Url", "Url-->onPageFinished:" + url);
			tvLoading.setVisibility(View.GONE);
			// An error page also fires onPageFinished, so this flag stops it from hiding the
			// no-network panel.
			if (!hasError) {
				mWebView.setVisibility(View.VISIBLE);
				mLlNoNet.setVisibility(View.GONE);
			}
		}

		/**
		 * 报告错误信息
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtils.error("Url", "Url-->onReceivedError:" + description);
			tvLoading.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
			mLlNoNet.setVisibility(View.VISIBLE);
			hasError = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};

	/**
	 * 设置WEBVIEW
	 */
	private void setupWebView() {
		WebViewUtils.setupWebView(this, mWebView, webViewClient, null, new WebViewUtils.ProgressListener() {
			@Override
			public void onProgress(int progress) {
				if (tvLoading != null) {
					tvLoading.setText("加载中,请稍后...  " + progress + "%");
					if (progress == 100) {
						tvLoading.setVisibility(View.GONE);
					}
				}
			}
		});
		mWebView.loadUrl(url);
	}
}
