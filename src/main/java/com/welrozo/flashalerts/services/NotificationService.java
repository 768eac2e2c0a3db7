/*
 * Listens to posted notifications and decides whether to start a flash blink for each one. onBind
 * loads the preferences and the chosen-apps list into static fields and registers a screen-off
 * receiver. onNotificationPosted then sends each notification down one of two paths, the
 * default-SMS-app setting or the chosen-apps list, and both paths call triggerFlashAlert.
 * triggerFlashAlert checks ringer mode, quiet hours and battery level, then replaces any running
 * BlinkTask with a new one. ManagerAppsActivity reads the static listening flag and edits the
 * selectedApps list, so choices made there take effect without a rebind.
 */
package com.welrozo.flashalerts.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrozo.flashalerts.ui.activities.ApplicationListTypeToken;

import java.util.ArrayList;
import java.util.Calendar;

import s6.BlinkTask;
import t6.SelectedApp;
import u6.AlertHelper;
import y6.AppPrefs;

public class NotificationService extends NotificationListenerService {

    /**
     * The blink that is running, or null. It is stopped by setting stopRequested and then dropped,
     * both when the screen goes off and before a new blink starts.
     */
    public BlinkTask flashAlertTask;
    /**
     * Set in onBind. triggerFlashAlert reads every preference through it, so onBind must have run
     * first.
     */
    public static AppPrefs prefs;
    /**
     * True from onBind or onRebind until onUnbind or onDestroy. ManagerAppsActivity checks it
     * before editing selectedApps in place.
     */
    public static boolean listening = false;
    /**
     * Packages whose notifications may flash. It is loaded from the apps_list2 JSON in onBind and
     * changed in place by ManagerAppsActivity while the service is listening.
     */
    public static ArrayList<SelectedApp> selectedApps;
    /**
     * Stops the running blink when the screen turns off. A later notification can still start a
     * new one.
     */
    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // screen off
                Log.e("flashflash", "Notification tat flash ");
                if (flashAlertTask != null) {
                    flashAlertTask.stopRequested = true;
                    flashAlertTask = null;
                }
            }
        }
    };

    /**
     * Checks, in this order, the ringer mode, quiet hours, the flash_alert switch and the battery
     * level. Only when all of them pass does it start a new blink, created from the sms_on,
     * sms_off and times preferences.
     */
    public void triggerFlashAlert() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        boolean conditionPhoneState = false; // whether the phone's ringer mode is allowed by the user's preferences
        // Because the cases fall through, silent mode needs silent, vibrate and nomal all true.
        // Vibrate mode needs vibrate and nomal, and normal mode needs only nomal. An unknown mode
        // is allowed.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                if (!prefs.prefs.getBoolean("silent", true)) {
                    conditionPhoneState = false;
                    break;
                }
                // silent mode also needs the vibrate and normal settings
            case AudioManager.RINGER_MODE_VIBRATE:
                if (!prefs.prefs.getBoolean("vibrate", true)) {
                    conditionPhoneState = false;
                    break;
                }
                // vibrate mode also needs the normal setting
            case AudioManager.RINGER_MODE_NORMAL:
                conditionPhoneState = prefs.prefs.getBoolean("nomal", true);
                break;
            default:
                conditionPhoneState = true;
                break;
        }
        AppPrefs app = AppPrefs.getInstance(this);
        Calendar now = Calendar.getInstance();
        // Time of day as HHMM, so 07:30 becomes 730.
        int time = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        int start = app.prefs.getInt("dnd_start", 1000);
        int stop = app.prefs.getInt(
                "dnd_stop", 600);
        // A window that crosses midnight is unrolled. With the defaults 1000 and 600, stop becomes
        // 3000. A time before start is raised by 2400, so 05:00 becomes 2900 and falls inside the
        // window, while 07:00 becomes 3100 and falls outside.
        if (stop < start) {
            stop += 2400;
        }
        if (time < start) {
            time += 2400;
        }
        // Quiet hours suppress the flash only when isDnd() is true.
        if (time >= start && time < stop && app.isDnd()) {
            return;
        }
        if (conditionPhoneState && prefs.prefs.getBoolean("flash_alert", true)) {
            int batteryLevel = 0;
            try {
                // Registering a null receiver for the sticky battery intent returns the last
                // battery status without subscribing to updates.
                Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                // If level or scale is missing, or the read throws, the level is taken as 50 so
                // the battery check can still pass.
                if (level == -1 || scale == -1) {
                    batteryLevel = 50;
                } else {
                    // For example, level 45 of scale 100 gives 45. The cast truncates, so 45.9
                    // becomes 45.
                    batteryLevel = (int) (((float) level / (float) scale) * 100.0f);
                }
            } catch (Exception e) {
                batteryLevel = 50;
            }
            // The level must be strictly above the battery preference. With the default 0, only a
            // level of exactly 0 blocks the flash.
            boolean Ismuch_battery = batteryLevel > prefs.prefs.getInt("battery", 0);
            if (Ismuch_battery) {
                // A newer notification replaces the running blink instead of waiting behind it.
                if (flashAlertTask != null) {
                    flashAlertTask.stopRequested = true;
                    flashAlertTask = null;
                }
                flashAlertTask = BlinkTask.create(NotificationService.this,
                        prefs.prefs.getInt("sms_on", 150), prefs.prefs.getInt(
                                "sms_off", 100), prefs.prefs.getInt("times", 10));
                // Runs on a new thread so the notification callback returns without waiting for
                // the blink.
                new Thread(flashAlertTask).start();
                return;
            }
        }
        Log.e("TEST", "not have noty");
    }

    /**
     * Registers the screen-off receiver and loads the static prefs and selectedApps. An exception
     * keeps whatever was already set, and the base binder is still returned.
     */
    public IBinder onBind(Intent intent) {
        try {

            listening = true;
            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, screenOffFilter);
            prefs = AppPrefs.getInstance(this);
            ArrayList<SelectedApp> emptyList = new ArrayList<>();
            TypeToken typeToken = new ApplicationListTypeToken();
            String json = prefs.prefs.getString("apps_list2", null);
            // An absent string, or the empty string ManagerAppsActivity stores when nothing is
            // chosen, gives an empty list.
            selectedApps = json != null && !json.isEmpty() ? (ArrayList<SelectedApp>) new Gson().fromJson(json, typeToken.getType()) : emptyList;
        } catch (Exception e) {
        }

        return super.onBind(intent);
    }

    /**
     * Only clears listening. The receiver stays registered until onDestroy.
     */
    public boolean onUnbind(Intent intent) {
        listening = false;
        return super.onUnbind(intent);
    }

    /**
     * prefs and selectedApps keep the values loaded in onBind. Only the flag and the receiver are
     * restored here.
     */
    public void onRebind(Intent intent) {
        listening = true;
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
        super.onRebind(intent);
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Any exception drops this notification without a flash. With no default SMS app set, every
        // notification goes to the chosen-apps check.
        try {
        // The default SMS app flashes through this path only when the sms setting is on. Otherwise
        // its notifications fall through to the chosen-apps check like any other package.
        if (sbn.getPackageName().equalsIgnoreCase(
                Telephony.Sms.getDefaultSmsPackage(this))
                && AppPrefs.getInstance(this).prefs.getBoolean("sms", false)) {
            // A flash is allowed unless DisableScreenOn is set while the screen is on.
            if (!AppPrefs.getInstance(this).prefs.getBoolean("DisableScreenOn", false) || !((PowerManager)  getSystemService(POWER_SERVICE)).isScreenOn()) {
                triggerFlashAlert();
            }
        } else if (AppPrefs.getInstance(this).prefs.getBoolean(
                "notification", false)) {
            if (!AppPrefs.getInstance(this).prefs.getBoolean("DisableScreenOn", false) || !((PowerManager)  getSystemService(POWER_SERVICE)).isScreenOn()) {
                if (selectedApps == null || selectedApps.size() == 0) {
                    return;
                }
                // Each matching entry calls triggerFlashAlert. A package listed twice therefore
                // starts two blinks, and the second replaces the first.
                for (SelectedApp app : selectedApps) {
                    if (sbn.getPackageName().equalsIgnoreCase(
                            app.packageName)) {
                        triggerFlashAlert();
                    }
                }

            }
        }
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroy() {
        listening = false;
        super.onDestroy();
        try{
            // unregisterReceiver throws if the receiver is not registered. That failure is only
            // logged, so the rest of the cleanup still runs.
            unregisterReceiver(screenOffReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

        // onTaskRemoved makes the same AlertHelper check and stop call.
        if (AlertHelper.isEnabled(this)) {
            AlertHelper.stop(this);
        }
    }
    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        super.onNotificationRemoved(notification);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (AlertHelper.isEnabled(this)) {
            AlertHelper.stop(this);
        }
        super.onTaskRemoved(rootIntent);
    }
}
