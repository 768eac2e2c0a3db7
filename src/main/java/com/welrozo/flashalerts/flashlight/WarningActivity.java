/*
 * Shows a full-brightness warning screen whose two images swap colors every half second. A
 * BlinkThread sleeps blinkDelay milliseconds and then sends an empty message to blinkHandler. The
 * handler runs on the main thread and flips toggleState, so the views are only touched there. The
 * running flag, set in onCreate and cleared in onDestroy, is the thread's only stop signal.
 */
package com.welrozo.flashalerts.flashlight;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import blink.flashnotification.oncallsmsforall.R;

import androidx.appcompat.app.AppCompatActivity;

public class WarningActivity extends AppCompatActivity {
    public ImageView warmingOffImage;
    public ImageView warmingOnImage;
    public boolean running, toggleState;


    public final int blinkDelay = 500;
    @SuppressLint("HandlerLeak")
    public final Handler blinkHandler = new Handler() {
        public final void handleMessage(Message message) {
            if (toggleState) {
                warmingOnImage.setImageResource(R.color.warning);
                warmingOffImage.setImageResource(R.color.warningy);
                toggleState = false;
            } else {
                warmingOnImage.setImageResource(R.color.warningy);
                warmingOffImage.setImageResource(R.color.warning);
                toggleState = true;
            }
        }
    };

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);

        running = true;
        warmingOnImage = findViewById(R.id.img_warming_on);
        warmingOffImage = findViewById(R.id.img_warming_off);
        new BlinkThread().start();

        // Keeps the display on and raises the window brightness to its maximum of 1.0, only while
        // this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.screenBrightness = 1.0F;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * Ends the blink thread with the screen; its loop stops within one blinkDelay.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
    }

    public final class BlinkThread extends Thread {
        public final void run() {

            running = true;

            while (running) {
                // Any exception, interruption included, is swallowed and the loop goes on, so only
                // clearing running ends it.
                try {
                    Thread.sleep((long) blinkDelay);
                    blinkHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                }
            }
        }
    }
}
