/*
 * Posts a push token to the backend. register builds a fresh Retrofit client on every call, aimed
 * at the backend.url setting and using a logging, uncached OkHttp client. It then enqueues a form
 * POST whose JSON answer is parsed with Gson and delivered asynchronously to the caller's
 * callback.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import android.content.Context;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXHttpKit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RegisterCalls {

    /**
     * Retrofit derives the request from these annotations: a form-encoded POST to the register
     * path, resolved against the base URL, carrying the two fields as form parameters.
     */
    interface RegisterService {
        @FormUrlEncoded
        @POST("register")
        Call<RegisterModel> register(@Field("applicationId") String applicationId, @Field("token") String token);
    }

    /**
     * Sends the push token to the backend under the application id.
     */
    public static void register(Context context, String applicationId, String token, TWXRetroCallback<RegisterModel> callback) {
        // Retrofit's builder rejects a base URL whose path doesn't end in a slash, so backend.url
        // must end with one.
        new Retrofit.Builder()
                .baseUrl(TWXReaderSettings.value("backend.url"))
                .client(TWXHttpKit.getOkHttpClient(context, "REGISTER", false).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RegisterService.class)
                .register(applicationId, token)
                .enqueue(callback);
    }
}
