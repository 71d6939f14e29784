/*
 * Reads an image from a file path, decodes it at a reduced size, and runs ZXing on its pixels with
 * TRY_HARDER. The first decodeFile only measures the image, and the sample size from that pass
 * limits the memory the real decode uses.
 */
package com.solmedex.dy.common_lib.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a code in an image file.
 */
public final class QRCodeDecoder {

	/** Images are scaled down by powers of two until both sides fit this size. */
	private static final int MAX_SIDE = 1024;

	private QRCodeDecoder() {
	}

	/**
	 * Reads the image at the path and returns the text of the code in it, or null when the file
	 * cannot be read or holds no code.
	 */
	public static String decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 3000x2000 image needs sampleSize 4, since 3000/2 = 1500 is still over 1024
		// but 3000/4 = 750 fits.
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The bitmap is recycled once its pixels are copied into the array, so its memory is freed
		// before the decode.
		bitmap.recycle();

		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			// No POSSIBLE_FORMATS hint is set, so the reader tries every format it supports.
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
