/*
 * Classifies the active network connection as none, wifi or other. It returns 0 when the service,
 * an active network or a connection is missing.
 */
package com.solmedex.dy.kp.st.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * The kind of the active network: 0 when there is none (or it is not connected), 1 for wifi,
     * 2 for any other (mobile, ethernet...).
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network and gives 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
