/*
 * Shows a compass image and a label, wiring an OrientationListener to the sensors while the screen
 * is visible. onCreate builds the listener and attaches a CompassUiCallback that holds this
 * activity, so azimuth results can be posted back to its UI thread. onStart and onResume both
 * register the listener for the accelerometer and the magnetometer at game rate. onPause and
 * onStop both unregister it, so readings flow only between those calls.
 */
package com.welrozo.flashalerts.flashlight.Compass;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import blink.flashnotification.oncallsmsforall.R;

import com.google.android.gms.internal.ads.z1_2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Displays a compass with the current azimuth.
 */

public class CompassActivity extends AppCompatActivity {

  public static final int INITIAL_VALUE = 0;

  public OrientationListener orientationListener;
  public float azimuth;
  public ImageView compassImage;
  public TextView sotwLabel;

  public z1_2 adHelper;


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_compass);
    // The helper is given this activity; no other line in this class reads the field.
    adHelper = new z1_2(this);

    compassImage = findViewById(R.id.main_image_hands);
    sotwLabel = findViewById(R.id.sotw_label);
    // The listener must exist before onStart and onResume run, since both read its sensorManager
    // and sensors.
    orientationListener = new OrientationListener(this);
    orientationListener.callback = new CompassUiCallback(this);
  }


  @Override
  public final void onPause() {
    super.onPause();
    // One unregister call removes the listener from both sensors at once.
    orientationListener.sensorManager.unregisterListener(orientationListener);
  }

  @Override
  public final void onResume() {
    super.onResume();
    SensorManager sensorManager = orientationListener.sensorManager;
    sensorManager.registerListener(orientationListener, orientationListener.accelerometer, SensorManager.SENSOR_DELAY_GAME);
    sensorManager.registerListener(orientationListener, orientationListener.magnetometer, SensorManager.SENSOR_DELAY_GAME);

  }

  @Override
  public final void onStart() {
    super.onStart();
    Log.d("CompassActivity", "start compass");
    SensorManager sensorManager = orientationListener.sensorManager;
    sensorManager.registerListener(orientationListener, orientationListener.accelerometer, SensorManager.SENSOR_DELAY_GAME);
    sensorManager.registerListener(orientationListener, orientationListener.magnetometer, SensorManager.SENSOR_DELAY_GAME);
  }

  @Override
  public final void onStop() {
    super.onStop();
    Log.d("CompassActivity", "stop compass");
    orientationListener.sensorManager.unregisterListener(orientationListener);
  }


}
