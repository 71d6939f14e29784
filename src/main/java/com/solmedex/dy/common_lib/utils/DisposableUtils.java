/*
 * Dispose for a single RxJava subscription that accepts null and skips one already disposed.
 */
package com.solmedex.dy.common_lib.utils;

import io.reactivex.disposables.Disposable;

public class DisposableUtils {
	/** Disposes d unless it is null or already disposed. */
	public static void dispose(Disposable d) {
		if (d != null && !d.isDisposed()) {
			d.dispose();
		}
	}
}
