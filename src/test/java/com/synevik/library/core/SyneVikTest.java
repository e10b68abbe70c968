/*
 * Drives the static SyneVik API under Robolectric against a StandInServer that is started once
 * before all tests and stopped after them. Each test first calls signIn, which triggers the lazy
 * application start, polls until the SDK reports READY and saves a user. Results of asynchronous
 * calls land in an AtomicReference box filled by a Callback made by into. They are read back by
 * result, which pumps the main looper while it waits. Every test signs in again itself rather than
 * depending on another test having run first.
 */
package com.synevik.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.synevik.library.core.models.user.HCUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The support-chat SDK against the stand-in server, started by the app's own start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(sdk = 35)
public class SyneVikTest {
    /**
     * Shared by all tests: set in startServer, and read by stopServer and by the agent request in
     * the first test.
     */
    private static StandInServer server;

    /**
     * Runs once before any test, so the server is already listening when signIn triggers the
     * application start.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 300 rounds, idling the main looper before each 50 ms sleep so that callbacks
     * posted there get to run. That bounds the wait at about 15 s of sleep plus idle time. The
     * assertion after the loop checks the condition again, so a condition that turns true in the
     * last round still passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Waits until the box holds anything, then fails if it holds a Throwable from onError, putting
     * the error in the message. Otherwise it returns the value with an unchecked cast to the type
     * the caller assigns it to, so a wrong type only shows up as a ClassCastException at the call
     * site.
     */
    private static <T> T result(AtomicReference<Object> box) throws InterruptedException {
        await(() -> box.get() != null);
        assertTrue("failed: " + box.get(), !(box.get() instanceof Throwable));
        @SuppressWarnings("unchecked") T value = (T) box.get();
        return value;
    }

    private static <T> Callback<T> into(AtomicReference<Object> box) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                // A null success is stored as the string "done" because result waits for a
                // non-null box; without this, a call that succeeds with null would look like a
                // timeout.
                box.set(result == null ? "done" : result);
            }

            @Override
            public void onError(String message) {
                // Wrapped in an Exception so that result can tell a failure from a success by its
                // type.
                box.set(new Exception(message));
            }
        };
    }

    private static void signIn() throws InterruptedException {
        RuntimeEnvironment.getApplication(); // the app's start: the SDK's provider, then CaltaRioApplication.onCreate initialises it
        // updateUser is only called once the SDK reports READY.
        await(() -> SyneVik.getState() == SyneVik.State.READY);
        AtomicReference<Object> user = new AtomicReference<>();
        SyneVik.updateUser(new HCUser.Builder().withUserId("u-100").withName("Anna Berg").withEmail("anna@caltario.example").build(), into(user));
        HCUser saved = result(user);
        // A positive server id is taken as the sign that the server assigned the user an id.
        assertTrue(saved.getServerId() > 0);
    }

    @Test
    public void initialiseUpdateUserAndCountUnreadChats() throws Exception {
        signIn();
        SyneVik.sendMessage("Where is my order?");
        await(() -> SyneVik.getChatUrl() != null);
        String chatUrl = SyneVik.getChatUrl();
        // The chat id is the last path segment of the chat URL; for example, a URL ending in
        // /chats/42 yields 42.
        String chatId = chatUrl.substring(chatUrl.lastIndexOf('/') + 1);

        // Posts an agent reply straight to the server's agent API, outside the SDK, so the
        // customer's chat gains a message that the customer has not read.
        HttpURLConnection agent = (HttpURLConnection) new URL(server.url() + "/caltario/agent-api/chats/" + chatId + "/messages").openConnection();
        agent.setRequestMethod("POST");
        agent.setDoOutput(true);
        agent.getOutputStream().write("{\"agent\":1,\"text\":\"It ships today.\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, agent.getResponseCode());

        AtomicReference<Object> count = new AtomicReference<>();
        SyneVik.getUnreadChatsCount(into(count));
        // One chat holds an unread agent reply, so the unread count is 1.
        assertEquals(Integer.valueOf(1), result(count));
    }

    @Test
    public void trackEventReachesTheCustomersDevice() throws Exception {
        signIn();
        AtomicReference<Object> tracked = new AtomicReference<>();
        SyneVik.trackEvent("order_opened", "https://caltario.example/orders/7", "Order 7", into(tracked));
        // The callback's result is the event name that was passed in.
        assertEquals("order_opened", result(tracked));
    }

    @Test
    public void eachShowChatScreenCallsItsOwnCallback() throws Exception {
        signIn();
        AtomicReference<Object> first = new AtomicReference<>();
        SyneVik.showChatScreen(null, into(first));
        result(first);
        AtomicReference<Object> second = new AtomicReference<>();
        // The second call must fire its own callback; the test times out if the second box stays
        // empty.
        SyneVik.showChatScreen(null, into(second));
        result(second);
    }

    @Test
    public void logoutForgetsTheCustomer() throws Exception {
        signIn();
        assertNotNull(SyneVik.getUser());
        AtomicReference<Object> done = new AtomicReference<>();
        SyneVik.logout(into(done));
        result(done);
        assertNull(SyneVik.getUser());

        AtomicReference<Object> count = new AtomicReference<>();
        // After logout the unread count comes back as 0 through onSuccess, not as an error.
        SyneVik.getUnreadChatsCount(into(count));
        assertEquals(Integer.valueOf(0), result(count));
    }
}
