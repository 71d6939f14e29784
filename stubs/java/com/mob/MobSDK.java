// Stand-in for the MobSDK (ShareSDK's base): init keeps the application context the share
// platforms use.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to {@link #init}, or null before it. */
    public static Context getContext() {
        return context;
    }
}
