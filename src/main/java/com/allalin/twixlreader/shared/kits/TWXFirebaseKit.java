/*
 * Performs Firebase push setup when the app starts. It initializes the default FirebaseApp,
 * subscribes to the "news" topic and turns on messaging auto-init. It then fetches the instance id
 * and token asynchronously and registers the token with the backend under the reader's application
 * id. The registration outcome is only logged.
 */
package com.allalin.twixlreader.shared.kits;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.RegisterCalls;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.core.TWXLogger;

public class TWXFirebaseKit {
    public static void performStartupTasks(Context context) {
        registerAppId(context);
    }

    private static void registerAppId(final Context context) {
        // Only exceptions thrown while the calls below are being made are swallowed; code in the
        // success listener runs later, outside this block.
        try {
            // Must come first, because the getInstance calls below rely on the default
            // FirebaseApp.
            FirebaseApp.initializeApp(context);

            // Subscribe to default news topic
            FirebaseMessaging.getInstance().subscribeToTopic("news");

            // Enable Firebase Messaging auto-init
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            // Get notification token
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(instanceIdResult -> {
                        // Update notification token
                        TWXLogger.info("FIREBASE INSTANCE ID: " + instanceIdResult.getId());
                        // The listener runs only when the fetch succeeds, after registerAppId has
                        // returned; a failed fetch is neither logged nor retried here.
                        TWXLogger.info("FIREBASE INSTANCE TOKEN: " + instanceIdResult.getToken());

                        RegisterCalls.register(
                                context,
                                TWXReaderSettings.applicationId(),
                                instanceIdResult.getToken(),
                                new TWXRetroCallback<RegisterModel>() {
                                    @Override
                                    public void onResponse(int responseCode, RegisterModel response) {
                                        TWXLogger.info("SUCCESSFULLY SEND THE NOTIFICATION TOKEN");
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        TWXLogger.info("FAILED TO SEND THE NOTIFICATION TOKEN");
                                    }
                                });
                    });
        } catch (Exception e) {
            // Failed but still continuing
        }
    }
}
