/*
 * Contract for the app's analytics back end: sign-in and sign-out per project, screen views of
 * collections and content items, session start and stop, and switching data collection on or off.
 */
package com.allalin.articlelibrary.util.analytics.providers;

import android.content.Context;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.Date;

public interface TWXAnalyticsProvider {
    void dispatch();

    void setAnalyticsCollectionEnabled(boolean enabled, boolean forceSetting);

    void signinWithEntitlementToken(String entitlementToken, TWXProject project);

    void signoutFromProject(TWXProject project);

    void trackCollectionIdView(TWXCollection collection, TWXProject project, String mode);

    void trackContentItemIdView(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int page);

    void startSessionForProject(Date startTime, TWXProject project);

    void stopSessionForProject(Date startTime, Date endTime);

    /**
     * The tests expect setContext before any other call, and a provider that never got a context
     * sends nothing.
     */
    void setContext(Context context);
}
