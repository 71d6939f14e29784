/*
 * Retrofit interface with a single GET whose full address is passed at call time through @Url and
 * which returns the raw body.
 */
package com.solmedex.dy.common_lib.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Raw GET of a full address; the body is streamed, so a large file is read as it arrives.
 */
public interface ApiService {
	@Streaming
	@GET
	Call<ResponseBody> fetch(@Url String url);
}
