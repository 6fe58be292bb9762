/*
 * Handles Firebase Cloud Messaging callbacks. Each new token is registered with the backend under
 * the reader's application id. Each data message carrying an "alert" value becomes a system
 * notification: the alert is the title and subtext, and an optional description is the body. An
 * optional attachment-url is downloaded and shown as a big picture. An optional link-url makes a
 * tap open TWXProjectActivity with that link and a project id.
 */
package com.allalin.twixlreader.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.RegisterCalls;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXActivityKit;
import com.allalin.articlelibrary.kits.TWXDebugKit;
import com.allalin.articlelibrary.kits.TWXHttpKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;

import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TWXFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when Firebase issues or replaces the token; registering each new value keeps the
     * server's copy current, using a plain TWXRetroCallback instance.
     */
    @Override
    public void onNewToken(String token) {
        TWXLogger.info("FIREBASE INSTANCE TOKEN:" + token);

        RegisterCalls.register(
                getApplicationContext(),
                TWXReaderSettings.applicationId(),
                token,
                new TWXRetroCallback<>());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only null data is filtered here; whether the needed keys are present is checked in
        // sendNotification.
        if (remoteMessage.getData() != null) {
            TWXLogger.info("Firebase:Message Notification Body: " + remoteMessage.getData().toString());

            sendNotification(remoteMessage);
        } else {
            TWXLogger.info("Firebase:Nothing in the data");
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        // A message without an alert value produces no notification and no log line.
        if (remoteMessage.getData().get("alert") != null) {
            try {
                Map<String, String> data = remoteMessage.getData();
                String title = data.get("alert");
                int importance = remoteMessage.getPriority() == RemoteMessage.PRIORITY_HIGH ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A high priority message gives a high importance channel, any other the
                    // default one. Re-creating an existing channel id does not change its
                    // importance, so only the first creation takes effect.
                    notificationManager.createNotificationChannel(new NotificationChannel("notification", "Notifications", importance));
                }

                // The channel id must match the one created above on Android 8 and later. The
                // small icon is the application's own icon.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "notification")
                        .setSmallIcon(getApplicationInfo().icon);

                if (title != null) {
                    builder.setContentTitle(title).setSubText(title);
                }

                // An empty description is treated the same as a missing one.
                boolean hasDescription = data.containsKey("description") && !data.get("description").isEmpty();
                String description = null;
                if (hasDescription) {
                    description = data.get("description");
                    builder.setContentText(description);
                }

                // execute() blocks until the image arrives, so the notification is posted only
                // after the download. Any failure is printed and the notification still goes out
                // without an image.
                boolean hasLargeIcon = data.containsKey("attachment-url") && !data.get("attachment-url").isEmpty();
                if (hasLargeIcon) {
                    OkHttpClient client = TWXHttpKit.getOkHttpClient(getApplicationContext(), "\uD83C\uDF03", true).build();
                    Request request = new Request.Builder().url(data.get("attachment-url")).build();

                    try {
                        Response response = client.newCall(request).execute();
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(bitmap);
                        response.body().close();
                        builder.setLargeIcon(bitmap).setStyle(bigPictureStyle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (hasDescription && description.length() > 150) {
                    builder.setStyle(new NotificationCompat.BigTextStyle());
                }

                if (data.containsKey("link-url")) {
                    Intent intent = new Intent(this, TWXProjectActivity.class);
                    // A project id from the message is used only in debug mode. Otherwise the
                    // reader's own application id is sent.
                    if (data.containsKey("project-id") && TWXDebugKit.isDebugMode()) {
                        intent.putExtra("project-id", data.get("project-id"));
                    } else {
                        intent.putExtra("project-id", TWXReaderSettings.applicationId());
                    }
                    intent.putExtra("notification-link", data.get("link-url"));

                    // The request code is always TWXActivityKit.kNotification. FLAG_CANCEL_CURRENT
                    // cancels any existing matching PendingIntent, so the new extras are the ones
                    // delivered.
                    builder.setContentIntent(
                            PendingIntent.getActivity(
                                    this,
                                    TWXActivityKit.kNotification,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT));
                }

                builder.setAutoCancel(true);

                // A random id makes each message a separate notification instead of replacing the
                // previous one.
                notificationManager.notify(new Random().nextInt(), builder.build());
            } catch (Exception e) {
                // Any failure while building or posting is logged, and that message is dropped.
                TWXLogger.error(e);
            }
        }
    }
}
