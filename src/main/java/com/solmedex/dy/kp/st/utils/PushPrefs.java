/*
 * Persists login, push and UI state in one private SharedPreferences file and reads it fresh on
 * every call. Values are stored as strings, booleans or Gson JSON. Every write is committed
 * synchronously, so a read right after a save returns the saved value.
 */
package com.solmedex.dy.kp.st.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solmedex.dy.kp.st.net.beans.SiteBean.City;
import com.solmedex.dy.kp.st.net.beans.SiteBean.Province;
import com.solmedex.dy.kp.st.net.beans.SiteBean.Site;

/**
 * The app's own saved state: the logged-in account, the logged-out flag, objects kept by class
 * (as JSON), the push regId and a few flags. Kept in a preferences file of its own, so it
 * outlives the common preferences being cleared at logout.
 */
public class PushPrefs {

    private static final String PREFS_NAME = "push_prefs";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_LOGGED_OUT = "logged_out";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_BIND_FLAG = "bind_flag";
    private static final String KEY_UPDATE_DISMISSED = "update_dismissed";
    private static final String KEY_OBJECT_PREFIX = "object_";

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- account: {code, password, user type, user id, site id, site code, redirect url} ----

    public static void saveAccountInfo(Context context, String code, String password, String userType,
                                       String userId, String siteId, String siteCode, String redirectUrl) {
        // The order of this array is the contract with getAccountInfo, which returns the same
        // order. Reordering or inserting an entry shifts every later value for its readers.
        String[] account = {code, password, userType, userId, siteId, siteCode, redirectUrl};
        prefs(context).edit().putString(KEY_ACCOUNT, GSON.toJson(account)).commit();
    }

    /**
     * The saved account as {code, password, user type, user id, site id, site code, redirect url},
     * or null when none has been saved.
     */
    public static String[] getAccountInfo(Context context) {
        String json = prefs(context).getString(KEY_ACCOUNT, null);
        // Gson turns the stored JSON array back into a String[] of the same length and order.
        return json == null ? null : GSON.fromJson(json, String[].class);
    }

    // ---- logged-out flag (true until a login clears it) ----

    public static void setLoggedOut(Context context, boolean loggedOut) {
        prefs(context).edit().putBoolean(KEY_LOGGED_OUT, loggedOut).commit();
    }

    public static boolean isLoggedOut(Context context) {
        // Defaults to true, so a fresh install counts as logged out until setLoggedOut(false) is
        // saved.
        return prefs(context).getBoolean(KEY_LOGGED_OUT, true);
    }

    // ---- objects kept by class name, as JSON ----

    /** Saves the object under its class name; a later save of the same class replaces it. */
    public static void saveObject(Context context, Object object) {
        // The key uses the runtime class. A subclass instance is therefore stored under the
        // subclass name, and getObject with the parent class will not find it.
        putObject(context, object.getClass(), object);
    }

    /** Saves the chosen province, city and school, each under its class; null removes it. */
    public static void saveSite(Context context, Province province, City city, Site site) {
        // Each of the three keys is written on its own, so saving with city null removes only the
        // city entry.
        putObject(context, Province.class, province);
        putObject(context, City.class, city);
        putObject(context, Site.class, site);
    }

    /** The object last saved for this class, or null. */
    public static <T> T getObject(Context context, Class<T> clazz) {
        // The key is the prefix plus the fully qualified name, with nested classes in their $
        // form, e.g. object_com.solmedex.dy.kp.st.net.beans.SiteBean$City. Renaming or moving a
        // class leaves its old entry unreachable.
        String json = prefs(context).getString(KEY_OBJECT_PREFIX + clazz.getName(), null);
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    private static void putObject(Context context, Class<?> clazz, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        String key = KEY_OBJECT_PREFIX + clazz.getName();
        // Null clears the key instead of storing JSON null, so getObject then returns null through
        // its missing-key path.
        if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(object));
        }
        editor.commit();
    }

    // ---- push ----

    public static void saveRegId(Context context, String regId) {
        prefs(context).edit().putString(KEY_REG_ID, regId).commit();
    }

    public static String getRegId(Context context) {
        // Null until saveRegId has run.
        return prefs(context).getString(KEY_REG_ID, null);
    }

    /** Whether the push regId still has to be bound to the account on the server. */
    public static void setBindFlag(Context context, boolean needBind) {
        prefs(context).edit().putBoolean(KEY_BIND_FLAG, needBind).commit();
    }

    /** Records that the update dialog was confirmed (dismissed) for a forced update. */
    public static void setUpdateDismissed(Context context, boolean dismissed) {
        prefs(context).edit().putBoolean(KEY_UPDATE_DISMISSED, dismissed).commit();
    }
}
