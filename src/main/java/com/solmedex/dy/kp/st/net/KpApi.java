/*
 * Declares Retrofit endpoints that each return an RxJava Observable, which sends the request when
 * it is subscribed. Paths resolve against the base URL of the Retrofit instance the interface was
 * created from. Most endpoints share the "do?" path and differ only in the action and start
 * entries that the caller puts into the query map.
 */
package com.solmedex.dy.kp.st.net;

import com.solmedex.dy.kp.st.net.beans.BindImBean;
import com.solmedex.dy.kp.st.net.beans.LoginBean;
import com.solmedex.dy.kp.st.net.beans.SettingAccountBean;
import com.solmedex.dy.kp.st.net.beans.SiteBean;
import com.solmedex.dy.kp.st.net.beans.SiteCodeSearch;
import com.solmedex.dy.kp.st.net.beans.UpdateInfoBean;
import com.solmedex.dy.kp.st.net.beans.VerifyAccountBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface KpApi {

    //地区接口
    @POST("/do?action=kp/platform/regions&start=tree")
    Observable<SiteBean> getRegionTree();

    //一个依据域名任意请求
    @GET
    Observable<ResponseBody> fetchUrl(@Url String baseUrl);

    //登录
    @GET("do?")
    Observable<LoginBean> login(@QueryMap Map<String, String> params);

    //账户验证
    @GET("do?")
    Observable<VerifyAccountBean> verifyAccount(@QueryMap Map<String, String> params);

    //账户设置
    @GET("do?")
    Observable<SettingAccountBean> settingAccount(@QueryMap Map<String, String> params);

    //站点搜索
    @GET("do?")
    Observable<SiteCodeSearch> searchSite(@QueryMap Map<String, String> params);

    //检查更新
    @POST("do?")
    Observable<UpdateInfoBean> checkUpdate(@QueryMap Map<String, String> params);

    //绑定im
    @POST("do?")
    Observable<BindImBean> bindIm(@QueryMap Map<String, String> params);
}
