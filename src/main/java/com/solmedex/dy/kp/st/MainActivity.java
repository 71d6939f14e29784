/*
 * Hosts the app's main web page in a WebView and links it to native features. initView either
 * sends a logged-out user to the login screen, or runs initWebView, first doing a background
 * re-login that refreshes the saved account info when asked to. initWebView sets up the view,
 * syncs cookies, registers nativeBridge and loads the saved start page. The WebViewClient keeps
 * only start-page-host links in the view and sends call, chat-scheme and outside links to other
 * activities; its error callback and the netError flag drive the no-network panel. Permission,
 * camera, album, file chooser and installer results come back through onRequestPermissionsResult
 * and onActivityResult, and results meant for the page are passed in with javascript: urls.
 */
package com.solmedex.dy.kp.st;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solmedex.dy.common_lib.OutLinkActivity;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.dialog.LoadingDialog;
import com.solmedex.dy.common_lib.utils.FileUtils;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.PermissionHelper;
import com.solmedex.dy.common_lib.utils.ToastUtils;
import com.solmedex.dy.common_lib.utils.WebViewUtils;
import com.solmedex.dy.kp.st.base.AppStorage;
import com.solmedex.dy.kp.st.base.STBaseActivity;
import com.solmedex.dy.kp.st.jsbridge.YoyaNativeBridge;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrLoginBean;
import com.solmedex.dy.kp.st.utils.ImageUploader;
import com.solmedex.dy.kp.st.utils.MiPushUtils;
import com.solmedex.dy.kp.st.utils.PushBindAccountManager;
import com.solmedex.dy.kp.st.utils.PushPrefs;
import com.solmedex.dy.kp.st.utils.UpdateManager;
import com.solmedex.dy.kp.st.view.ShareDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class MainActivity extends STBaseActivity implements View.OnClickListener {

    @Inject
    SharedPrefsHelper sharedPrefsHelper;
    @Inject
    NetRepository apiClient;
    @Inject
    YoyaNativeBridge nativeBridge;
    @BindView(R.id.ll_no_net)
    LinearLayout mLlNoNet;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Reloads the last page that started loading. Clearing netError first lets onPageFinished show
     * the WebView again. Does nothing if no page has started yet.
     */
    @OnClick(R.id.btn_retry)
    void onRetry(View v){
        if (currentUrl != null) {
            netError = false;
            mWebView.loadUrl(currentUrl);
        }

    }

    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;
    /**
     * Set in onPageStarted rather than on finish, so a page that fails to load still has its url
     * kept for onRetry.
     */
    private String currentUrl;
    /**
     * File the camera writes into. openCamera sets it, and it is uploaded when request code 4
     * returns OK, because that result carries no image data.
     */
    private String cameraImagePath;
    private DialogPlus pickPhotoDialog;
    /**
     * At most one upload dialog is kept. uploadImage dismisses any old one before showing a new
     * one.
     */
    private LoadingDialog uploadDialog;
    /**
     * Call intent held while CALL_PHONE is requested with code 88, so onRequestPermissionsResult
     * can start it once granted.
     */
    private Intent pendingCallIntent;

    /**
     * Set by onReceivedError and cleared only by onRetry. While it is set, onPageFinished leaves
     * the no-network panel in place instead of showing the WebView.
     */
    private boolean netError = false;
    /**
     * Copied from the need_login extra in initView. When true, the saved credentials are used to
     * log in again before the page loads.
     */
    private boolean needLogin = false;


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.debug("Url", "Url-->shouldOverrideUrlLoading:" + url);
            if (url.startsWith("tel:")) {
                // Keeps the text after the last slash. For tel:123 there is no slash, lastIndexOf
                // gives -1, and substring(0) keeps the whole url.
                String mobile = url.substring(url.lastIndexOf("/") + 1);
                Log.e("mobile----------->", mobile);
                pendingCallIntent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse(mobile);
                pendingCallIntent.setData(data);
                // Calls at once if CALL_PHONE is granted. Otherwise the intent waits in
                // pendingCallIntent for the code 88 result.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(pendingCallIntent);
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 88);
                }
            } else if (url.startsWith("mqqwpa")) {
                // The chat-scheme url goes to whatever app handles it. The catch turns "no handler
                // installed" into a toast instead of a crash.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(MainActivity.this, "请安装QQ客户端");
                }
            } else if (isSiteUrl(url)) {
                view.loadUrl(url);
            } else {
                // other sites open in the out-link page, which has no native bridge
                startActivity(new Intent(MainActivity.this, OutLinkActivity.class).putExtra("key_url", url));
            }
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentUrl = url;
            LogUtils.debug("Url", "Url-->onPageStarted:" + url);
            // The cookie is only looked up to log whether one exists for this url.
            String newCookie = CookieManager.getInstance().getCookie(url);
            LogUtils.debug("Url-->onPageStarted:" + " has cookie:" + (newCookie != null));

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug("Url", "Url-->onPageFinished:" + url);
            tvLoading.setVisibility(View.GONE);
            // After a failed load onReceivedError has already set netError, so the error panel
            // stays up instead of being swapped for the WebView.
            if (!netError) {
                mWebView.setVisibility(View.VISIBLE);
                mLlNoNet.setVisibility(View.GONE);

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.debug("Url", "Url-->onReceivedError:" + description);
            tvLoading.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            mLlNoNet.setVisibility(View.VISIBLE);
            netError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };
    /**
     * Created with the activity on the main thread. It delays the camera and album launches and is
     * passed to the push account binding.
     */
    private Handler handler = new Handler();

    /** True when the url is on the host of the saved site's page, the one the bridge is meant for. */
    private boolean isSiteUrl(String url) {
        String[] accountInfo = PushPrefs.getAccountInfo(context);
        return accountInfo != null && accountInfo[6] != null
                && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(accountInfo[6]).getHost());
    }

    /** Escapes text so it stays a plain JS string literal inside a javascript: url. */
    private static String escapeJs(String text) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example, O'Neil becomes O\'Neil. A percent sign becomes %25 so it
        // survives the decoding of the javascript: url.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void initView() {

        if (PushPrefs.isLoggedOut(MainActivity.this)) {
            startActivity(new Intent(MainActivity.this, StGrLoginActivity.class));
            finish();
        } else {
            needLogin = getIntent().getBooleanExtra("need_login", false);
            getPersistentComponent().injectMainActivity(this);
            if (needLogin) {
                loginInBackground();
            } else {
                initWebView();
            }
            PermissionHelper.checkNotificationPermission(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug("on new Intent:");
        MiPushUtils.openMiPushUrl(intent, this, mWebView);
    }

    /**
     * Logs in again with the credentials saved at indexes 0 and 1. If no account info is saved it
     * returns early, and the WebView is never set up. The request runs on the io scheduler,
     * results arrive on the main thread, and the subscription is handed to addDisposable.
     */
    private void loginInBackground() {
        final String[] userInfo = PushPrefs.getAccountInfo(this);
        if (userInfo == null) {
            LogUtils.debug("doLoginBackground user info is null");
            return;
        }
        apiClient.loginStgr(sharedPrefsHelper,
                userInfo[0], userInfo[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StGrLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("doLoginBackground onSubscribe");
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(StGrLoginBean stGrLoginBean) {
                        handleLoginResult(stGrLoginBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure, such as the network or the response, the message is
                        // toasted and the bridge is asked to show the login page.
                        LogUtils.debug("doLoginBackground onError");
                        e.printStackTrace();
                        ToastUtils.showToast(MainActivity.this, e.getMessage());
                        nativeBridge.jump2LoginPage();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("doLoginBackground onComplete");
                    }

                    // Code 200 means success. The returned user and site fields are saved with the
                    // same credentials before initWebView runs, so it reads the fresh start url.
                    // Any other code shows the server message and goes to login.
                    public void handleLoginResult(StGrLoginBean stGrLoginBean) {
                        LogUtils.debug("doLoginBackground onNext code:" + stGrLoginBean.getCode());
                        if (stGrLoginBean.getCode() == 200) {
                            // Appending "" turns the user type into a String for saveAccountInfo.
                            String userType = stGrLoginBean.getData().getUser().getUser_type() + "";
                            String userId = stGrLoginBean.getData().getUser().getUser_id();
                            String siteId = stGrLoginBean.getData().getUser().getSite_id();
                            String siteNumber = stGrLoginBean.getData().getSiteInfo().getSite_code();
                            String redirectUrl = stGrLoginBean.getData().getSiteInfo().getRedirect_url();
                            PushPrefs.saveAccountInfo(context, userInfo[0], userInfo[1], userType, userId, siteId, siteNumber, redirectUrl);
                            initWebView();
                        } else {
                            ToastUtils.showToast(MainActivity.this, stGrLoginBean.getMsg());
                            nativeBridge.jump2LoginPage();
                        }
                    }
                });
    }


    public WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();

        if (!UpdateManager.dismissable && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ToastUtils.showToast(this, "请更新到最新版本");
            Process.killProcess(Process.myPid());
            return;
        }

        if (!UpdateManager.dismissable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (UpdateManager.installPermissionMissing) {
                return;
            }
            ToastUtils.showToast(this, "请更新到最新版本");
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still whole.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Result of the CALL_PHONE request made in shouldOverrideUrlLoading. The call starts
            // only if every returned result is granted; an empty result array does nothing.
            case 88:
                if (pendingCallIntent == null || grantResults.length < 1) {
                    return;
                }

                for (final int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                startActivity(pendingCallIntent);
                // Cleared so that a later grant cannot repeat the same call.
                pendingCallIntent = null;
                break;

            // A grant installs the downloaded apk if its path is known. A denial opens the
            // unknown-app-sources settings, and returning from there arrives as code 4371 in
            // onActivityResult.
            case 4370:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(UpdateManager.apkPath)) {
                        UpdateManager.openApk(UpdateManager.apkPath, this);
                    }
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 4371);
                }
                break;
        }
    }


    /**
     * Client, cookies and bridge are all in place before any loadUrl, so the first request carries
     * the cookies and the first page can reach the bridge. A push intent loads its own url and
     * skips both the update check and the start page.
     */
    private void initWebView() {
        PushBindAccountManager.getInstance().bindAccount(this, apiClient, handler);

        WebViewUtils.setupWebView(rlContainer, this, mWebView, webViewClient, AppStorage.logFile, new WebViewUtils.ProgressListener() {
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
        List<String> cookies = apiClient.getCookies();
        // Adds czlgin=1 to the list from apiClient. add needs a list that accepts additions, or it
        // throws UnsupportedOperationException.
        cookies.add("czlgin=1");
        String[] accountInfo = PushPrefs.getAccountInfo(context);
        if (accountInfo != null) {
            // Cookies are synced for accountInfo[6], the same url that is loaded below.
            WebViewUtils.syncCookies(this, accountInfo[6], cookies);
        }
        // The page reaches nativeBridge as the JS object yoyaNativeBridge.
        mWebView.addJavascriptInterface(nativeBridge, "yoyaNativeBridge");

        if (MiPushUtils.isMiPushIntent(getIntent())) {
            MiPushUtils.openMiPushUrl(getIntent(), this, mWebView);
            return;
        }
        UpdateManager.checkUpdate(this, apiClient);
        // A missing or empty start url sends the user to login instead of loading a blank page.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo[6])) {
            mWebView.loadUrl(accountInfo[6]);
        } else {
            nativeBridge.jump2LoginPage();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.loadUrl("javascript:emitNativeBack()");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        nativeBridge.handleFileChoserCallBack(requestCode, resultCode, intent);
        if (requestCode == WebViewUtils.FILE_CHOOSER_REQUEST_CODE) {
            // No pending file callback means there is nothing to answer.
            if (WebViewUtils.uploadMessage == null && WebViewUtils.uploadMessageArray == null) {
                return;
            }
            // A cancelled result or a missing intent gives null, which tells the single-file
            // callback nothing was chosen.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // The array callback takes precedence. Each callback is answered once and then
            // cleared, so a stale one is never reused.
            if (WebViewUtils.uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (WebViewUtils.uploadMessage != null) {
                WebViewUtils.uploadMessage.onReceiveValue(result);
                WebViewUtils.uploadMessage = null;
            }
        } else if (requestCode == 4371) {
            installPendingApk();
        } else if (requestCode == 4113 && resultCode == RESULT_OK) {
            String qrCode = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(qrCode)) {
                String escapedCode = escapeJs(qrCode);
                mWebView.loadUrl("javascript:onQrResult2H5('" + escapedCode + "')");
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            ToastUtils.showToast(this, "照片选择回调");
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                Uri selectedImage = intent.getData();
                LogUtils.debug("图片选择==>" + selectedImage.toString());
                String imgPath = FileUtils.getPathFromUri(this, selectedImage);
                LogUtils.debug("图片选择==>" + imgPath);
                uploadImage(imgPath);
            } catch (Exception e) {
                String msg = "图片选择异常==>" + e.getMessage();
                LogUtils.error(msg);
                ToastUtils.showToast(this, msg);
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            uploadImage(cameraImagePath);
        }
    }

    /**
     * The page gets the outcome through onImageUploadApp: the uploaded url on success, the escaped
     * error message on failure. onFailure and onFinish both dismiss the dialog, and an exception
     * thrown while starting the upload is reported by toast.
     */
    private void uploadImage(String imgPath) {
        try {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }
            uploadDialog = new LoadingDialog(this, "上传中");
            uploadDialog.show();
            ImageUploader.uploadImage(imgPath, apiClient, new ImageUploader.UploadCallback() {
                @Override
                public void onResult(String url) {
                    mWebView.loadUrl("javascript:onImageUploadApp('" + url + "')");
                }

                @Override
                public void onFailure(Throwable t) {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    // String.valueOf turns a null message into "null", so escapeJs never receives
                    // null.
                    mWebView.loadUrl("javascript:onImageUploadApp('" + escapeJs(String.valueOf(t.getMessage())) + "')");
                }

                @Override
                public void onFinish() {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            String msg = "图片选择异常==>" + e.getMessage();
            LogUtils.error(msg);
            ToastUtils.showToast(this, msg);
        }
    }

    /**
     * Clearing installPermissionMissing first means the next onResume enforces a required update
     * again. Does nothing if no apk has been downloaded.
     */
    private void installPendingApk() {
        UpdateManager.installPermissionMissing = false;
        if (TextUtils.isEmpty(UpdateManager.apkPath)) {
            return;
        }

        // From Android O, installing needs canRequestPackageInstalls. Without it a required update
        // kills the process, and an optional one only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                UpdateManager.openApk(UpdateManager.apkPath, this);
            } else {
                ToastUtils.showToast(this, "未允许安装未知应用，安装失败");
                if (!UpdateManager.dismissable) {
                    Process.killProcess(Process.myPid());
                }
            }
        } else {
            UpdateManager.openApk(UpdateManager.apkPath, this);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != WebViewUtils.FILE_CHOOSER_REQUEST_CODE || WebViewUtils.uploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        WebViewUtils.uploadMessageArray.onReceiveValue(results);
        WebViewUtils.uploadMessageArray = null;
    }

    @OnClick(R.id.tv_load)
    public void onViewClicked() {
        ShareDialog shareDialog = new ShareDialog(context, R.style.Notitle );
        shareDialog.setOwnerActivity((Activity) context);
        shareDialog.show();

    }

    /**
     * Built on the first call and reused after. Its three option views report to onClick in this
     * activity.
     */
    public void showPhotoDialog() {
        if (pickPhotoDialog == null){
            pickPhotoDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_pic_select))
                    .setCancelable(false)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // clicks are handled by the view listeners set below
                        }
                    })
                    .create();
            View holderView = pickPhotoDialog.getHolderView();
            holderView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
            holderView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            holderView.findViewById(R.id.tv_chose_from_album).setOnClickListener(this);
            pickPhotoDialog.show();
        } else {
            pickPhotoDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                pickPhotoDialog.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                }, 100);
                break;
            case R.id.tv_cancel:
                pickPhotoDialog.dismiss();
                break;
            case R.id.tv_chose_from_album:
                pickPhotoDialog.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openAlbum();
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Creates an empty file and records its path before launching the camera, because uploadImage
     * later reads that path. A failed create is ignored and the camera is still launched.
     */
    private void openCamera() {
        // 获取存储路径
        String newImagePath = AppStorage.newImagePath();
        File file = new File(newImagePath);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (Exception e) {
        }
        cameraImagePath = file.getAbsolutePath();
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri outputFileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(this, "com.solmedex.dy.kp.st.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            outputFileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, 4);
    }

    //打开相册
    private void openAlbum() {
        // Picks one image from external media. The result arrives as request code 3.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 3);

    }

}
