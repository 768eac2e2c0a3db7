/*
 * When a broadcast arrives with RepeatService set to true, starts AlertHelper if it reports
 * enabled but not running. It acts only while flash_alert is on. A partial wake lock keeps the CPU
 * awake between acquire and release.
 */
package com.welrozo.flashalerts.services.Serviceloop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import u6.AlertHelper;

import y6.AppPrefs;

public class AlarmRepeatReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Here flash_alert defaults to false, so nothing happens until that preference has been
        // saved as true.
        if (!AppPrefs.getInstance(context).prefs.getBoolean("flash_alert", false)) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wl.acquire();
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            if(bundle.getBoolean("RepeatService", false)){
                if (!AlertHelper.isRunning(context) && AlertHelper.isEnabled(context)) {
                    AlertHelper.start(context);

                }
            }
        }
        wl.release();
    }
}
