/*
 * Binds the device's push registration id to the signed-in account on the server, with delayed
 * retries posted to a Handler the caller supplies. bindAccount reads the registration id and
 * account fields from PushPrefs. If the id is missing, it asks the app to register and tries again
 * five seconds later; if only account fields are missing, it logs and stops. Otherwise it calls
 * NetRepository.bindIm off the main thread. A 200 code clears the bind flag and resets the retry
 * counter; any other code, or an error, schedules another attempt an hour later until more than
 * ten failures have been counted.
 */
package com.solmedex.dy.kp.st.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.kp.st.base.STApp;
import com.solmedex.dy.kp.st.net.BaseUrlManager;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.BindImBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 推送绑定用户帐号
 */
public class PushBindAccountManager {

    private static PushBindAccountManager instance;
    /**
     * Static, so failures are counted across all bindAccount calls and reset only by a 200
     * response; each failure adds one, and retrying stops once it exceeds 10, so the eleventh
     * failure in a row schedules nothing.
     */
    private static int retryCount = 0;

    private PushBindAccountManager() {
    }

    public static PushBindAccountManager getInstance() {
        if (instance == null) {
            instance = new PushBindAccountManager();
        }
        return instance;
    }

    public void bindAccount(final Context context, final NetRepository netRepository, final Handler handler) {

        // The array must hold at least six entries, because indices 2 to 5 are read below; index 5
        // serves both as the url path segment and as the last bindIm argument.
        String[] userInfos = PushPrefs.getAccountInfo(context);
        final String regId = PushPrefs.getRegId(context);

        if (TextUtils.isEmpty(regId) || TextUtils.isEmpty(userInfos[2]) || TextUtils.isEmpty(userInfos[3])
                || TextUtils.isEmpty(userInfos[4]) || TextUtils.isEmpty(userInfos[5])) {
            //先注册
            if ( TextUtils.isEmpty(regId)) {
                // Only a missing registration id triggers registration. The 5 s retry reads the
                // preferences again, so it keeps repeating every five seconds while the id stays
                // empty, and retryCount does not limit it.
                STApp.registerPush();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindAccount(context, netRepository, handler);
                    }
                }, 5000);
            }

            // Runs after the retry is scheduled, so this call always returns without binding when
            // any field is empty.
            LogUtils.error("PushBindAccountManager bind account failed.regid,siteid,userid or user type is null or is not need bind.");
            return;
        }

        LogUtils.debug("PushBindAccountManager bind account regid:" + regId + " userInfos:" + userInfos[0]);

        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // When the stored local flag is set, the saved "url_kp" value is the base url; otherwise
        // the url is pjUrl plus account field 5 plus a separator, so field 5 "abc" gives pjUrl +
        // "abc/" on Android.
        final boolean isUseLocal = sharedPreferences.getBoolean("is_use_local", false);
        final String localUrl = sharedPreferences.getString("url_kp", "");

        netRepository.bindIm(isUseLocal ? localUrl : BaseUrlManager.pjUrl + userInfos[5] + File.separator,
                userInfos[4],
                regId,
                userInfos[3],
                userInfos[2],
                userInfos[5])
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BindImBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BindImBean bindImBean) {
                        LogUtils.debug("PushBindAccountManager bind account onNext bindImBean:" + bindImBean);
                        if (bindImBean != null) {
                            LogUtils.debug("PushBindAccountManager bind account onNext bindImBean.code:" + bindImBean.code);
                            // A response with any other code counts as a failure, just as onError
                            // does.
                            if (200 == bindImBean.code) {
                                PushPrefs.setBindFlag(context, false);
                                retryCount = 0;
                            } else {
                                retryCount++;
                                if (retryCount <= 10) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            bindAccount(context, netRepository, handler);
                                        }
                                    }, 3600_000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("PushBindAccountManager bind account error:" + e.getMessage());
                        retryCount++;
                        if (retryCount <= 10) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bindAccount(context, netRepository, handler);
                                }
                            }, 3600_000);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("PushBindAccountManager bind account onComplete:");
                    }
                });

    }
}
