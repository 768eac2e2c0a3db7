package com.welrozo.flashalerts.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import y6.AppPrefs;
import y6.CallServiceHelper;

import s6.BlinkTask;

public class CallEvent extends BroadcastReceiver {
    /**
     * The instance registered at run time on the application context, or null. One serves the
     * whole process.
     */
    public static CallEvent registered;

    /**
     * Registers a CallEvent on the application context, so it outlives the caller, unless this
     * process has one already.
     */
    public static void register(Context context) {
        if (registered == null) {
            registered = new CallEvent();
            context.getApplicationContext().registerReceiver(registered,
                    new IntentFilter("android.intent.action.PHONE_STATE"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        // Called only for its effect; the returned instance is not kept.
        AppPrefs.getInstance(context);

        String action = intent.getAction();
        if (action.equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
            Bundle bundle = intent.getExtras();
            String myState = bundle.getString(TelephonyManager.EXTRA_STATE);

            // Any state other than ringing, offhook or idle, goes to the stop branch.
            if (myState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                // start the call service while ringing

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent myIntent = new Intent(context, CallService.class);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On API 26 and above CallService calls startForeground in onStartCommand.
                        // This branch starts it through ContextCompat.startForegroundService.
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

                            // The shared task's stop flag is set first, so blinking ends even when
                            // the service is not running.
                            if (CallServiceHelper.isServiceRunning(context)) {
                                Log.e("status", "Case : 00000 BroadcastReceiver");
                                context.stopService(new Intent(context, CallService.class));
                            }
                        }

        }

    }
}
