/*
 * Builds fixed paths under the external storage root for the app's own folder, its log file and
 * its image folder, and creates these directories when they are needed. The path constants are
 * computed once, when the class loads. Callers must call ensureLogDirExists before writing the log
 * file. newImagePath creates the image folder itself and returns a fresh .jpg path.
 */
package com.solmedex.dy.kp.st.base;

import com.solmedex.dy.common_lib.utils.UuidUtils;

import java.io.File;

public class AppStorage {
    public static final String appDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "dykp_st";
    public static final String logDir = appDir + File.separator + "log";
    public static final String logFile = logDir + File.separator + "log.txt";
    public static final String externalRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static final String imageDir = appDir + File.separator + "img";

    public static void ensureLogDirExists() {
        File file = new File(logFile);
        // mkdirs creates every missing ancestor too, such as the app folder above log, and its
        // boolean result is not checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    public static String newImagePath() {
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Each call gets a new uuid, so two calls give two different file names in the same
        // folder.
        String uuid = UuidUtils.generateUuid();
        return imageDir + File.separator + uuid + ".jpg";
    }
}
