/*
 * Uploads one local image file as a multipart form part through NetRepository, sending the shared
 * static token with it, and reports back through UploadCallback on the main thread. The request
 * runs on the io scheduler. Each response item is turned into JSON with Gson and passed to
 * onResult. onFinish runs either right away, when no token is set, or after the stream completes.
 */
package com.solmedex.dy.kp.st.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.kp.st.net.NetRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploader {

    /**
     * Shared by every upload; while it is null or empty, uploadImage sends nothing and only calls
     * onFinish.
     */
    public static String uploadToken = "";

    public static void uploadImage(String photoPath, NetRepository netRepository, final UploadCallback callback) {
        if (TextUtils.isEmpty(uploadToken)) {
            callback.onFinish();
            return;
        }
        File photo = new File(photoPath);
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
        // The part uses the form field "imgfile" and the file's own name; OkHttp reads the file
        // when the request body is written, not here.
        builder.addFormDataPart("imgfile", photo.getName(), body);
        // Only the parts list of the built body is passed on; observeOn makes every callback below
        // run on the main thread.
        netRepository.uploadFiles(builder.build().parts(),uploadToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("uploadImage==>" + "onSubscribe");
                    }

                    @Override
                    public void onNext(Object o) {
                        String result = new Gson().toJson(o);
                        LogUtils.debug("uploadImage==>" + "onNext=" + result);
                        callback.onResult(result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("uploadImage==>" + "onError" + e.getMessage());
                        // RxJava does not call onComplete after onError, so a failed upload
                        // reaches onFailure but never onFinish.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("uploadImage==>" + "onComplete");
                        callback.onFinish();
                    }
                });
    }

    public interface UploadCallback {
        void onFinish();

        void onResult(String result);

        void onFailure(Throwable e);
    }
}
