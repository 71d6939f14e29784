package com.solmedex.dy.common_lib.utils;

import android.content.Context;
import android.net.Uri;

public class FilePathResolver {
	/** Same as {@link FileUtils#getPathFromUri(Context, Uri)}. */
	public static String getPathFromUri(Context context, Uri uri) {
		return FileUtils.getPathFromUri(context, uri);
	}
}
