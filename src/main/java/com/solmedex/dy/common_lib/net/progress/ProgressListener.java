package com.solmedex.dy.common_lib.net.progress;

/**
 * Told how much of a response body has been read.
 */
public interface ProgressListener {
	/**
	 * @param total   the body's length in bytes, or -1 when the server did not give it
	 * @param current the bytes read so far
	 */
	void onProgress(long total, long current);
}
