/*
 * Sends local broadcasts shaped like in-app pushes to PushAwareActivity and checks what they do. A
 * push tagged 3|7|9 must raise total_unread by one only while the screen is resumed. A push tagged
 * 5|7|9 must show a dialog on the screen that is back in front after another one opened and
 * closed. Both go through the push helper on the application's LocalBroadcastManager.
 */
package com.ta.ak.caltario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContextWrapper;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.Prefs;
import standin.StandInServer;

/** In-app push (J04): a push that is not a chat reaching a resumed screen raises the unread count. */
@RunWith(RobolectricTestRunner.class)
public class PushAwareActivityTest {
    @Rule
    public final ExternalResource standIn = StandInServer.rule();

    /**
     * The action string, the Action extra and the tag make up what the screen's receiver reads.
     * Idling the main looper delivers the broadcast before the caller asserts.
     */
    private static void push(String tag) {
        Intent intent = new Intent("caltario-local-receiver")
                .putExtra("Action", "NOTIFICATION_RECEIVED_IN_ACTIVITY")
                .putExtra("content", "Someone liked your post").putExtra("tag", tag);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void likePushOnResumedScreenCountsUnread() {
        // Starting at 2 makes the increment visible: one counted push gives "3".
        Prefs.putString2("total_unread", "2");
        ActivityController<PushAwareActivity> screen = Robolectric.buildActivity(PushAwareActivity.class).setup();
        push("3|7|9");
        assertEquals("3", Prefs.getString2("total_unread", ""));

        // Paused screens no longer listen.
        screen.pause();
        // The same push after pause must leave the count at 3.
        push("3|7|9");
        assertEquals("3", Prefs.getString2("total_unread", ""));
    }

    @Test
    public void chatPushShowsItsDialogOnTheResumedScreen() {
        ActivityController<PushAwareActivity> first = Robolectric.buildActivity(PushAwareActivity.class).setup();
        first.pause();
        // A second screen opens and closes again; the first one is back in front.
        Robolectric.buildActivity(PushAwareActivity.class).setup().pause().stop().destroy();
        first.resume();
        push("5|7|9");
        // The dialog's context wraps the activity, so its base context is compared by identity
        // with the first screen.
        assertSame(first.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
