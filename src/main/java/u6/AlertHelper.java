/*
 * Static helpers for the notification listener. They check API support and whether this package
 * has listener access, and send the user to the access settings. start asks the system to rebind
 * the listener and sets a repeating alarm to AlarmRepeatReceiver. isRunning reports the listener's
 * own static flag, and stop only sends a broadcast to SensorReceiver.
 */
package u6;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import androidx.core.app.NotificationManagerCompat;

import com.welrozo.flashalerts.services.NotificationService;
import com.welrozo.flashalerts.services.Serviceloop.AlarmRepeatReceiver;
import com.welrozo.flashalerts.services.Serviceloop.SensorReceiver;

/**
 * Keeps the notification listener (NotificationService) bound: access, binding and the
 * keep-alive alarm.
 */
public final class AlertHelper {
    /**
     * Fifteen minutes: the alarm's first fire and its repeat spacing both use it.
     */
    public static final long REPEAT_INTERVAL_MS = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    /**
     * Notification listeners exist from API 18.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Whether the user gave this app notification-listener access.
     */
    public static boolean isEnabled(Context context) {
        // Membership is by package name, so access granted to any listener in this package counts.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void requestAccess(Context context) {
        // Only opens the system settings screen; access is granted there by the user, not by this
        // call.
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    public static boolean isRunning(Context context) {
        // Ignores context and reads a static flag that NotificationService sets, so it reflects
        // this process only.
        return NotificationService.listening;
    }

    /**
     * Asks the system to bind the listener again and sets the alarm that AlarmRepeatReceiver
     * answers by checking on it.
     */
    public static void start(Context context) {
        // requestRebind exists from API 24; below that only the alarm is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(context, NotificationService.class));
        }
        Intent repeat = new Intent(context, AlarmRepeatReceiver.class).putExtra("RepeatService", true);
        // Request code 0 with FLAG_UPDATE_CURRENT gives back the same PendingIntent on every call,
        // so setting the alarm again replaces the old one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, repeat, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact elapsed-time alarm that wakes the device; the system may shift each fire to
        // batch it with others. The first fire comes one interval from now, not at once.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + REPEAT_INTERVAL_MS, REPEAT_INTERVAL_MS, pendingIntent);
    }

    /**
     * Asks SensorReceiver to start the listener again if it is no longer bound; listening is left
     * to the listener itself, which the system may keep bound.
     */
    public static void stop(Context context) {
        // Explicit broadcast addressed to the receiver class, so only SensorReceiver gets it.
        context.sendBroadcast(new Intent(context, SensorReceiver.class));
    }
}
