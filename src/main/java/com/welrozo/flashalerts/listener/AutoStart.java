/*
 * Reacts to a broadcast by posting the app's status notification and by making sure the call-state
 * receiver and the alert helper are running. onReceive reads the shared preferences and builds a
 * notification whose tap opens MainActivity over a back stack of its declared parent activities.
 * It sets the title from the "flash_alert" preference, creates the channel on Android 8 and above,
 * and posts the notification. It then registers CallEvent, and starts AlertHelper when that
 * reports enabled but not running. Any failure along the way is caught and printed, so the
 * broadcast does not crash the process.
 */
package com.welrozo.flashalerts.listener;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import java.util.ArrayList;

import u6.AlertHelper;

public class AutoStart extends
        BroadcastReceiver {

    public final String channelId = "fa_ch_1";
    /**
     * The field is static, so it is reassigned on each broadcast and shared with any other code
     * reading AutoStart.prefs.
     */
    public static SharedPreferences prefs;

    // posts the status notification again and registers the call receiver if none is yet
    @SuppressLint("WrongConstant")
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("status", "reboot");
        try {
            prefs = context.getSharedPreferences("data_app", Context.MODE_MULTI_PROCESS);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

            mBuilder.setSmallIcon(R.drawable.ic_stat_flash);
            mBuilder.setContentText(
                    "Touch for other options.");

            Intent intent2 = new Intent(context, MainActivity.class);
// add the parents through the activity class
            ArrayList<Intent> arrayList = new ArrayList<Intent>();
// prepare the entire synthetic back stack
            ComponentName componentName = new ComponentName(context, MainActivity.class);
            // insertAt stays 0 because the list is empty here, so each parent found goes to the
            // front. If MainActivity's parent were A and A's parent were B, the list would end as
            // B, A, MainActivity.
            int insertAt = arrayList.size();
            try {
                // Ends when getParentActivityIntent returns null. The component of each returned
                // intent feeds the next call.
                while (true) {
                    Intent parent = NavUtils.getParentActivityIntent(context, componentName);
                    if (parent == null) {
                        break;
                    }
                    arrayList.add(insertAt, parent);
                    componentName = parent.getComponent();
                }
// add the original intent requested
                arrayList.add(intent2);
                if (arrayList.isEmpty()) {
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                } else {
                    Intent[] intents = (Intent[]) arrayList.toArray(new Intent[0]);
                    // Only the root intent gets these flags, so the stack starts in a new task
                    // that replaces any existing one and returns to the home screen on back.
                    intents[0] = new Intent(intents[0]).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    // FLAG_UPDATE_CURRENT with request code 0 makes repeated broadcasts reuse one
                    // PendingIntent and refresh its extras.
                    PendingIntent pendingIntent = PendingIntent
                            .getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT,
                                    null);

                    mBuilder.setContentIntent(pendingIntent);

                    mBuilder.setOngoing(false);

                    mBuilder.setAutoCancel(true);

                    // The preference defaults to true, so with no saved value the title reads
                    // Enabled.
                    if (prefs.getBoolean("flash_alert", true)) {
                        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name) + " is Enabled");
                    } else {
                        mBuilder.setContentTitle(
                                context.getResources().getString(R.string.app_name) + " is Disabled");
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Channel failures are swallowed; setChannelId still runs, so the
                        // notification names channelId either way.
                        try {
                            String name = context.getString(R.string.app_name);
                            String description = context.getString(R.string.app_name);
                            int importance = NotificationManager.IMPORTANCE_DEFAULT;

                            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                            mChannel.setDescription(description);

                            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                            notificationManager.createNotificationChannel(mChannel);

                        } catch (Exception e) {
                        }
                        mBuilder.setChannelId(channelId);
                    }

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                    // A fixed id means each broadcast replaces the previous notification instead
                    // of adding another.
                    int NOTIFICATION_ID = 100;
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    // Once per process; a later broadcast finds it registered and adds no other.
                    CallEvent.register(context);
                    if (!AlertHelper.isRunning(context)
                            && AlertHelper.isEnabled(context)) {
                        AlertHelper.start(context);
                    }

                    Log.e("status", "register again");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                // Rethrown unchecked, this is caught by the outer catch and only printed.
                throw new IllegalArgumentException(e);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
