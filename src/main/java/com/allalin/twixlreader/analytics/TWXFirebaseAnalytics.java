/*
 * Sends the reader's analytics events to Firebase Analytics: each tracking method fills a Bundle
 * with string parameters and logs a named event. setContext must run first, because it obtains the
 * FirebaseAnalytics instance. Until that succeeds, the logging methods only remember the project
 * they were given. The last project passed to sign-in, sign-out, a view-tracking call or session
 * start is kept in a field. setAnalyticsCollectionEnabled and stopSessionForProject read that
 * stored project, since neither receives one. Collection and content-item views share one event
 * name and are told apart by the view_type parameter.
 */
package com.allalin.twixlreader.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.util.analytics.providers.TWXAnalyticsProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TWXFirebaseAnalytics implements TWXAnalyticsProvider {

    /**
     * Null until setContext obtains the Firebase instance; each logging method checks it and
     * otherwise does nothing with Firebase.
     */
    private FirebaseAnalytics analytics;
    /**
     * Set by every method that takes a project, so it always holds the most recently passed one,
     * which may be null.
     */
    private TWXProject project;
    /**
     * Read only to decide the portrait or landscape orientation reported with screen views.
     */
    private Context context;

    /**
     * Formats session times as year-month-day, an underscore, then 24-hour hours, minutes and
     * seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * Empty body, as each event is handed to Firebase at once by the methods below.
     */
    @Override
    public void dispatch() {

    }

    /**
     * Enabling turns collection on before logging the enable event, so that event is collected.
     * Disabling logs its event first and then turns collection off, so the last event still goes
     * out. Without forceSetting, enabling still turns collection on but logs nothing, while
     * disabling changes nothing at all.
     */
    @Override
    public void setAnalyticsCollectionEnabled(boolean enabled, boolean forceSetting) {
        if (analytics != null) {
            if (enabled) {
                analytics.setAnalyticsCollectionEnabled(true);

                if (forceSetting) {
                    Bundle bundle = new Bundle();

                    if (project != null) {
                        bundle.putString("project_id", project.getId());
                    }

                    analytics.logEvent("twixl_analytics_enable", bundle);
                }
            } else {
                Bundle bundle = new Bundle();

                if (forceSetting) {
                    if (project != null) {
                        bundle.putString("project_id", project.getId());
                    }

                    analytics.logEvent("twixl_analytics_disable", bundle);

                    analytics.setAnalyticsCollectionEnabled(false);
                }
            }
        }
    }

    /**
     * The Firebase user id comes from the token argument, while the logged entitlement_token comes
     * from the project. The project's id is read without a null check, so it must be non-null once
     * analytics is set.
     */
    @Override
    public void signinWithEntitlementToken(String entitlementToken, TWXProject project) {

        this.project = project;

        if (analytics != null) {
            analytics.setUserId(entitlementToken);

            Bundle bundle = new Bundle();
            bundle.putString("project_uuid", project.getId());
            bundle.putString("entitlement_token", project.getEntitlementToken());

            analytics.logEvent("twx_sign_in", bundle);
        }

    }

    @Override
    public void signoutFromProject(TWXProject project) {

        this.project = project;

        if (analytics != null) {
            analytics.setUserId("");

            Bundle bundle = new Bundle();
            bundle.putString("project_uuid", project.getId());

            analytics.logEvent("twx_sign_out", bundle);
        }
    }

    /**
     * view_mode passes the caller's mode through unchanged. A null project or collection leaves
     * its parameters out of the event.
     */
    @Override
    public void trackCollectionIdView(TWXCollection collection, TWXProject project, String mode) {
        this.project = project;

        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("view_type", "collection");
            bundle.putString("view_mode", mode);

            if (project != null) {
                bundle.putString("entitlement_token", project.getEntitlementToken());
            }

            if (collection != null) {
                bundle.putString("collection_name", collection.getName());
                bundle.putString("collection_title", collection.getTitle());
            }

            // Orientation is read at logging time, and any state that is not portrait is reported
            // as landscape.
            if (TWXDeviceKit.isPortrait(context)) {
                bundle.putString("orientation", "portrait");
            } else {
                bundle.putString("orientation", "landscape");
            }

            analytics.logEvent("twixl_screen_view", bundle);
        }
    }

    /**
     * Logs the same event as collection views, with view_type content_item, a fixed detail mode
     * and the page number as an int parameter.
     */
    @Override
    public void trackContentItemIdView(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int page) {
        this.project = project;

        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("view_type", "content_item");
            bundle.putString("view_mode", "detail");

            if (project != null) {
                bundle.putString("entitlement_token", project.getEntitlementToken());
            }

            if (collection != null) {
                bundle.putString("collection_name", collection.getName());
                bundle.putString("collection_title", collection.getTitle());
            }

            if (contentItem != null) {
                bundle.putString("content_item_name", contentItem.getName());
                bundle.putString("content_item_title", contentItem.getTitle());
                bundle.putString("content_type", contentItem.getContentType());
            }

            if (TWXDeviceKit.isPortrait(context)) {
                bundle.putString("orientation", "portrait");
            } else {
                bundle.putString("orientation", "landscape");
            }

            bundle.putInt("page", page);

            analytics.logEvent("twixl_screen_view", bundle);
        }
    }

    /**
     * Logs no event here; the session is reported as a single event when it stops, using the
     * project stored by this call.
     */
    @Override
    public void startSessionForProject(Date startTime, TWXProject project) {
        this.project = project;

        if (analytics != null) {
            this.analytics.setUserId(project.getEntitlementToken());
        }
    }

    /**
     * Both times use the sdf format, and the token comes from the stored project, so a project
     * must have been stored by an earlier call.
     */
    @Override
    public void stopSessionForProject(Date startTime, Date endTime) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("start_date", sdf.format(startTime));
            bundle.putString("end_date", sdf.format(endTime));
            bundle.putString("entitlementToken", this.project.getEntitlementToken());

            analytics.logEvent("twixl_session", bundle);
        }
    }

    /**
     * The context is stored before getInstance runs. Any exception is swallowed and leaves
     * analytics null, which keeps all tracking off.
     */
    @Override
    public void setContext(Context context) {
        try {
            this.context = context;

            analytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
        }
    }
}
