/*
 * Receives Firebase Cloud Messaging pushes and turns them into a system notification that opens
 * MainActivity with the message type and payload as extras. onMessageReceived does not handle the
 * push itself; it queues it to the handler, whose callback runs on the main thread. Message code 1
 * carries a RemoteMessage and code 2 an Intent. Both paths can call showNotification, which checks
 * the user's notify setting and the notification permission before posting.
 */
package com.welbebex.brezze.service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.App;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;

import java.util.Map;

public class BrezzeFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Built without an explicit Looper, so it binds to the looper of the constructing thread. The
     * service is created on the main thread, so work moves there from the FCM thread that calls
     * onMessageReceived.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case 1:
                    RemoteMessage remoteMessage = (RemoteMessage) message.obj;
                    Map<String, String> dataMap = remoteMessage.getData();
                    // A push with an empty data map is dropped here, even if it has a notification
                    // title and body.
                    if (dataMap.size() > 0) {
                        String msgType = dataMap.get("msgtype");
                        String msg = dataMap.get("msg");
                        RemoteMessage.Notification notification = remoteMessage.getNotification();
                        // A data-only push has no notification part, so title and body stay null.
                        // showNotification then uses the app name as the title and empty text.
                        String title = notification == null ? null : notification.getTitle();
                        String body = notification == null ? null : notification.getBody();
                        Log.d("Push", "---title=" + title);
                        Log.d("Push", "---body=" + body);
                        Log.d("Push", "---msgType=" + msgType);
                        Log.d("Push", "---msg=" + msg);
                        try {
                            showNotification(body, title, msgType, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If posting fails, the body is shown as a dialog on the top activity
                            // instead. The null check skips this until App.onCreate has set
                            // languageManager.
                            if (App.languageManager != null)
                                DialogUtil.getInstance().showWithTextDialog(ActivityHelper.getAppManager().getTopActivity(), body);
                        }
                    }
                    break;
                case 2:
                    Intent intent = (Intent) message.obj;
                    if (null != intent) {
                        // FCM stores title and body in the intent extras under the
                        // gcm.notification.* keys.
                        String body = intent.getStringExtra("gcm.notification.body");
                        String title = intent.getStringExtra("gcm.notification.title");
                        String msgType = intent.getStringExtra("msgtype");
                        String msg = intent.getStringExtra("msg");
                        // A call push becomes a notification only when no activity is on top;
                        // otherwise it is shown as a dialog. A null type or a type not listed
                        // below shows nothing.
                        if ("call".equals(msgType)) {
                            if (ActivityHelper.getAppManager().getTopActivity() == null) {
                                showNotification(body, title, msgType, msg);
                            } else {
                                if (App.languageManager != null)
                                    DialogUtil.getInstance().showWithTextDialog(ActivityHelper.getAppManager().getTopActivity(), body);
                            }
                        } else if ("pay".equals(msgType)) {
                            showNotification(body, title, msgType, msg);
                        } else if ("cost".equals(msgType)) {
                            showNotification(body, title, msgType, msg);
                        } else if ("transfer".equals(msgType)) {
                            showNotification(body, title, msgType, msg);
                        } else if ("advert".equals(msgType)) {
                            showNotification(body, title, msgType, msg);
                        } else if ("Battery".equals(msgType)) {
                            showNotification(body, title, msgType, msg);
                        } else if ("system".equals(msgType)) {
                            showNotification(body, title, msgType, msg);
                        }
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * notify this user
     */
    private void showNotification(String body, String title, String msgType, String msg) {
        // Returns before building anything when the user's notify setting is off.
        if (!DataManager.getInstance().getNotify()) return;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msgtype", msgType);
        intent.putExtra("msg", msg);
        // Request code 11 is fixed, so every push reuses one PendingIntent. UPDATE_CURRENT swaps
        // in the newest extras, ONE_SHOT lets it fire once, and IMMUTABLE is required from Android
        // 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 11, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                        .setContentText(TextUtils.isEmpty(body) ? "" : body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created again on every push, using the push title as its name.
            // Creating a channel whose id already exists only updates that channel.
            NotificationChannel channel = new NotificationChannel(channelId,
                    title,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // From Android 13, posting needs POST_NOTIFICATIONS at runtime. Without it the method
        // returns quietly, after the channel has already been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fixed id 11 makes each new push replace the one still showing. For example, a pay push
        // followed by a cost push leaves only the cost notification.
        notificationManager.notify(11, notificationBuilder.build());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // The push is queued as what 1 for the handler rather than processed on this thread.
        Message message1 = handler.obtainMessage();
        message1.what =1;
        message1.obj =message;
        handler.sendMessage(message1);
    }

    @Override
    public void onNewToken(String s) {
        // The new token only goes to the superclass; nothing here stores it or sends it anywhere.
        super.onNewToken(s);
    }

}
