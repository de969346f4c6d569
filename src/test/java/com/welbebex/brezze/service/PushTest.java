/*
 * Tests the Firebase messaging service by calling onMessageReceived directly on a service built by
 * Robolectric. A shadowed NotificationManager records what gets posted. deliver adds a system
 * message type and a fixed message text, then idles the main looper. The first test grants the
 * notification permission and checks the channel and text of the posted notification. It also
 * checks that the notification's tap intent opens MainActivity with a dialog showing the message.
 * The second test shows nothing is posted without the permission or with the notify flag off, and
 * that a data-only message gets the app name as its title.
 */
package com.welbebex.brezze.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message (delivered through the Firebase stand-in) becomes a notification that opens the map. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private BrezzeFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The backend is not kept, but the call is still made before signing in.
        AppTests.backend();
        AppTests.signIn();
        service = Robolectric.setupService(BrezzeFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void deliver(RemoteMessage.Builder message) {
        service.onMessageReceived(message.addData("msgtype", "system").addData("msg", "Outlet 12 closes at 8 pm today").build());
        // Idling runs any work the service posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingTheNotificationShowsTheMessageOnTheMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        deliver(new RemoteMessage.Builder("Singapore_Brezze").setNotification("Brezze", "Outlet notice"));

        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(service.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals("Outlet notice", shadowOf(shown).getContentText());
        // The saved intent is the one the notification would fire, so building MainActivity with
        // it reproduces a tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        boolean messageShown = false;
        // Every shown dialog is searched, and with |= any one dialog holding the text is enough.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView info = dialog.findViewById(R.id.info);
            messageShown |= info != null && info.getText().toString().equals("Outlet 12 closes at 8 pm today");
        }
        assertTrue("the map did not show the message", messageShown);
    }

    @Test
    public void onlyWithThePermissionAndTheFlagAndAlsoForDataOnlyMessages() throws Exception {
        deliver(new RemoteMessage.Builder("Singapore_Brezze"));
        // No permission was granted, so nothing is posted.
        assertEquals("no permission, yet notified", 0, notifications.size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        DataManager.getInstance().saveNotify(false);
        deliver(new RemoteMessage.Builder("Singapore_Brezze"));
        // With the permission but the notify flag off, nothing is posted.
        assertEquals("notifications off, yet notified", 0, notifications.size());

        DataManager.getInstance().saveNotify(true);
        deliver(new RemoteMessage.Builder("Singapore_Brezze"));
        // This message has no notification part, so the title falls back to the app name.
        assertEquals(service.getString(R.string.app_name), shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());
    }
}
