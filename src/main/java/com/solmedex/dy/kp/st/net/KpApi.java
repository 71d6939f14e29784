package com.solmedex.dy.kp.st.net;

import com.solmedex.dy.kp.st.net.beans.BindImBean;
import com.solmedex.dy.kp.st.net.beans.LoginBean;
import com.solmedex.dy.kp.st.net.beans.SettingAccountBean;
import com.solmedex.dy.kp.st.net.beans.SiteBean;
import com.solmedex.dy.kp.st.net.beans.SiteCodeSearch;
import com.solmedex.dy.kp.st.net.beans.UpdateInfoBean;
import com.solmedex.dy.kp.st.net.beans.VerifyAccountBean;

import io.reactivex.i;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface KpApi {

    //地区接口
    @POST("/do?action=kp/platform/regions&start=tree")
    i<SiteBean> getRegionTree();

    //一个依据域名任意请求
    @GET
    i<ResponseBody> fetchUrl(@Url String baseUrl);

    //登录
    @GET("do?")
    i<LoginBean> login(@QueryMap Map<String, String> params);

    //账户验证
    @GET("do?")
    i<VerifyAccountBean> verifyAccount(@QueryMap Map<String, String> params);

    //账户设置
    @GET("do?")
    i<SettingAccountBean> settingAccount(@QueryMap Map<String, String> params);

    //站点搜索
    @GET("do?")
    i<SiteCodeSearch> searchSite(@QueryMap Map<String, String> params);

    //检查更新
    @POST("do?")
    i<UpdateInfoBean> checkUpdate(@QueryMap Map<String, String> params);

    //绑定im
    @POST("do?")
    i<BindImBean> bindIm(@QueryMap Map<String, String> params);
}
