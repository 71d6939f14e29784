package com.solmedex.dy.common_lib.http.callback;

import com.solmedex.dy.common_lib.net.progress.ResponseCallback;

/**
 * Callback of a file download: the response on success, the failure, and the progress of the
 * bytes read.
 */
public abstract class DownloadCallback<T> extends ResponseCallback<T> {
}
