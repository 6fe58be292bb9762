package com.allalin.articlelibrary.kits;

import android.content.Context;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class TWXHttpKit {
    /**
     * A client that logs each request under the given tag, with an HTTP cache in the context's
     * cache dir when useCache is true.
     */
    public static OkHttpClient.Builder getOkHttpClient(Context context, String tag, boolean useCache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(chain -> {
            TWXLogger.info(tag + " " + chain.request().method() + " " + chain.request().url());
            return chain.proceed(chain.request());
        });
        if (useCache) {
            builder.cache(new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024));
        }
        return builder;
    }
}
