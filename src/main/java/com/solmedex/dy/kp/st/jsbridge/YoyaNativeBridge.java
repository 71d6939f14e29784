/*
 * Native object exposed to a page's JavaScript in a WebView. Each @JavascriptInterface method lets
 * the page trigger navigation, logout, downloads, pickers, sharing, location lookup or a silent
 * re-login. The context must be the hosting MainActivity, since most methods cast it. JavaScript
 * calls arrive off the main thread, so UI work is posted with runOnUiThread. Results reach the
 * page either as return values or by loading javascript: URLs into the activity's WebView. The
 * host must forward activity results with request code 1 to handleFileChoserCallBack.
 */
package com.solmedex.dy.kp.st.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.solmedex.dy.common_lib.OutLinkActivity;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.utils.DeviceUtils;
import com.solmedex.dy.common_lib.utils.FileUtils;
import com.solmedex.dy.common_lib.utils.WebViewUtils;
import com.solmedex.dy.common_lib.utils.cookie.CookieCache;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.QRCodeCaptureActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.SettingActivity;
import com.solmedex.dy.kp.st.base.STApp;
import com.solmedex.dy.kp.st.login.stgr.StGrLoginActivity;
import com.solmedex.dy.kp.st.net.BaseUrlManager;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrLoginBean;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrSiteInfoBean;
import com.solmedex.dy.kp.st.utils.BDLocationManager;
import com.solmedex.dy.kp.st.utils.ImageUploader;
import com.solmedex.dy.kp.st.utils.NetworkUtils;
import com.solmedex.dy.kp.st.utils.PushPrefs;
import com.solmedex.dy.kp.st.view.ShareDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class YoyaNativeBridge {
    /**
     * Expected to be a MainActivity; most methods cast it to MainActivity or Activity.
     */
    private Context mContext;
    /**
     * Time in milliseconds of the last exitApp call that showed the warning toast; 0 until the
     * first call.
     */
    private long mExitTime;
    private NetRepository mNetManager;
    private SharedPrefsHelper mPreferencesHelper;
    /**
     * Shared instance fetched with the application context; this constructor sets its listener.
     */
    private BDLocationManager mBDLocationManager;

    public YoyaNativeBridge(Context context, NetRepository netRepository, SharedPrefsHelper preferencesHelper) {
        mContext = context;
        mNetManager = netRepository;
        mPreferencesHelper = preferencesHelper;
        mBDLocationManager = BDLocationManager.getInstance(context.getApplicationContext());
        // Location results are pushed to the page by calling its global onGetBDLocation function,
        // with the result string placed inside single quotes in the script.
        mBDLocationManager.setListener(new BDLocationManager.BDLocationManagerListener() {
            @Override
            public void onReceiveLocation(final String result, final int type) {
                com.solmedex.dy.common_lib.utils.LogUtils.error("onReceiveLocation====result:" + result + ";type:" + type);
                // A null context passes the cast as null and is caught by the check, while any
                // other non-MainActivity context throws ClassCastException here.
                final MainActivity mainActivity = (MainActivity) mContext;
                if (null != mainActivity) {
                    // loadUrl is posted to the UI thread because WebView methods must be called
                    // there.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebView webView = mainActivity.getWebView();
                            if (null != webView) {
                                webView.loadUrl("javascript:onGetBDLocation('" + result + "')");
                            }
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void jump2LoginPage() {
        com.solmedex.dy.common_lib.utils.LogUtils.debug("YoyaNativeBridge========jump2LoginPage");
        // The cast makes this method require a MainActivity host.
        MainActivity mainActivity = (MainActivity) mContext;
        CookieCache.clear();
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = mainActivity.getWebView();
                if (null != webView) {
                    webView.clearHistory();
                    webView.clearCache(true);
                }
                WebViewUtils.clearCookies();
                // commit writes synchronously, so the blanked user_info and local-URL settings are
                // stored before the helper's clear and the switch to the login screen.
                SharedPreferences.Editor editor = mPreferencesHelper.getPreferences().edit();
                editor.putString("user_info", "");
                editor.putBoolean("is_use_local", false);
                editor.putString("local_url", "");
                editor.commit();
                mPreferencesHelper.clear();
                mainActivity.startActivity(new Intent(mContext, StGrLoginActivity.class));
                PushPrefs.setLoggedOut(mainActivity, true);
                mainActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void jump2RegistPage() {
        com.solmedex.dy.common_lib.utils.LogUtils.debug("YoyaNativeBridge========jump2RegistPage");
    }

    @JavascriptInterface
    public void jump2SettingPage() {
        com.solmedex.dy.common_lib.utils.LogUtils.debug("YoyaNativeBridge========jump2SettingPage");
        // Starts SettingActivity directly from the JavaScript thread, using the host context.
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    @JavascriptInterface
    public String getRequestUrl() {
        SharedPreferences preferences = mPreferencesHelper.getPreferences();
        String siteCode = preferences.getString("site_code", "");
        if (com.solmedex.dy.common_lib.ui.validation.Validator.isEmpty(siteCode)) {
            return BaseUrlManager.baseUrl;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(BaseUrlManager.baseUrl).append(siteCode);
        com.solmedex.dy.common_lib.utils.LogUtils.debug("YoyaNativeBridge========getRequestUrl:" + sb.toString());
        return sb.toString();
    }

    @JavascriptInterface
    public void downloadFile(final String downFileUrl) {
        if (!com.solmedex.dy.common_lib.ui.validation.Validator.isEmpty(downFileUrl)) {
            com.solmedex.dy.common_lib.utils.LogUtils.debug("YoyaNativeBridge========downloadFile:" + downFileUrl);
            mNetManager.fetchRawPage(downFileUrl, "", null).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            com.solmedex.dy.common_lib.utils.LogUtils.debug("downloadFile onSubscribe");
                        }

                        @Override
                        public void onNext(ResponseBody body) {
                            com.solmedex.dy.common_lib.utils.LogUtils.debug("downloadFile onNext");
                            try {
                                String fileName = FileUtils.getFileName(downFileUrl);
                                // A name with a path separator, or one equal to "." or "..",
                                // becomes an IOException, which the catch below turns into the
                                // failure toast.
                                if (!isPlainFileName(fileName)) {
                                    throw new IOException("invalid file name: " + fileName);
                                }
                                // body.bytes() reads the whole response into memory before
                                // anything is written.
                                com.solmedex.dy.common_lib.utils.FileUtils.writeBytesToFile(BaseUrlManager.fileDirectory + fileName, body.bytes());
                                Toast.makeText(mContext, "文件已下载到:" + BaseUrlManager.fileDirectory + FileUtils.getFileName(downFileUrl), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                com.solmedex.dy.common_lib.utils.LogUtils.error("saveFileFrom ResponseBody error:::::" + e.getMessage());
                                Toast.makeText(mContext, "文件下载失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.solmedex.dy.common_lib.utils.LogUtils.debug("downloadFile onError:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            com.solmedex.dy.common_lib.utils.LogUtils.debug("downloadFile onComplete");
                        }
                    });
        }
    }

    /**
     * Accepts a name only if it contains neither '/' nor '\' and is not "." or ".."; null counts
     * as plain. For example, "a.pdf" passes, while "../a.pdf" and ".." fail.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    @JavascriptInterface
    public void openFileChoser() {
        com.solmedex.dy.common_lib.utils.LogUtils.debug("YoyaNativeBridge========openFileChoser");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);

    }

    /**
     * Acts only on request code 1 with RESULT_OK and non-null data. It resolves the picked Uri to
     * a path and compares the extension, ignoring case, with jpg, png, jpeg and gif. Any other
     * extension shows an unsupported-format toast, and an accepted image has its path logged.
     */
    public void handleFileChoserCallBack(int requestCode, int resultCode, Intent data) {
        if(requestCode != 1)
            return;
        if (data == null)
            return;
        if(resultCode != Activity.RESULT_OK)
            return;
        final int apiLevel = android.os.Build.VERSION.SDK_INT;
        String path = com.solmedex.dy.common_lib.utils.FileUtils.getPathFromUri(mContext, data.getData());
        String extension = com.solmedex.dy.common_lib.utils.FileUtils.getFileExtension(path);
        Log.d("test", "文件后缀＝＝＝"+ extension);
        if (!"jpg".equalsIgnoreCase(extension) &&
                !"png".equalsIgnoreCase(extension) &&
                !"jpeg".equalsIgnoreCase(extension) &&
                !"gif".equalsIgnoreCase(extension)) {
            Toast.makeText(mContext, "暂不支持此格式的文件", Toast.LENGTH_SHORT).show();
        } else {
            new File(path);
            com.solmedex.dy.common_lib.utils.LogUtils.debug("test", "apiLevel->" + apiLevel);
            com.solmedex.dy.common_lib.utils.LogUtils.debug("test", "path->" + path);
        }
    }

    public void logout() {

    }

    @JavascriptInterface
    public void exitApp() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else
            System.exit(0);
    }

    @JavascriptInterface
    public boolean detectOnline() {
        return NetworkUtils.getNetworkType(mContext) != 0;
    }

    @JavascriptInterface
    public void scanQrCode() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).startActivityForResult(new Intent(mContext, QRCodeCaptureActivity.class), 0x1011);
            }
        });
    }

    @JavascriptInterface
    public String getAppInfo() {
        String regid = PushPrefs.getRegId(mContext);
        String[] userInfo = PushPrefs.getAccountInfo(mContext);
        // Requires the stored account array to have at least five entries when present; with no
        // account stored, site_id is null.
        String siteid = userInfo == null ? null : userInfo[4];
        StGrSiteInfoBean siteInfoBean = PushPrefs.getObject(mContext, StGrSiteInfoBean.class);
        Map<String, Object> map = new HashMap<>();
        map.put("app_type", 1);
        map.put("site_id", siteid);
        map.put("regId", regid);
        map.put("im_type", 1);
        map.put("client_code", DeviceUtils.getClientCode(STApp.getContext()));
        map.put("dev_type", 2);
        if (siteInfoBean != null) {
            map.put("base_cdn", siteInfoBean.getBase_cdn());
            map.put("cz_cdn", siteInfoBean.getCz_cdn());
            map.put("kp_cdn", siteInfoBean.getKp_cdn());
            map.put("register_cdn", siteInfoBean.getRegister_cdn());
            map.put("terminal_cdn", siteInfoBean.getTerminal_cdn());
            map.put("zzcz_cdn", siteInfoBean.getZzcz_cdn());
        }
        String result = com.solmedex.dy.common_lib.utils.GsonUtils.toJson(map);
        com.solmedex.dy.common_lib.utils.LogUtils.debug("getAppInfo===" + result);
        return result;
    }

    @JavascriptInterface
    public void jump2Gallery() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                innerIntent.setType("image/*");
                ((Activity) mContext).startActivityForResult(innerIntent, 2);
            }
        });
    }

    @JavascriptInterface
    public void quickLoginApp(final String url) {
        Log.e("quickLoginApp", "quickLoginApp======url:" + url);
        if (null != mContext) {
            final String[] user = PushPrefs.getAccountInfo(mContext);
            if (null == user) {
                com.solmedex.dy.common_lib.utils.LogUtils.debug("quickLoginApp user info is null");
            } else {
                CookieCache.clear();
                // The request runs on the io scheduler and the callbacks run on the main thread,
                // so the toasts and WebView calls below are already on the UI thread.
                mNetManager.loginStgr(mPreferencesHelper, user[0], user[1]).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StGrLoginBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                com.solmedex.dy.common_lib.utils.LogUtils.debug("quickLoginApp onSubscribe");
                                if (null != mContext) {
                                    ((MainActivity) mContext).addDisposable(d);
                                }
                            }

                            @Override
                            public void onNext(StGrLoginBean bean) {
                                com.solmedex.dy.common_lib.utils.LogUtils.debug("quickLoginApp onNext code:" + bean.getCode());
                                if (null != mContext) {
                                    // Code 200 means success. The repository's cookies, plus an
                                    // extra czlgin=1, are synced into the WebView for the address
                                    // at index 6 of the account info, and only then is url loaded.
                                    // Any other code shows the server message and falls back to
                                    // jump2LoginPage.
                                    if (bean.getCode() == 200) {
                                        List<String> cookies = mNetManager.getCookies();
                                        cookies.add("czlgin=1");
                                        com.solmedex.dy.common_lib.utils.WebViewUtils.syncCookies(mContext, user[6], cookies);
                                        ((MainActivity) mContext).getWebView().loadUrl(url);
                                    } else {
                                        com.solmedex.dy.common_lib.utils.ToastUtils.showToast(mContext, bean.getMsg());
                                        jump2LoginPage();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                com.solmedex.dy.common_lib.utils.LogUtils.debug("doLoginBackground onError");
                                e.printStackTrace();
                                // Any failure shows its message and logs the user out through
                                // jump2LoginPage.
                                if (null != mContext) {
                                    com.solmedex.dy.common_lib.utils.ToastUtils.showToast(mContext, e.getMessage());
                                    jump2LoginPage();
                                }
                            }

                            @Override
                            public void onComplete() {
                                com.solmedex.dy.common_lib.utils.LogUtils.debug("doLoginBackground onComplete");
                            }
                        });
            }
        }
    }

    @JavascriptInterface
    public void jump2OutlinkPage(final String title, final String url, final String color) {
        Log.e("quickLoginApp", "title:" + title + ";quickLoginApp======url:" + url);
        if (null != mContext) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, OutLinkActivity.class);
                    intent.putExtra("key_title", title);
                    intent.putExtra("key_url", url);
                    intent.putExtra("key_color", color);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @JavascriptInterface
    public void share(final String imgUrl) {
        Log.e("share", "share imgUrl:" + imgUrl);

        if (null != mContext) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        ShareDialog shareDialog = new ShareDialog(mContext, R.style.Notitle);
                        shareDialog.setImageUrl(imgUrl);
                        shareDialog.setOwnerActivity((Activity) mContext);
                        shareDialog.show();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void changeStatusColor(final String color) {
        if (null != mContext) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(color) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            ((Activity) mContext).getWindow().setStatusBarColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            // a colour Color.parseColor does not know leaves the bar as it is
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void getBDLocation() {

        if (null != mBDLocationManager) {
            mBDLocationManager.requestLocation();
        }
    }

    @JavascriptInterface
    public void uploadImage(String token, String imgName, String siteID, String autograph) {
        com.solmedex.dy.common_lib.utils.LogUtils.debug("YoyaNativeBridge========uploadImage=>" + token + ";" + imgName + ";" + siteID + ";" + autograph);
        if (null != mContext) {
            final MainActivity mainActivity = (MainActivity) mContext;
            ImageUploader.uploadToken = token;
            CookieCache.token = token;

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.showPhotoDialog();
                }
            });

        }
    }
}
