/*
 * Application entry point: at process start it runs the Firebase startup tasks, then creates the
 * one analytics provider that activities and tests fetch through getAnalyticsProvider.
 */
package com.allalin.twixlreader;

import android.app.Application;

import com.allalin.articlelibrary.util.analytics.providers.TWXAnalyticsProvider;
import com.allalin.twixlreader.analytics.TWXFirebaseAnalytics;
import com.allalin.twixlreader.shared.kits.TWXFirebaseKit;

public class TWXReaderApplication extends Application {
    private TWXAnalyticsProvider analyticsProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        TWXFirebaseKit.performStartupTasks(this);

        analyticsProvider = new TWXFirebaseAnalytics();
        analyticsProvider.setContext(getApplicationContext());
    }

    /**
     * Null until onCreate has run.
     */
    public TWXAnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }
}
