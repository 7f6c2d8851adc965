/*
 * Posts one chat notification per conversation: it makes sure the message channel exists, builds a
 * tap intent to ChatActivity carrying both ids, and posts under a tag and id taken from them.
 */
package com.zoho.livechat.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zoho.livechat.android.ui.activities.ChatActivity;

public class NotificationService {

    private static final String CHANNEL_ID = "siq_messages";

    /**
     * Posts an Android notification for a conversation, carrying the badge number. Tapping it opens
     * the chat screen for that conversation.
     */
    public static void createNotification(Context context, String chid, String convID, String title, String text, String badgeCount) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on; creating one again with the same id leaves the
        // user's settings as they are.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.livechat_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent chatIntent = new Intent(context, ChatActivity.class).putExtra("convID", convID).putExtra("chid", chid);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setNumber(Integer.parseInt(badgeCount))
                .setContentIntent(PendingIntent.getActivity(context, convID.hashCode(), chatIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // A later call with the same chid and convID replaces this notification instead of adding
        // another.
        manager.notify(chid, convID.hashCode(), builder.build());
    }
}
