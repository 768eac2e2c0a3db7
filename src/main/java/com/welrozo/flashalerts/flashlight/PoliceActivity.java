/*
 * Emergency-light screen: onCreate starts an endless red-to-blue animation on the image background
 * and keeps the window on at full brightness; onDestroy stops the animation.
 */
package com.welrozo.flashalerts.flashlight;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import blink.flashnotification.oncallsmsforall.R;

import androidx.appcompat.app.AppCompatActivity;

public class PoliceActivity extends AppCompatActivity {
    public ObjectAnimator colorFade;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police);

        ImageView img = (ImageView) findViewById(R.id.policeLight);
        // With two colours and REVERSE repeat, one 120 ms pass goes red to blue and the next goes
        // blue to red, so a full red-blue-red cycle takes 240 ms.
        colorFade = ObjectAnimator.ofInt(img, "BackgroundColor", Color.RED, Color.BLUE);
        colorFade.setDuration(120);
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.setRepeatMode(ValueAnimator.REVERSE);
        colorFade.setRepeatCount(ValueAnimator.INFINITE);
        colorFade.start();

        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Adjust screen brightness
        LayoutParams params = getWindow().getAttributes();
        // Only this window's brightness is raised; the system brightness setting is not written.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);

    }

    /**
     * The endless sweep ends with the screen.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        colorFade.cancel();
    }

}
