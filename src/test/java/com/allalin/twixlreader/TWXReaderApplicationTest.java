/*
 * Robolectric tests of start-up and token registration. Each test lets the application start, then
 * polls until the backend has received a token or the log shows an expected line. The helpers run
 * the main looper between sleeps, so Retrofit callbacks posted to the main thread get delivered.
 */
package com.allalin.twixlreader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.backend.ReaderBackend;
import com.allalin.twixlreader.notifications.TWXFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The README starts the app with startRegistersTokenWithBackend. */
@RunWith(RobolectricTestRunner.class)
public class TWXReaderApplicationTest {

    /**
     * Returns as soon as the condition holds; otherwise it gives up after about five seconds (100
     * rounds of 50 ms) and returns the result of one last check.
     */
    private static boolean eventually(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private static boolean logged(String message) throws InterruptedException {
        return eventually(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(message)));
    }

    private static boolean registered(ReaderBackend backend, String token) throws InterruptedException {
        // An application id with no entry counts as an empty token list rather than a null.
        return eventually(() -> backend.tokens.getOrDefault(TWXReaderSettings.applicationId(), Collections.emptyList()).contains(token));
    }

    @Test
    public void startRegistersTokenWithBackend() throws Exception {
        // Starts a local server on the configured backend URL before registration is sent;
        // stopping it in finally frees the port for the next test.
        ReaderBackend backend = new ReaderBackend(TWXReaderSettings.value("backend.url"));
        try {
            assertTrue(registered(backend, FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken()));
            assertTrue(logged("SUCCESSFULLY SEND THE NOTIFICATION TOKEN"));
            assertTrue(logged("subscribeToTopic news"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void startWithoutBackendLogsFailure() throws Exception {
        // No server is started here, so the start-up registration fails and the test expects that
        // failure to be logged.
        assertTrue(logged("FAILED TO SEND THE NOTIFICATION TOKEN"));
    }

    @Test
    public void newTokenIsRegistered() throws Exception {
        ReaderBackend backend = new ReaderBackend(TWXReaderSettings.value("backend.url"));
        try {
            Robolectric.setupService(TWXFirebaseMessagingService.class).onNewToken("new-token");
            assertTrue(registered(backend, "new-token"));
        } finally {
            backend.stop();
        }
    }
}
