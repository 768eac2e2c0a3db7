/*
 * Turns raw accelerometer and magnetometer readings into a compass heading in degrees. Each event
 * is blended into the gravity or geomagnetic array by a low-pass filter. Both arrays then feed
 * SensorManager.getRotationMatrix and getOrientation, and a successful result is normalised to 0
 * up to 360 degrees. That heading is wrapped in a HeadingUpdater and run on the activity's UI
 * thread. The four arrays are state shared across events, guarded by synchronizing on this
 * listener.
 */
package com.welrozo.flashalerts.flashlight.Compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import r6.HeadingUpdater;

/**
 * Listens to the accelerometer and the magnetometer, smooths their values
 * with a low-pass filter and reports the resulting azimuth.
 */
public final class OrientationListener implements SensorEventListener {


  public final float[] gravity = new float[3];
  public final float[] geomagnetic = new float[3];

  public final float[] rotationMatrix = new float[9];
  public final float[] inclinationMatrix = new float[9];

  public final SensorManager sensorManager;
  public final Sensor accelerometer;
  public final Sensor magnetometer;


  // our callback, receiving the computed azimuth
  public OrientationCallback callback;

  public OrientationListener(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
  }


  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // ignored yet
  }


  @Override
  public void onSensorChanged(SensorEvent event) {

    synchronized (this) {

      // Each reading adds 3% to the stored value. Starting from gravity[0] = 0, a reading of 9.8
      // gives 0.03 × 9.8 = 0.294, so the arrays settle over many events rather than jumping.
      final float alpha = 0.97F;

      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {


        gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
        gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
        gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

      }

      if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

        geomagnetic[0] = alpha * geomagnetic[0] + (1 - alpha) * event.values[0];
        geomagnetic[1] = alpha * geomagnetic[1] + (1 - alpha) * event.values[1];
        geomagnetic[2] = alpha * geomagnetic[2] + (1 - alpha) * event.values[2];


      }

      // Runs after every event of either sensor, using whatever the other array last held. While
      // the arrays are still near zero after start, the call can fail and nothing is reported.
      boolean success = SensorManager.getRotationMatrix(rotationMatrix,
              inclinationMatrix, gravity, geomagnetic);


      if (success) {
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);

        float azimuth = (float) Math.toDegrees(orientation[0]);
        azimuth += 0;
        // getOrientation gives the azimuth in radians from -π to π, so degrees lie in -180 to 180.
        // Adding 360 before % 360 maps -90 to 270 and keeps 90 at 90.
        azimuth = (azimuth + 360) % 360;




        if (callback != null) {
          // post the updated azimuth to the UI thread of the activity
          CompassUiCallback uiCallback = (CompassUiCallback) callback;
          HeadingUpdater headingUpdater = new HeadingUpdater(uiCallback, azimuth);
          uiCallback.activity.runOnUiThread(headingUpdater);

        }
      }
    }
  }


  /**
   * Marker for receivers of azimuth updates.
   */
  public interface OrientationCallback {

  }

}
