/*
 * File helpers. getPathFromUri turns a picked uri into a readable file path: it tries the paths
 * that document and media providers record and falls back to copyToCache. Small string helpers
 * take a name or extension from a path. writeStream and copy do all byte copying for copyFile,
 * writeBytesToFile and the cache copy. None of the helpers close a stream they did not open.
 */
package com.solmedex.dy.common_lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * The file path behind a picked uri. A file uri gives its path; a content uri gives the path the
	 * media store or the external-storage documents provider records for it. When no readable path
	 * is recorded (newer providers), the content is copied into the app's cache folder and that
	 * copy's path is returned. Null when the uri cannot be read.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return null;
		}
		String path = null;
		// DocumentsContract exists from KitKat on; below it, or for uris that are not document
		// uris, the else branch reads the DATA column straight from the uri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids look like "primary:DCIM/a.jpg" or "image:42"; the limit of 2 keeps any
			// later colon inside the second part.
			String[] split = docId.split(":", 2);
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Only the primary volume maps to a path; other volumes keep path null and end in
				// the cache copy.
				if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
					path = Environment.getExternalStorageDirectory() + File.separator + split[1];
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2) {
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null) {
					// Looks the row up in the matching media table by the part of the id after the
					// colon.
					path = queryColumn(context, contentUri, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID + "=?",
							new String[]{split[1]});
				}
			}
		} else {
			path = queryColumn(context, uri, MediaStore.MediaColumns.DATA, null, null);
		}
		// When no path is recorded, or the recorded one cannot be read, the method falls through
		// to copying.
		if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	/** The last path segment of url, without its query or fragment. */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		String name = url;
		// Example: "a/b.png?x=1#y" first loses "#y", then "?x=1", and the text after the last
		// slash, "b.png", is returned; a trailing slash gives "".
		int cut = name.indexOf('#');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		cut = name.indexOf('?');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/** The extension of path without the dot, or "" when its name has none. */
	public static String getFileExtension(String path) {
		if (path == null) {
			return "";
		}
		// Only the last path element is searched, so "v1.2/readme" gives ""; "a.tar.gz" gives "gz"
		// and ".hidden" gives "hidden".
		String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** Copies src to dest, making dest's folder when needed and replacing dest; a failure throws a RuntimeException. */
	public static void copyFile(File src, File dest) {
		try (InputStream in = new FileInputStream(src)) {
			writeStream(in, dest);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Writes bytes to the file at path, making its folder when needed and replacing the file. */
	public static void writeBytesToFile(String path, byte[] bytes) throws IOException {
		writeStream(new ByteArrayInputStream(bytes), new File(path));
	}

	private static void writeStream(InputStream in, File dest) throws IOException {
		File parent = dest.getParentFile();
		// A folder that already exists is left alone; one that cannot be made ends the write
		// before dest is opened.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create folder " + parent);
		}
		// FileOutputStream truncates an existing dest; only the output stream is closed here, and
		// in stays open for the caller.
		try (OutputStream out = new FileOutputStream(dest)) {
			copy(in, out);
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until the end of the stream, without closing or flushing either
		// stream; ImageSaver uses it too.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/** The text in column of the first row the query gives; null when there is none or the query fails. */
	private static String queryColumn(Context context, Uri uri, String column, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			// moveToFirst is false for an empty result, and a missing column has index -1; both
			// end in null.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			// Provider failures are logged and returned as null rather than passed on to the
			// caller.
			LogUtils.error("FileUtils", "query " + column + " of " + uri + " failed: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** Copies the content behind uri to a new file in the cache folder; null when it cannot be read. */
	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME, null, null);
			// A display name that holds a separator would put the copy outside the folder, so it
			// is replaced by a name built from the MIME type: "image/png" gives "picked.png", and
			// an unknown type gives "picked".
			if (TextUtils.isEmpty(name) || name.indexOf(File.separatorChar) >= 0) {
				String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
				name = TextUtils.isEmpty(ext) ? "picked" : "picked." + ext;
			}
			// The UUID prefix keeps copies apart, so picking the same uri twice makes two separate
			// files.
			File dest = new File(new File(context.getCacheDir(), "picked"), UuidUtils.generateUuid() + "_" + name);
			writeStream(in, dest);
			return dest.getAbsolutePath();
		} catch (Exception e) {
			LogUtils.error("FileUtils", "copy " + uri + " failed: " + e.getMessage());
			return null;
		} finally {
			// Closed here because writeStream leaves the input stream open.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
