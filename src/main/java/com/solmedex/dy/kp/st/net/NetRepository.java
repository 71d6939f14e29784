/*
 * Wraps the two Retrofit interfaces in methods that build each request's query parameters and
 * first point the services at the right server. The repository keeps one current base URL, plus a
 * KpApi and a StGrApi created from the Store's Retrofit for that URL. setBaseUrl rebuilds both
 * only when the address changes, so consecutive calls to one server reuse the same services. An
 * Observable already returned stays bound to the service, and so the server, it was created from.
 * Downloads take a separate path through createRetrofitCall, which builds its own client and
 * starts the request itself.
 */
package com.solmedex.dy.kp.st.net;

import com.solmedex.dy.common_lib.net.ApiService;
import com.solmedex.dy.common_lib.store.Store;
import com.solmedex.dy.common_lib.net.progress.ProgressListener;
import com.solmedex.dy.common_lib.net.progress.ProgressResponseBody;
import com.solmedex.dy.common_lib.net.progress.ResponseCallback;
import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.utils.DeviceUtils;
import com.solmedex.dy.common_lib.utils.DisposableUtils;
import com.solmedex.dy.common_lib.utils.LogUtils;
import com.solmedex.dy.kp.st.base.STApp;
import com.solmedex.dy.kp.st.net.beans.BindImBean;
import com.solmedex.dy.kp.st.net.beans.LoginBean;
import com.solmedex.dy.kp.st.net.beans.SettingAccountBean;
import com.solmedex.dy.kp.st.net.beans.SiteBean;
import com.solmedex.dy.kp.st.net.beans.SiteCodeSearch;
import com.solmedex.dy.kp.st.net.beans.UpdateInfoBean;
import com.solmedex.dy.kp.st.net.beans.VerifyAccountBean;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrGetAllCdnSiteBean;
import com.solmedex.dy.kp.st.net.beans.stgr.StGrLoginBean;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class NetRepository {
    private Store store;

    private KpApi kpApi;
    private StGrApi stgrApi;

    /**
     * The address the two services were last built for; setBaseUrl compares against it with
     * equals.
     */
    private String baseUrl;
    /**
     * Disposed whenever the base URL changes and again at the start of each login.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Starts on czUrl, so both services exist before any request method runs.
     */
    public NetRepository(Store store) {
        this.store = store;
        baseUrl = BaseUrlManager.czUrl;
        kpApi = store.getRetrofit(baseUrl).create(KpApi.class);
        stgrApi = store.getRetrofit(baseUrl).create(StGrApi.class);
    }

    /**
     * An equal address does nothing. A new address disposes the tracked subscription and rebuilds
     * both services from store.getRetrofit for that address.
     */
    public void setBaseUrl(String baseUrl) {
        if(!this.baseUrl.equals(baseUrl)){
            this.baseUrl = baseUrl;
            DisposableUtils.dispose(disposable);
            kpApi = store.getRetrofit(baseUrl).create(KpApi.class);
            stgrApi = store.getRetrofit(baseUrl).create(StGrApi.class);
        }
    }


    /** 按完整地址请求 */
    public Observable<ResponseBody> fetchRawPage(String url, String codeCat, ProgressListener listener){
        // fetchUrl takes the full address through @Url, so the base set here only picks which
        // service instance sends the request.
        setBaseUrl(BaseUrlManager.czUrl);
        store.setLoading(false);
        return kpApi.fetchUrl(url);
    }

    /** 登录 */
    public Observable<LoginBean> loginKp(SharedPrefsHelper prefs, String userCode, String passwd){
        // The site address comes from saved preferences: either the local override or czUrl plus
        // the site code.
        setBaseUrl(BaseUrlManager.resolveSiteUrl(prefs));
        store.setLoading(true);
        // Disposed here as well, because setBaseUrl disposes only when the address actually
        // changes.
        DisposableUtils.dispose(disposable);
        Map<String, String> params = new HashMap<>();
        params.put("action", "kp/h5/login");
        params.put("start", "login");
        params.put("app_type", "Android");
        // The device identifier from DeviceUtils travels with the credentials.
        params.put("client_code", DeviceUtils.getClientCode(STApp.getContext()));
        params.put("user_code", userCode);
        params.put("user_pwd", passwd);
        return kpApi.login(params);
    }

    /** 登录 */
    public Observable<StGrLoginBean> loginStgr(SharedPrefsHelper prefs, String userCode, String passwd){
        setBaseUrl(BaseUrlManager.resolveSiteUrl(prefs));
        store.setLoading(true);
        DisposableUtils.dispose(disposable);
        Map<String, String> params = new HashMap<>();
        params.put("action", "cz/h5/login");
        params.put("start", "login");
        params.put("app_type", "Android");
        params.put("client_code", DeviceUtils.getClientCode(STApp.getContext()));
        params.put("user_code", userCode);
        params.put("user_pwd", passwd);
        // Same parameters as loginKp except the action, sent through StGrApi to the same resolved
        // site address.
        return stgrApi.login(params);
    }

    //验证账户
    public Observable<VerifyAccountBean> verifyAccount(SharedPrefsHelper prefs, String userNo, String cardNo){
        // Unlike the logins, the account calls clear the loading flag and leave the tracked
        // subscription alone.
        store.setLoading(false);
        setBaseUrl(BaseUrlManager.resolveSiteUrl(prefs));

        Map<String, String> params = new HashMap<>();
        params.put("action", "kp/h5/login");
        params.put("start", "verifyAccount");
        params.put("user_no", userNo);
        params.put("card_no", cardNo);

        return kpApi.verifyAccount(params);
    }

    //设置账户
    public Observable<SettingAccountBean> settingAccount(SharedPrefsHelper prefs,
                                                String userId, String userCode, String usrPwd){
        store.setLoading(false);
        setBaseUrl(BaseUrlManager.resolveSiteUrl(prefs));

        Map<String, String> params = new HashMap<>();
        params.put("action", "kp/h5/login");
        params.put("start", "settingAccount");
        params.put("user_id", userId);
        params.put("user_code", userCode);
        params.put("user_pwd", usrPwd);

        return kpApi.settingAccount(params);
    }

    /** 地区站点树获取 */
    public Observable<SiteBean> getSites(){
        // Because getRegionTree's path is absolute, only the scheme and host of czApiUrl matter
        // for it.
        setBaseUrl(BaseUrlManager.czApiUrl);
        store.setLoading(false);
        return kpApi.getRegionTree();
    }

    /** 获取cdn域名 */
    public Observable<StGrGetAllCdnSiteBean> getCdnSites(){
        setBaseUrl(BaseUrlManager.czApiUrl);
        store.setLoading(false);
        return stgrApi.getCdnSites();
    }

    /** 获取cookie列表 */
    public List<String> getCookies(){
        return store.getCookies();
    }

    /** 文件上传接口 */
    public Observable<Object> uploadFiles(List<MultipartBody.Part> fileParts, String uploadUrl) {
        String domain = uploadUrl.substring(0, uploadUrl.indexOf(".com")+5);
        LogUtils.error("=====>"+domain);
        setBaseUrl(domain);
        store.setLoading(false);
        return stgrApi.uploadFiles(fileParts, uploadUrl);
    }

    //站点编号搜索
    public Observable<SiteCodeSearch> searchSite(String code){
        setBaseUrl(BaseUrlManager.czApiUrl);
        store.setLoading(false);
        Map<String, String> params = new HashMap<>();
        params.put("action", "kp/platform/site");
        params.put("start", "siteSearch");
        params.put("searchkey", code);
        return kpApi.searchSite(params);
    }

    //检查更新
    public Observable<UpdateInfoBean> checkUpdate(String appName, int currentBuild){
        // Update checks go to wwwUrl, not to the site address.
        setBaseUrl(BaseUrlManager.wwwUrl);
        store.setLoading(false);
        Map<String, String> params = new HashMap<>();
        params.put("action", "api/public_all");
        params.put("start", "app_update_info");
        params.put("app_os", "Android");
        params.put("app_name", appName);
        // The build number is sent as its decimal string, so 57 becomes "57".
        params.put("cur_bulid_no", currentBuild+"");
        return kpApi.checkUpdate(params);
    }

    //绑定im
    public Observable<BindImBean> bindIm(String url, String siteId, String regId, String userId, String userType, String siteCode){
        // The caller supplies the base URL; it is not read from preferences.
        setBaseUrl(url);
        store.setLoading(false);
        Map<String, String> params = new HashMap<>();
        params.put("action", "kp/h5/third");
        params.put("start", "bindIm");
        params.put("entrance", "0");
        params.put("site_id", siteId);
        params.put("reg_id", regId);
        params.put("user_id", userId);
        params.put("user_type", userType);
        params.put("im_type", "1");
        params.put("dev_type", "2");
        params.put("app_type", "1");
        return kpApi.bindIm(params);
    }


    // CALL_BACK_SCHEDULER是Callback调用所在的Executor，缺省为Platform.get()获取到的Executor，
    // 此处定为单线程的线程池，所有下载共用一个
    private static final ExecutorService CALL_BACK_SCHEDULER = Executors.newFixedThreadPool(1);

    /** 文件下载 */

    public <T> Call createRetrofitCall(String url, ResponseCallback<T> callback){
        // Each download gets a new client, so the progress interceptor is tied to this callback
        // only.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                // The response body is wrapped in a ProgressResponseBody built with the callback,
                // so every read of the body goes through that wrapper.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), callback))
                        .build();
            }
        });

        // Retrofit.Builder requires a base URL, so one is always set. Callbacks run on the shared
        // single-thread executor, so callbacks from concurrent downloads run one at a time, in the
        // order they are posted.
        Retrofit retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl("http://www.campus.example/")
                .callbackExecutor(CALL_BACK_SCHEDULER)
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Call call = service.fetch(url);
        // Enqueued before returning, so the download starts at once; the returned Call lets the
        // caller cancel it.
        call.enqueue(callback);
        return call;
    }
}
