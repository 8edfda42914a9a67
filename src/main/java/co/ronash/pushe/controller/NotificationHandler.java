/*
 * Shows a downstream message as a system notification, with its title and text taken from the
 * message's pack. On Android 8 and later it first makes sure the "pushe" channel exists.
 */
package co.ronash.pushe.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import co.ronash.pushe.Constants;
import co.ronash.pushe.message.downstream.MessageData;
import co.ronash.pushe.util.Pack;

/**
 * Shows a notification message.
 */
public class NotificationHandler implements MessageHandler {

    private static final String CHANNEL = "pushe";

    private Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(MessageData data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8 (O). Creating a channel that already exists
            // does not add a second one, so this is redone for every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Pushe", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Pack message = data.getData();
        // The id is the hash of the message id, so a later message with the same id replaces the
        // earlier notification. A null id becomes "null", so all such messages share one
        // notification. A missing title or content shows as empty text.
        manager.notify(String.valueOf(data.getMessageId()).hashCode(), builder
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.optString(Constants.get("title"), ""))
                .setContentText(message.optString(Constants.get("content"), ""))
                .build());
    }
}
