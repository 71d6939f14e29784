/*
 * Subclasses implement onSuccess, Retrofit's onFailure and the listener's onProgress. A server
 * error therefore reaches the same onFailure as a transport error, with the Response carried
 * inside the HttpException.
 */
package com.solmedex.dy.common_lib.net.progress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Retrofit callback that also hears the body's read progress. A successful (2xx) response goes
 * to onSuccess; any other goes to onFailure with an HttpException.
 */
public abstract class ResponseCallback<T> implements Callback<T>, ProgressListener {
	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response.isSuccessful()) {
			onSuccess(call, response);
		} else {
			onFailure(call, new HttpException(response));
		}
	}

	public abstract void onSuccess(Call<T> call, Response<T> response);
}
