/*
 * Wraps an OkHttp response body: the type and the length pass straight through, and the source is
 * wrapped once so that every successful read adds its byte count to a running total and reports
 * it. The listener is called on whichever thread reads the body.
 */
package com.solmedex.dy.common_lib.net.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports to the listener, after each read, the bytes read so far
 * against the body's length.
 */
public class ProgressResponseBody extends ResponseBody {
	private final ResponseBody body;
	private final ProgressListener listener;
	private BufferedSource source;

	public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
		this.body = body;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public long contentLength() {
		return body.contentLength();
	}

	@Override
	public BufferedSource source() {
		// Built on first use and cached, so repeated source() calls share one counter instead of
		// restarting at zero.
		if (source == null) {
			source = Okio.buffer(new ForwardingSource(body.source()) {
				private long totalRead = 0;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long read = super.read(sink, byteCount);
					// A read of -1 means the end of the stream. It is skipped so the total is
					// never lowered and no extra report is sent.
					if (read != -1) {
						totalRead += read;
						listener.onProgress(contentLength(), totalRead);
					}
					return read;
				}
			});
		}
		return source;
	}
}
