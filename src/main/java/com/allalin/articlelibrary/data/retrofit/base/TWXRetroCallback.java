package com.allalin.articlelibrary.data.retrofit.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands on the response code and body, or the failure. Its own versions do
 * nothing.
 */
public class TWXRetroCallback<T> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        onResponse(response.code(), response.body());
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }

    public void onResponse(int responseCode, T response) {
    }

    public void onFailure(Throwable t) {
    }
}
