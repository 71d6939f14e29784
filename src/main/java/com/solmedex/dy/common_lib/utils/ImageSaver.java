/*
 * Copies an image file into the public Pictures folder so the gallery shows it. The MIME type
 * comes from the file's header, with image/jpeg as the default. The same type supplies the
 * extension added to a name that has no image extension. On Android 10 and up the bytes go through
 * a MediaStore row, which is deleted again if writing fails; below that the file is copied and
 * handed to the media scanner.
 */
package com.solmedex.dy.common_lib.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class ImageSaver {
	private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

	/**
	 * Puts a copy of imageFile into the device gallery (the public Pictures folder) and returns
	 * where it went, or null when saving fails. fileName names the copy; when null, the source's
	 * name is used, with an extension added from the image type when it has none. From Android 10
	 * the copy goes in through MediaStore, below that it is written to the folder and scanned.
	 */
	public static String saveImageToGallery(Context context, File imageFile, String fileName) {
		if (imageFile == null || !imageFile.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding reads the header without loading pixels; outMimeType stays null for
		// data that BitmapFactory cannot read.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
		String mimeType = TextUtils.isEmpty(options.outMimeType) ? "image/jpeg" : options.outMimeType;
		String name = fileName;
		if (TextUtils.isEmpty(name)) {
			name = imageFile.getName();
			// Glide's cache files end in ".0"; such a name gets the image type's extension.
			if (!IMAGE_EXTENSIONS.contains(FileUtils.getFileExtension(name).toLowerCase())) {
				// Example: "x.0" with type "image/webp" becomes "x.0.webp"; a fileName given by
				// the caller is used unchanged.
				name = name + "." + mimeType.substring(mimeType.indexOf('/') + 1);
			}
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentResolver resolver = context.getContentResolver();
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
				values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
				Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (uri == null) {
					return null;
				}
				try {
					OutputStream out = resolver.openOutputStream(uri);
					if (out == null) {
						throw new IOException("no output stream for " + uri);
					}
					InputStream in = new FileInputStream(imageFile);
					try {
						FileUtils.copy(in, out);
					} finally {
						in.close();
						out.close();
					}
				} catch (Exception e) {
					// The gallery row is removed so no empty picture is left behind.
					resolver.delete(uri, null, null);
					// Rethrown so the outer catch logs the failure and returns null.
					throw e;
				}
				// The path is built from the folder and the name, not read back from the inserted
				// row.
				return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
						+ File.separator + name;
			}
			File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
			FileUtils.copyFile(imageFile, dest);
			// The scan runs in the background with no callback, so the picture may appear in the
			// gallery after this method returns.
			MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, new String[]{mimeType}, null);
			return dest.getAbsolutePath();
		} catch (Exception e) {
			LogUtils.error("ImageSaver", "saveImageToGallery failed: " + e.getMessage());
			return null;
		}
	}
}
