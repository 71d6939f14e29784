/*
 * Retrofit description of one endpoint that returns the user list, plus a factory that assembles
 * the client. The factory wires Gson with the model adapters from GsonAdapterFactories, an OkHttp
 * client, a Gson converter and the RxJava 2 call adapter that lets fetchUsers return an
 * Observable.
 */
package com.solmedex.dy.kp.st.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solmedex.dy.kp.st.test.model.RibotUser;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public interface RibotService {
    /**
     * The relative path resolves against the base URL set in create. With the RxJava 2 adapter,
     * the request is sent only when the returned Observable is subscribed.
     */
    @GET("ribots")
    Observable<List<RibotUser>> fetchUsers();

    class RibotServiceFactory {
        /**
         * Builds a new Gson, OkHttp client and Retrofit instance on every call, so a caller that
         * wants one shared client must keep the returned service.
         */
        public static RibotService create() {

            // The date pattern expects milliseconds and a literal Z after the time.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(GsonAdapterFactories.create())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .create();

            OkHttpClient okHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();

            return new Retrofit.Builder()
                    .baseUrl("https://api.ribot.io/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(RibotService.class);
        }
    }
}
