/*
 * A foreground service that flashes a BlinkTask while a call is ringing, within the user's
 * settings. onCreate registers a screen-off receiver, loads AppPrefs, samples the battery level
 * once and subscribes a PhoneCallStateListener to call-state changes; onDestroy undoes both. On
 * ringing, the listener checks the ringer-mode preference, a do-not-disturb time window, the
 * master and call switches and a battery threshold. If all pass, it replaces any running BlinkTask
 * with a new one on its own thread. Going off-hook or turning the screen off sets stopRequested to
 * end the flashing.
 */
package com.welrozo.flashalerts.listener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import blink.flashnotification.oncallsmsforall.R;

import androidx.core.content.ContextCompat;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import java.util.Calendar;

import s6.BlinkTask;

import y6.AppPrefs;
import y6.CallServiceHelper;

public class CallService extends Service {
    public BlinkTask flashController;
    public AudioManager audioManager;
    public PhoneCallStateListener phoneStateListener;
    public AppPrefs settings;
    /**
     * Holds this service so the inner listener can pass it to BlinkTask; it is set in onCreate.
     */
    public CallService serviceRef;
    /**
     * A percent from 0 to 100, or 50 when the battery broadcast has no level or scale.
     */
    public int batteryLevel;

    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // This event occurs when the screen is turned off.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                Log.e("flashflash", "Callservice tat flash ");

                if (flashController != null) {
                    // Setting stopRequested and dropping the reference leaves the next ringing
                    // event to create a fresh task.
                    flashController.stopRequested = true;
                    flashController = null;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below Android 8 no foreground notification is posted, and the service runs as a plain
        // started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            Intent notificationIntent = new Intent(this, MainActivity.class);

            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, 0);

            // The channel id is the app_name string, the same id the channel below is created
            // with.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.app_name));



            mBuilder.setSmallIcon(R.drawable.ic_stat_flash);
            mBuilder.setContentTitle(getResources().getString(R.string.app_name));
            mBuilder.setContentText("is Enabled");

            mBuilder.setTicker("TICKER");
            mBuilder.setContentIntent(pendingIntent);

            Notification notification_service = mBuilder.build();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getResources().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(getResources().getString(R.string.app_name), name, importance);
                mChannel.setDescription("is Enabled");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);

            }
            // CallEvent starts this service with ContextCompat.startForegroundService on Android 8
            // and above, and the system expects startForeground soon after that.
            startForeground(1, notification_service);
        }

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch lets
            // onDestroy go on to the listen call below.
            unregisterReceiver(screenOffReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Lets go of the call-state listener too, so a later call reaches only the newest service.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }


    public final class PhoneCallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle is ignored here; CallEvent handles any non-ringing state by stopping the flash
            // and this service.
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                // Any exception during handling is swallowed, so later state changes still arrive.
                try {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING: {

                            int ringerMode = audioManager.getRingerMode();


                            boolean enabled = false;
                            // Any other ringer mode leaves enabled false, so the call is not
                            // flashed.
                            switch (ringerMode) {
                                case AudioManager.RINGER_MODE_SILENT: {
                                    enabled = settings.prefs.getBoolean("silent", true);
                                    break;
                                }
                                case AudioManager.RINGER_MODE_VIBRATE: {
                                    enabled = settings.prefs.getBoolean("vibrate", true);
                                    break;
                                }
                                case AudioManager.RINGER_MODE_NORMAL: {
                                    enabled = settings.prefs.getBoolean("nomal", true);
                                    break;
                                }
                            }

                            Calendar cal = Calendar.getInstance();
                            int hour = cal.get(Calendar.HOUR_OF_DAY);
                            int min = cal.get(Calendar.MINUTE);


                            // Times are stored as HHMM integers, defaulting to a 10:00 start and a
                            // 06:00 stop.
                            int dnd_start = settings.prefs.getInt("dnd_start", 1000);
                            int dnd_stop = settings.prefs.getInt("dnd_stop", 600);

                            // Adding 2400 unrolls a window that wraps past midnight. With start
                            // 2200 and stop 600, stop becomes 3000. At 01:15, current is 115,
                            // which is below 2200, so it becomes 2515 and falls inside. At 07:00
                            // it becomes 3100 and falls outside.
                            if (dnd_stop < dnd_start) {
                                dnd_stop = dnd_stop+2400;
                            }
                            int current_time = hour * 100 + min;
                            if (current_time < dnd_start) {
                                current_time = current_time+2400;
                            }

                            if (current_time >= dnd_start && current_time < dnd_stop) {
                                // Inside the window the call is skipped only when isDnd is true;
                                // otherwise the window has no effect.
                                if (settings.isDnd()) {
                                    return;
                                }

                            }


                            // Flashes only if "flash_alert" and "call" are on, the ringer mode
                            // allowed it, and the sampled batteryLevel is above the "battery"
                            // threshold. At 15% with a threshold of 15, nothing happens.
                            if (!settings.prefs.getBoolean("flash_alert", true) || !settings.prefs.getBoolean("call", true) || !enabled || batteryLevel <= settings.prefs
                                    .getInt("battery", 0))
                                return;

                            Log.e("status", "CALL_STATE_RINGING Case : 111111");

                            // Flags any task from an earlier ring to stop before a new one
                            // replaces the reference.
                            if (flashController != null) {
                                flashController.stopRequested = true;
                                flashController = null;
                            }
                            // The on and off durations come from the "sms_on" and "sms_off"
                            // preferences, 150 and 100 by default.
                            flashController = BlinkTask.create(serviceRef, settings.prefs.getInt("sms_on", 150), settings.prefs.getInt("sms_off", 100), 0);
                            new Thread(flashController).start();
                            Log.e("status", "Case : 111111");
                            break;
                        }
                        case TelephonyManager.CALL_STATE_OFFHOOK: {
                            Log.e("status", "Case : 22222 ");

                            // Answering the call sets stopRequested on the instance
                            // BlinkTask.getInstance returns for this service.
                            if (!BlinkTask.getInstance(serviceRef).stopRequested) {
                                BlinkTask.getInstance(serviceRef).stopRequested = true;
                            }
                            break;
                        }
                        default: {
                            Log.e("status", "Case : default " + String.valueOf(state));
                            break;
                        }

                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public CallService() {
        // a phone-state receiver is built here but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                settings = AppPrefs.getInstance(context);

                String action = intent.getAction();
                if (action.equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
                    Bundle bundle = intent.getExtras();
                    String myState = bundle.getString(TelephonyManager.EXTRA_STATE);

                    if (myState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        // start the call service while ringing

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent myIntent = new Intent(context, CallService.class);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ContextCompat.startForegroundService(context, myIntent);
                            } else {
                                context.startService(myIntent);
                            }
                        } else {
                            context.startService(new Intent(context, CallService.class));
                        }
                    } else {

                        // Stop flash once the phone is no longer ringing


                        BlinkTask.getInstance(context).stopRequested = true;

                        if (CallServiceHelper.isServiceRunning(context)) {
                            Log.e("status", "Case : 00000 BroadcastReceiver");
                            context.stopService(new Intent(context, CallService.class));
                        }
                    }
                }

            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("status", "onCreateService()");
        Log.e("status", "onStartCommand()");


        // Registered before the try block, so a later failure in the settings or telephony setup
        // does not skip it.
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenStateFilter);

        phoneStateListener = new PhoneCallStateListener();


        try {
            settings = AppPrefs.getInstance(this);

            serviceRef = this;
            this.audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
            int batteryLevelValue;
            try {
                // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
                // subscribing, so the level is read once. For example, level 45 of scale 100 gives
                // 45, and level 3 of scale 4 gives 75.
                Intent batteryIntent = getApplicationContext()
                        .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryIntent.getIntExtra("level", -1);
                int scale = batteryIntent.getIntExtra("scale", -1);

                if (level == -1 || scale == -1) {
                    batteryLevelValue = 50;
                } else {
                    batteryLevelValue = (int) (((float) level / (float) scale) * 100.0f);
                }
            } catch (Exception e) {
                batteryLevelValue = 50;
            }
            batteryLevel = batteryLevelValue;

            Log.e("status", "myPhoneStateListener()");

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


            // From here until onDestroy, onCallStateChanged receives each call-state change.
            telephonyManager
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }
}
