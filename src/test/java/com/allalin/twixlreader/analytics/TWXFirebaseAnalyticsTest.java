/*
 * Checks the analytics provider through what it hands to FirebaseAnalytics, which logs each call
 * under its own tag; the tests read those lines back from ShadowLog in order. Robolectric creates
 * the application anew for each test, so each test starts with the provider built in onCreate.
 */
package com.allalin.twixlreader.analytics;

import static org.junit.Assert.*;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.util.analytics.providers.TWXAnalyticsProvider;
import com.allalin.twixlreader.TWXReaderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TWXFirebaseAnalyticsTest {
    /**
     * Project id p1 and token t1 recur in the expected strings, which is how the assertions tie
     * parameters to this project.
     */
    private final TWXProject project = new TWXProject("p1", "t1");

    private static TWXAnalyticsProvider provider() {
        return ((TWXReaderApplication) RuntimeEnvironment.getApplication()).getAnalyticsProvider();
    }

    private static List<String> sent() {
        // Re-read on every call, so it reflects all calls made up to that point.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Checks only that each part appears somewhere in the line at that index, so the order of
     * parameters inside the Bundle text doesn't matter.
     */
    private static void assertSent(int index, String... parts) {
        for (String part : parts) {
            assertTrue(sent().get(index) + " lacks " + part, sent().get(index).contains(part));
        }
    }

    @Test
    public void providerSendsTheReadersEvents() {
        TWXAnalyticsProvider analytics = provider();
        TWXCollection collection = new TWXCollection("c1", "Collection");
        analytics.signinWithEntitlementToken("user", project);
        analytics.trackCollectionIdView(collection, project, "grid");
        analytics.trackContentItemIdView(project, collection, new TWXContentItem("i1", "Item", "article"), 3);
        Date start = new GregorianCalendar(2026, 0, 2, 13, 4, 5).getTime();
        analytics.startSessionForProject(start, project);
        analytics.stopSessionForProject(start, new GregorianCalendar(2026, 0, 2, 14, 0, 0).getTime());
        analytics.signoutFromProject(project);

        // Eight lines in all: sign-in sets the user id and then logs an event, each view logs one
        // event, session start sets the user id to the project's token, session stop logs one
        // event, and sign-out clears the user id and then logs its event.
        assertEquals(8, sent().size());
        assertSent(0, "setUserId user");
        assertSent(1, "twx_sign_in", "project_uuid=p1", "entitlement_token=t1");
        assertSent(2, "twixl_screen_view", "view_type=collection", "view_mode=grid", "collection_title=Collection", "orientation=portrait");
        assertSent(3, "twixl_screen_view", "view_type=content_item", "collection_name=c1", "content_item_name=i1", "content_type=article", "page=3");
        assertSent(4, "setUserId t1");
        // GregorianCalendar months count from zero, so the month argument 0 shows as 01; date and
        // time are joined by an underscore.
        assertSent(5, "twixl_session", "start_date=2026-01-02_13:04:05", "end_date=2026-01-02_14:00:00", "entitlementToken=t1");
        // Sign-out sets an empty user id, so the line is just the prefix with nothing after it.
        assertEquals("setUserId ", sent().get(6));
        assertSent(7, "twx_sign_out", "project_uuid=p1");
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeViewsSayLandscape() {
        provider().trackCollectionIdView(null, null, "list");
        assertSent(0, "orientation=landscape");
    }

    @Test
    public void collectionSwitchesOnAndOffAsForced() {
        TWXAnalyticsProvider analytics = provider();
        analytics.signoutFromProject(project);
        // Clearing drops the sign-out lines so that only the switch calls are compared, yet the
        // expected events still carry p1.
        ShadowLog.clear();
        analytics.setAnalyticsCollectionEnabled(true, false);
        analytics.setAnalyticsCollectionEnabled(false, false);
        analytics.setAnalyticsCollectionEnabled(true, true);
        analytics.setAnalyticsCollectionEnabled(false, true);

        // Expected: each unforced call turns collection on whatever enabled says; a forced enable
        // only logs its event; a forced disable logs its event before turning collection off.
        assertEquals(Arrays.asList("setAnalyticsCollectionEnabled true", "setAnalyticsCollectionEnabled true",
                "logEvent twixl_analytics_enable Bundle[{project_id=p1}]", "logEvent twixl_analytics_disable Bundle[{project_id=p1}]",
                "setAnalyticsCollectionEnabled false"), sent());
    }

    @Test
    public void providerWithoutContextSendsNothing() {
        // A provider built directly never gets setContext, and the test expects all its calls to
        // be dropped without output.
        TWXAnalyticsProvider analytics = new TWXFirebaseAnalytics();
        analytics.signinWithEntitlementToken("user", project);
        analytics.setAnalyticsCollectionEnabled(true, true);
        assertEquals(0, sent().size());
    }
}
