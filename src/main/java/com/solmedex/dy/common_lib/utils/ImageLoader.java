/*
 * Thin wrappers over Glide: one loads an image into a view asynchronously, the other fetches an
 * image file and waits for it.
 */
package com.solmedex.dy.common_lib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/** Image loading through Glide. */
public class ImageLoader {
	/** Loads url into imageView with the given options. */
	public static void loadImage(Context context, String url, ImageView imageView, RequestOptions options) {
		Glide.with(context).load(url).apply(options).into(imageView);
	}

	/**
	 * Downloads url into Glide's disk cache and returns the cached file, or null when the download
	 * fails. It blocks, so call it off the main thread.
	 */
	public static File downloadImageFile(Context context, String url) {
		try {
			// submit() starts the download and get() waits for it; any failure, including an
			// interrupted wait, is logged and yields null.
			return Glide.with(context).downloadOnly().load(url).submit().get();
		} catch (Exception e) {
			LogUtils.error("ImageLoader", "downloadImageFile failed: " + e.getMessage());
			return null;
		}
	}
}
