/*
 * Checks the server for a newer build, offers it in a confirm dialog, downloads the APK and starts
 * the system installer. checkUpdate compares the current version code with the server's build
 * number and calls showUpdateDialog when the server's number is higher. Confirming calls
 * downloadApk, which copies the response body to external storage and shows progress in a
 * notification. It then opens the installer through openApk or, on Android 8.0 and later without
 * install permission, requests that permission. Static fields record whether the update may be
 * dismissed, the saved APK path and whether install permission was missing.
 */
package com.solmedex.dy.kp.st.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solmedex.dy.common_lib.dialog.ConfirmDialog;
import com.solmedex.dy.common_lib.dialog.LoadingDialog;
import com.solmedex.dy.common_lib.http.callback.DownloadCallback;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.common_lib.utils.VersionUtils;
import com.solmedex.dy.kp.st.MainActivity;
import com.solmedex.dy.kp.st.R;
import com.solmedex.dy.kp.st.net.NetRepository;
import com.solmedex.dy.kp.st.net.beans.UpdateInfoBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateManager {
    /**
     * Set to false when a forced update download starts; nothing in this class sets it back to
     * true.
     */
    public static boolean dismissable = true;
    /**
     * Holds the absolute path of the written file only after the whole body has been copied; it
     * stays null until a download succeeds.
     */
    public static String apkPath = null;
    /**
     * Set to true when installing had to wait for the unknown-apps permission; never reset in this
     * class.
     */
    public static boolean installPermissionMissing = false;

    private static void downloadApk(final Activity activity, NetRepository netRepository, final UpdateInfoBean.UpdateInfo updateInfo) {
        final Dialog pd = new LoadingDialog(activity, "");
        pd.setCancelable(false);
        // Only a forced update ("1") shows the blocking loading dialog; for other updates the
        // download runs with just the notification.
        if (updateInfo.is_force.equals("1")) {
            dismissable = false;
            pd.show();
        }
        // A failed download or write closes the loading dialog and says so.
        final Runnable failed = new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
                Toast.makeText(activity, "更新下载失败", Toast.LENGTH_SHORT).show();
            }
        };
        // All UI steps in these callbacks go through runOnUiThread, so they work on whichever
        // thread the download callbacks run.
        netRepository.createRetrofitCall(updateInfo.download_url, new DownloadCallback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable ex) {
                LogUtils.warn("debug", "downloadAPP Error--》" + ex.getMessage());
                ex.printStackTrace();
                activity.runOnUiThread(failed);
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.info("   downloadAPP  onSuccess");
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                ResponseBody file = response.body();
                try {
                    inputStream = file.byteStream();
                    // The file is written under the external storage root, and that directory is
                    // created if it is missing.
                    File path = new File(Environment.getExternalStorageDirectory().getPath());
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    final File apkFile = new File(path, "");
                    outputStream = new FileOutputStream(apkFile);
                    BufferedInputStream in = new BufferedInputStream(inputStream);
                    //文件写入sd卡
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // Copies 1 KB at a time until read returns -1 at end of stream; for example, a
                    // 2,500-byte body is written as 1024, 1024 and 452 bytes.
                    while ((count = in.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);

                    }
                    outputStream.flush();
                    outputStream.close();
                    in.close();
                    inputStream.close();
                    // Set only after every byte is written and the streams are closed, so a failed
                    // write leaves the earlier value.
                    apkPath = apkFile.getAbsolutePath();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            //8.0及以上需先获得安装未知应用的权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!activity.getPackageManager().canRequestPackageInstalls()) {
                                    installPermissionMissing = true;
                                    Toast.makeText(activity, "请允许知行-校园版安装未知应用", Toast.LENGTH_SHORT).show();
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 0x1112);
                                } else {
                                    openApk(apkFile.getPath(), activity);
                                }
                            } else {
                                openApk(apkFile.getPath(), activity);
                            }
                        }
                    });


                } catch (IOException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(failed);
                } finally {
                    // Runs on success and failure alike; the output stream may already be closed
                    // above, and closing a FileOutputStream a second time is allowed.
                    file.close();
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(long total, long current) {

                LogUtils.warn("debug", "" + total + "" + current);

                // Dividing as a double avoids integer truncation: 512 of 2048 bytes gives 0.25 *
                // 100 = 25. A total of 0 gives Infinity or NaN, which the cast turns into
                // Integer.MAX_VALUE or 0.
                int progress = (int) ((current / (double)  total) * 100.00);

                showDownloadNotification(activity, progress);


            }
        });
    }

    private static void showDownloadNotification(Activity activity, int progress) {
        // Exactly 100 removes the notification with id 12345, the id every progress update posts
        // under; any other value replaces it with a fresh one.
        if (progress == 100) {
            ((NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(12345);
        } else {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
            // The notification uses a custom layout whose bar and text show the percent, so 25
            // sets the bar to 25 of 100 and the text to "25%"; tapping it opens MainActivity and,
            // through FLAG_AUTO_CANCEL, removes it.
            Notification downloadNotification = new Notification(R.mipmap.ic_launcher, "", when);
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1011, new Intent(activity, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews mRemoteViews = new RemoteViews(activity.getPackageName(), R.layout.update_notification_view);
            mRemoteViews.setProgressBar(R.id.pb_update, 100, progress, false);
            mRemoteViews.setTextViewText(R.id.tv_title, progress + "%");
            downloadNotification.contentView = mRemoteViews;
            downloadNotification.contentIntent = pendingIntent;
            downloadNotification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(12345, downloadNotification);
        }
    }

    public static void openApk(String path, Activity activity) {
        try {
            Intent mIntent = new Intent();
            File apkFile = new File(path);
            mIntent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于等于7.0使用此方法
                mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(activity, "", new File(path));
                mIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            } else {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            activity.startActivity(mIntent);
        } catch (Exception e) {
            LogUtils.info("downloadAPP openApk error:" + e.getMessage());
            e.printStackTrace();
            Toast.makeText(activity, "打开APK文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示更新提示
     */
    public static void showUpdateDialog(final Activity activity, final NetRepository netRepository, final UpdateInfoBean.UpdateInfo info) {
        // Passed to ConfirmDialog; the dialog is also set non-cancelable below, so the back key
        // does not close it in either case.
        final boolean isCancelable = info.is_force.equals("1") ? false : true;
        ConfirmDialog ad = new ConfirmDialog(activity, "", info.version_content.replace("", "\n"), isCancelable, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                downloadApk(activity, netRepository, info);
                if (!isCancelable) {
                    // For a forced update, the dismissed preference is set right after the
                    // download is started, not after it finishes.
                    PushPrefs.setUpdateDismissed(activity, true);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        ad.setCancelable(false);
        ad.show();
    }

    public static void checkUpdate(final Activity activity, final NetRepository netRepository) {
        int networkType = NetworkUtils.getNetworkType(activity);
        // A network type of 0 ends here with a toast and sends no request.
        if (networkType == 0) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        } else {
            final int currentBuild = VersionUtils.getVersionCode(activity);
            // The current version code goes with the request and is also kept for the comparison
            // in handleUpdateInfo; results arrive on the main thread, so dialogs and toasts can be
            // shown directly.
            netRepository.checkUpdate("", currentBuild)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UpdateInfoBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.debug("search site code onSubscribe");
                        }

                        @Override
                        public void onNext(UpdateInfoBean updateInfoBean) {
                            handleUpdateInfo(updateInfoBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, so the user sees nothing when the check
                            // fails.
                            LogUtils.debug("search site code onError");
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.debug("search site code onComplete");
                        }

                        private void handleUpdateInfo(UpdateInfoBean updateInfoBean) {
                            if (updateInfoBean.code == 200) {
                                if (updateInfoBean.data != null && updateInfoBean.data.bulid_no != null) {
                                    // Only a strictly higher server build shows the dialog: with
                                    // current build 41, a bulid_no of "42" shows it, and "41"
                                    // shows the toast instead.
                                    if (currentBuild < Integer.valueOf(updateInfoBean.data.bulid_no)) {
                                        showUpdateDialog(activity, netRepository, updateInfoBean.data);
                                    } else {
                                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                // Any code other than 200 shows the server's msg as a toast.
                                Toast.makeText(activity, updateInfoBean.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    }

}
