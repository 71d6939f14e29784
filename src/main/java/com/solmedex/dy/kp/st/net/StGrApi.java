/*
 * Declares the Retrofit endpoints NetRepository uses for login, the cdn site list and multipart
 * uploads, each returned as an RxJava Observable. login and getCdnSites carry their action and
 * start in the fixed path. uploadFiles sends its parts to an absolute address passed through @Url.
 */
package com.solmedex.dy.kp.st.net;

import com.solmedex.dy.kp.st.net.beans.stgr.StGrGetAllCdnSiteBean;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrLoginBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface StGrApi {

    //登录
    @GET("do?action=cz/h5/login&start=login")
    Observable<StGrLoginBean> login(@QueryMap Map<String, String> params);

    //获取cdn地址
    @POST("do?action=cz/platform/site&start=cndSite")
    Observable<StGrGetAllCdnSiteBean> getCdnSites();

    //文件上传
    @Multipart
    @POST
    Observable<Object> uploadFiles(@Part List<MultipartBody.Part> files, @Url String url);
}
