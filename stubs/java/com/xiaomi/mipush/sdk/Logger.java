// Stand-in for the Xiaomi push SDK: Logger, which sends the push client's log lines to the app's
// LoggerInterface.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    static final String TAG = "MiPush";

    private static LoggerInterface logger;

    /** Every later line of the push client goes to the given logger, tagged {@link #TAG}. */
    public static void setLogger(Context context, LoggerInterface newLogger) {
        if (newLogger != null) {
            newLogger.setTag(TAG);
        }
        logger = newLogger;
    }

    static void log(String content) {
        LoggerInterface current = logger;
        if (current != null) {
            current.log(content);
        }
    }
}
