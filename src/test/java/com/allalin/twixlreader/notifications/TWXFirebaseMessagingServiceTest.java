/*
 * Drives the messaging service's onMessageReceived with data-only messages and checks what
 * Robolectric's NotificationManager shadow records, plus the activity that a tap opens. The
 * expected behaviour: a message with an alert key posts a high-importance notification on the
 * notification channel, titled by the alert. The description appears as big text, or a downloaded
 * attachment as a big picture. Tapping opens TWXProjectActivity for the configured application id.
 */
package com.allalin.twixlreader.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class TWXFirebaseMessagingServiceTest {
    /**
     * A description of 151 x characters, built by replacing the NULs of a fresh char array.
     */
    private static final String LONG_TEXT = new String(new char[151]).replace('\0', 'x');

    /**
     * Takes alternating keys and values, so an odd count throws ArrayIndexOutOfBoundsException at
     * the last key. Returns every notification posted so far in this test, not only the new one.
     */
    private static List<Notification> receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each call sets up a fresh service instance, so no state in the service carries over
        // between messages.
        Robolectric.setupService(TWXFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, RemoteMessage.PRIORITY_HIGH));
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Intent contentIntent(Notification notification) {
        // Robolectric keeps the Intent wrapped by the PendingIntent, letting the test read its
        // target and extras without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void alertBecomesNotificationThatOpensTheLink() {
        Notification notification = receive("alert", "Title", "description", LONG_TEXT, "link-url", "https://example.com/a", "project-id", "other").get(0);

        assertEquals("notification", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getNotificationChannel("notification").getImportance());
        // Expects the alert as both title and subtext and the full description as text, compared
        // as one string so a mismatch shows all three.
        assertEquals("Title Title " + LONG_TEXT, notification.extras.getString(Notification.EXTRA_TITLE) + " "
                + notification.extras.getString(Notification.EXTRA_SUB_TEXT) + " " + notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        // The small icon is expected to be the application's own icon resource.
        assertEquals(RuntimeEnvironment.getApplication().getApplicationInfo().icon, notification.getSmallIcon().getResId());
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent intent = contentIntent(notification);
        assertEquals(TWXProjectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/a", intent.getStringExtra("notification-link"));
        // The payload's project-id is ignored outside debug mode; the intent carries the
        // configured application id instead.
        assertEquals(TWXReaderSettings.applicationId(), intent.getStringExtra("project-id"));
    }

    @Test
    public void projectActivityShowsTheLinkForTheProject() {
        Intent intent = contentIntent(receive("alert", "A", "link-url", "https://example.com/b").get(0));
        // setup drives the activity through create, start and resume with the notification's
        // intent.
        TWXProjectActivity activity = Robolectric.buildActivity(TWXProjectActivity.class, intent).setup().get();

        // The activity's only content view is the WebView, which sits as the first child of the
        // content frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());
        assertEquals(TWXReaderSettings.applicationId(), activity.getTitle());
    }

    @Test
    public void payloadProjectIdOnlyInDebugMode() throws Exception {
        // Reaches the private Properties through reflection to turn debug on; finally resets it to
        // false, because the table is shared by everything that reads the loaded class.
        Field field = TWXReaderSettings.class.getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        settings.setProperty("debug", "true");
        try {
            assertEquals("other", contentIntent(receive("alert", "A", "link-url", "l", "project-id", "other").get(0)).getStringExtra("project-id"));
        } finally {
            settings.setProperty("debug", "false");
        }
    }

    @Test
    public void onlyAlertsPostAndEachPostsItsOwn() {
        // A message without an alert posts nothing; two alerts give two notifications, so each
        // posts under its own id instead of replacing the previous one.
        assertEquals(0, receive("description", "no alert").size());
        receive("alert", "one");
        assertEquals(2, receive("alert", "two").size());
    }

    @Test
    public void attachmentIsBigPicture() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Serves the launcher PNG from localhost; port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // The server stops right after this call, so the test expects the image to be fetched
        // before onMessageReceived returns.
        Notification notification = receive("alert", "A", "description", LONG_TEXT, "attachment-url", "http://localhost:" + server.getAddress().getPort() + "/a.png").get(0);
        server.stop(0);
        assertNotNull(notification.getLargeIcon());
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void failedAttachmentStillNotifies() {
        // Nothing is expected to listen on port 1, yet the notification must still post with its
        // title and no large icon.
        Notification notification = receive("alert", "A", "attachment-url", "http://localhost:1/a.png").get(0);
        assertEquals("A", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.getLargeIcon());
    }
}
