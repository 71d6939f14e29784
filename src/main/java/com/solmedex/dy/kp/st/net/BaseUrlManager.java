/*
 * Picks the server base addresses from one environment switch and builds a per-site address from
 * saved preferences. Every address field is static and set once when the class loads, in
 * declaration order: environment comes first, each build method then reads it, and baseUrl copies
 * czUrl afterwards. resolveSiteUrl reads czUrl each time it is called, so it uses whatever that
 * field holds at that moment. The file-location constants at the end do not depend on the
 * addresses.
 */
package com.solmedex.dy.kp.st.net;

import android.text.TextUtils;

import com.solmedex.dy.common_lib.prefs.SharedPrefsHelper;
import com.solmedex.dy.common_lib.ui.validation.Validator;

import java.io.File;

/**
 * 服务器地址配置
 */

public class BaseUrlManager {

    /**
     * Selects one of four address sets; each build method below has one case per constant.
     */
    public enum Environment{
        Test,//测试
        Gray,//灰度
        Official,//正式
        Dev//日常
    }

    /**
     * Read only while the static initialisers run, so assigning another constant later leaves
     * czUrl, pjUrl, czApiUrl, wwwUrl and baseUrl unchanged.
     */
    public static Environment environment = Environment.Official;

    public static String czUrl = buildCzUrl();

    public static String pjUrl = buildPjUrl();

    public static String czApiUrl = buildCzH5Url();

    public static String wwwUrl = buildWwwUrl();

    /**
     * Every constant has a case, so the empty starting value is never returned.
     */
    private static String buildCzUrl(){
        String czUrl = "";
        switch (environment){
            case Dev:
                czUrl = "https://192.168.23.161/cz/";
                break;
            case Test:
                czUrl = "https://cz.test.campus.example/";
                break;
            case Gray:
                czUrl = "https://cz.gray.campus.example/";
                break;
            case Official:
                czUrl = "https://cz.campus.example/";
                break;
        }

        return czUrl;
    }

    private static String buildPjUrl(){
        String pjUrl = "";
        switch (environment){
            case Dev:
                pjUrl = "https://192.168.23.161/kp/";
                break;
            case Test:
                pjUrl = "https://pj.test.campus.example/";
                break;
            case Gray:
                pjUrl = "https://pj.gray.campus.example/";
                break;
            case Official:
                pjUrl = "https://pj.campus.example/";
                break;
        }

        return pjUrl;
    }

    /**
     * Yields the same address as buildCzUrl in each environment, so czApiUrl and czUrl hold equal
     * strings unless one is reassigned.
     */
    private static String buildCzH5Url(){
        String czh5Url = "";
        switch (environment){
            case Dev:
                czh5Url = "https://192.168.23.161/cz/";
                break;
            case Test:
                czh5Url = "https://cz.test.campus.example/";
                break;
            case Gray:
                czh5Url = "https://cz.gray.campus.example/";
                break;
            case Official:
                czh5Url = "https://cz.campus.example/";
                break;
        }

        return czh5Url;
    }

    private static String buildWwwUrl(){
        String wwwUrl = "";
        switch (environment){
            case Dev:
                wwwUrl = "https://www.test.campus.example/";
                break;
            case Test:
                wwwUrl = "https://www.test.campus.example/";
                break;
            case Gray:
                wwwUrl = "https://www.gray.campus.example/";
                break;
            case Official:
                wwwUrl = "https://www.campus.example/";
                break;
        }

        return wwwUrl;
    }

    /**
     * Declared after czUrl, so it receives the value already built; it is a separate field and
     * does not follow later changes to czUrl.
     */
    public static String baseUrl = czUrl;

    /**
     * On Android File.separator is "/", giving "/pages/cz/h5/cz-home.html".
     */
    public static String homePagePath = File.separator + "pages" + "/cz/h5/cz-home.html";

    /**
     * A saved local address wins only when is_use_local is true and local_url is non-empty.
     * Otherwise the saved site_code is appended to czUrl with a trailing slash ensured: code "abc"
     * gives czUrl + "abc/", "abc/" is used as it is, and an empty code gives czUrl alone.
     */
    public static String resolveSiteUrl(SharedPrefsHelper prefs) {
        String siteUrl;
        boolean isUseLocal = prefs.getPreferences().getBoolean("is_use_local", false);
        String localUrl = prefs.getPreferences().getString("local_url", "");
        if (isUseLocal && !TextUtils.isEmpty(localUrl)) {
            siteUrl = localUrl;
        } else {
            String code = prefs.getPreferences().getString(
                    "site_code", "");
            if (Validator.isEmpty(code)) {
                siteUrl = czUrl;
            } else {
                if (!code.endsWith("/")) {
                    code += "/";
                }
                StringBuffer siteUrlBuilder = new StringBuffer();
                siteUrlBuilder.append(czUrl).append(code);
                siteUrl = siteUrlBuilder.toString();
            }
        }
        return siteUrl;
    }


    /**====================== 以下对文件位置做唯一管理====================*/
    /** 可外置的SD卡路径 */
    public static final String externalDirectory = android.os.Environment.getExternalStorageDirectory() + "/CampusDykp";

    /** 保存文件的路径 */
    public static final String fileDirectory = externalDirectory + "/" + "File" + "/";
}
