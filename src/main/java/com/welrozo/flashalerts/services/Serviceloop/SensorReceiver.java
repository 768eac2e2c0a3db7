/*
 * Starts AlertHelper on any broadcast it receives, if AlertHelper reports enabled but not running.
 * A broadcast that arrives while it already runs does nothing.
 */
package com.welrozo.flashalerts.services.Serviceloop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import u6.AlertHelper;

public class SensorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AlertHelper.isRunning(context) && AlertHelper.isEnabled(context)) {
            AlertHelper.start(context);
        }
    }

}
