package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel push notifications are posted on.
 */
public final class NotificationChannelFactory {

    public static NotificationChannel createChannel() {
        // IMPORTANCE_HIGH lets these notifications show as heads-up; the channel id is "push".
        return new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_HIGH);
    }
}
