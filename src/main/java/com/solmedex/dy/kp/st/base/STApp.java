/*
 * Application subclass that stores itself in a static field, runs the shared base start-up,
 * initialises MobSDK and registers for push with MiPushClient. It also sends the push library's
 * log output to the app's debug log. The static field is set before super.onCreate, so base
 * start-up can already read it. registerPush reads that field, so it works only after onCreate has
 * run.
 */
package com.solmedex.dy.kp.st.base;

import android.app.Application;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.solmedex.dy.common_lib.CommonApplication;

public class STApp extends CommonApplication {
    public static Application application;

    @Override
    public void onCreate() {
        application = this;
        super.onCreate();
        com.mob.MobSDK.init(this);
        initPush();
    }

    public static void registerPush() {
        MiPushClient.registerPush(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    public void initPush() {
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // Every message goes out at debug level, whatever its severity in the push library.
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // the tag is not used, every message is logged under "STApp"
            }

            @Override
            public void log(String content, Throwable t) {
                // Only this overload gets a Throwable, and just its message is appended, after a
                // ';;;;' separator.
                com.solmedex.dy.common_lib.utils.LogUtils.debug("STApp", content + ";;;;" + t.getMessage());
            }

            @Override
            public void log(String content) {
                com.solmedex.dy.common_lib.utils.LogUtils.debug("STApp", content);

            }
        });
    }
}
