/*
 * Turns each incoming push message into a tapped-to-open system notification and keeps the
 * device's current push token in preferences. onMessageReceived reads title, body, push type and
 * reference value from the data payload, or title and body from the notification payload when
 * there is no data. It builds an intent to AppSchemeActivity carrying the type and value, wraps it
 * in a PendingIntent and posts the notification under a time-based id. onNewToken runs on its own
 * whenever the messaging library issues a token.
 */
package com.fenlemex.dootamall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import channel.NotificationChannelFactory;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.intro.AppSchemeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import util.CommonUtil;

import util.AppUtils;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String title = null;
        String body = null;
        String pushType = null;
        String referenceValue = null;

        // The data payload wins: the notification payload is read only when the data map is empty,
        // so a message carrying both uses only its data fields.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

            Map<String, String> collection = remoteMessage.getData();

            if (collection.containsKey("pushType"))
                pushType = collection.getOrDefault("pushType", null);
            if (collection.containsKey("title"))
                title = collection.getOrDefault("title", null);
            if (collection.containsKey("body"))
                body = collection.getOrDefault("body", null);
            if (collection.containsKey("referenceValue"))
                referenceValue = collection.getOrDefault("referenceValue", null);

        } else if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }

        // Nothing is posted when CommonUtil.isEmpty reports the body empty, so a message with a
        // title but no body is dropped.
        if (!CommonUtil.isEmpty(body)) {

            String path = null;

            // equalsIgnoreCase on a constant is safe with a null pushType and simply returns
            // false, so "coupon" and "COUPON" match alike and an unknown or missing type matches
            // nothing.
            if ("COUPON".equalsIgnoreCase(pushType))
                path = "/coupon";
            else if ("EVENT".equalsIgnoreCase(pushType))
                path = "/event";
            else if ("LOGIN".equalsIgnoreCase(pushType))
                path = "/login";
            else if ("MYPAGE".equalsIgnoreCase(pushType))
                path = "/mypage";
            else if ("POINT".equalsIgnoreCase(pushType))
                path = "/point";
            else if ("NOTIFICATION".equalsIgnoreCase(pushType))
                path = "/notice";
            else if ("NORMAL".equalsIgnoreCase(pushType))
                path = "";
            else if ("AUTHENTICATION".equalsIgnoreCase(pushType))
                path = "";

            getString(R.string.app_scheme_prefix);
            getString(R.string.app_scheme_host);
            CommonUtil.isEmpty(path);
            CommonUtil.isEmpty(referenceValue);

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AppSchemeActivity.class);
            // The raw push type and reference value travel as extras, and AppSchemeActivity reads
            // them under these two keys.
            intent.putExtra("pushTypeKey", pushType);
            intent.putExtra("referenceValueKey", referenceValue);
            // CLEAR_TOP with SINGLE_TOP reuses an AppSchemeActivity already on top instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The milliseconds are cut to an int and serve as both request code and notification
            // id, so messages a millisecond or more apart get separate PendingIntents whose extras
            // FLAG_UPDATE_CURRENT cannot overwrite, and separate notifications that don't replace
            // each other.
            int reqCode = (int) System.currentTimeMillis();
            PendingIntent pendingIntent;

            // FLAG_IMMUTABLE only exists from API 23, so older releases get the mutable form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(this, reqCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, reqCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationCompat.Builder b = null;

            // From API 26 a notification without a channel is not shown; registering a channel
            // whose id already exists leaves its user-set importance untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel channel = NotificationChannelFactory.createChannel();

                notificationManager.createNotificationChannel(channel);

                b = new NotificationCompat.Builder(this, channel.getId());

            } else {

                b = new NotificationCompat.Builder(this, null);
            }

            b.setContentTitle(title);
            b.setContentText(body);

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(body);

            b.setStyle(style);

            // DEFAULT_ALL includes the lights, so setDefaults also sets FLAG_SHOW_LIGHTS.
            b.setDefaults(Notification.DEFAULT_ALL);

            b.setAutoCancel(true);
            // The sound plays on the default stream with notification audio attributes.
            b.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            b.setSmallIcon(R.drawable.noticon);
            b.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            // The full content shows on the lock screen.
            b.setVisibility(Notification.VISIBILITY_PUBLIC);
            b.setContentIntent(pendingIntent);

            // Posting reuses reqCode as the id so this notification stays apart from earlier ones.
            notificationManager.notify(reqCode, b.build());
        }
    }

    @Override
    public void onNewToken(String token) {

        // The new token is stored and the saved flag is cleared, marking this token as not yet
        // saved.
        AppUtils.putString("pref_push_token", token);
        AppUtils.putBoolean("pref_is_push_token_saved", false);
    }
}
