package androidx.constraintlayout.core.state;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * App class kept under this package name: the extender NotificationServiceExtension applies to
 * each incoming push. It sets the app's icon as the small icon and the given value as the
 * notification colour.
 */
public class NotificationColorExtender implements NotificationCompat.Extender {
    private final Context context;
    private final int color;

    public NotificationColorExtender(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder.setSmallIcon(context.getApplicationInfo().icon).setColor(color);
    }
}
