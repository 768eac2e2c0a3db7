/*
 * Main flashlight screen: tapping the torch image switches the camera flash on or off and swaps
 * its image, and the seek bar sets the delay for a background task that toggles the flash
 * repeatedly. On API 23 and up the torch goes through CameraManager on the first listed camera.
 * Below that, a legacy Camera is opened in torch mode and held in a field until turnOff releases
 * it. Each navigation button opens another screen and counts toward the application's interstitial
 * interval, and onCreate loads a banner ad.
 */
package com.welrozo.flashalerts.flashlight;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import blink.flashnotification.oncallsmsforall.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welrozo.flashalerts.FlashApplication;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import androidx.appcompat.app.AppCompatActivity;

public class FlashMainActivity extends AppCompatActivity {

    /**
     * flashing is the state the user chose by tapping; torchOn is the actual flash state, set only
     * when turnOn or turnOff succeeds.
     */
    public boolean flashing = false;
    public boolean torchOn;
    /**
     * Milliseconds between toggles in the blink task, taken straight from the seek bar progress.
     */
    public int flashDelay = 0;
    public ImageView torchView;
    /**
     * Used only below API 23, where it holds the opened Camera between turnOn and turnOff.
     */
    public Camera camera;
    /**
     * Created on first use by turnOn on API 23 and up and reused afterwards. If turnOff runs
     * before it is set, the resulting exception is caught and shown as a toast.
     */
    public CameraManager cameraManager;

    public static void turnOff(final FlashMainActivity activity) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        try {
            if (currentApiVersion >= Build.VERSION_CODES.M) {
                // Index 0 is taken as the flash camera; an empty list throws, lands in the catch
                // and shows as a toast.
                String cameraId = activity.cameraManager.getCameraIdList()[0];
                activity.cameraManager.setTorchMode(cameraId, false);
            } else {
                // Without a flash the method returns early and torchOn keeps its old value.
                if (!activity.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH))
                    return;
                // Releasing frees the camera for other apps, and the null marks that no Camera is
                // held, which onDestroy checks.
                activity.camera.stopPreview();
                activity.camera.release();
                activity.camera = null;
            }
            // Reached only when switching off succeeded.
            activity.torchOn = false;
        } catch (Exception e) {
            activity.showError(e);
        }
    }

    public static void turnOn(final FlashMainActivity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The manager is fetched once and reused by later calls and by turnOff.
            if (activity.cameraManager == null) {
                activity.cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            }
            try {
                String cameraId = activity.cameraManager.getCameraIdList()[0];
                activity.cameraManager.setTorchMode(cameraId, true);
            } catch (Exception e) {
                activity.showError(e);
                // Returning early leaves torchOn false after a failure.
                return;
            }
        } else {
            try {
                if (!activity.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH))
                    return;
                // Setting FLASH_MODE_TORCH and starting the preview lights the flash through the
                // legacy API, and the open Camera stays held in the field.
                activity.camera = Camera.open();
                Camera.Parameters p = activity.camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                activity.camera.setParameters(p);
                activity.camera.startPreview();
            } catch (Exception e) {
                activity.showError(e);
                return;
            }
        }

        activity.torchOn = true;
    }

    public void about(View v) {
        startActivity(new Intent(FlashMainActivity.this, AboutActivity.class));
        // Passes this activity as the host for the interstitial, if this is the third counted
        // call.
        FlashApplication.self.countAndShowAd(this);
    }

    public void compass(View v) {
        startActivity(new Intent(FlashMainActivity.this, CompassActivity.class));
        FlashApplication.self.countAndShowAd(this);
    }

    public void disco(View v) {
        startActivity(new Intent(FlashMainActivity.this, DiscoActivity.class));
        FlashApplication.self.countAndShowAd(this);
    }

    public void light(View v) {
        startActivity(new Intent(FlashMainActivity.this, ScreenLightActivity.class));
        FlashApplication.self.countAndShowAd(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main_flash);

        torchView = findViewById(R.id.torch);
        IndicatorSeekBar blinkspeed = findViewById(R.id.blink_seekbar);
        blinkspeed.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress is used as milliseconds without scaling; for example, progress 200
                // gives a 200 ms sleep between toggles.
                flashDelay = seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The lit torch blinks at the chosen delay.
                if (flashing) {
                    // Each release while flashing queues another task; execute() runs AsyncTasks
                    // one at a time on the shared serial executor, so a new task starts only after
                    // the current one's 1000 iterations end.
                    new BlinkTask().execute();
                }
            }
        });

        torchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the torch view has this listener, so the switch has a single case.
                switch (v.getId()) {
                    case R.id.torch:
                        // flashing flips after the call even if turnOn or turnOff failed, so the
                        // image and flag follow the tap, not the hardware.
                        if (flashing) {
                            // turn Flash OFF
                            turnOff(FlashMainActivity.this);
                            torchView.setImageResource(R.drawable.light_turn_off);
                        } else {
                            // turn Flash ON
                            turnOn(FlashMainActivity.this);
                            torchView.setImageResource(R.drawable.light_turn_on);
                        }
                        flashing = !flashing;
                        break;
                }
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The banner loads with a default request each time the screen is created.
        mAdView.loadAd(adRequestBuilder.build());
    }

    public void police(View v) {
        startActivity(new Intent(FlashMainActivity.this, PoliceActivity.class));
        FlashApplication.self.countAndShowAd(this);
    }

    public void warning(View v) {
        startActivity(new Intent(FlashMainActivity.this, WarningActivity.class));
        FlashApplication.self.countAndShowAd(this);
    }

    public final void showError(Exception e) {
        // getMessage() can be null, in which case the toast reads "Error: null".
        Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Below API 23 the Camera opened by turnOn is released with the screen, so other apps can
     * open it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the legacy path assigns camera, so on API 23 and up this check stays false and the
        // torch is not switched off here.
        if (camera != null) {
            turnOff(this);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public final class BlinkTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... params) {
            // Runs a fixed 1000 iterations. An iteration toggles only while flashing is true, so
            // after the user switches off, the loop runs through the remaining iterations without
            // sleeping.
            for (int i = 0; i < 1000; i++) {
                if (flashing) {
                    // torchOn picks the direction, so each iteration inverts the real flash state:
                    // on, off, on, and so on.
                    if (torchOn)
                        turnOff(FlashMainActivity.this);
                    else
                        turnOn(FlashMainActivity.this);

                    try {
                        // With flashDelay 0 the toggles run back to back.
                        Thread.sleep(flashDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public final void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}
