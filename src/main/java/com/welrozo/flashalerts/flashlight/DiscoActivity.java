/*
 * Colour-show screen: onCreate starts an endless animation that fades the image background through
 * eight colours and keeps the window on at full brightness; onDestroy cancels the animation.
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

public class DiscoActivity extends AppCompatActivity {
    public ObjectAnimator colorFade;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disco);

        ImageView img = (ImageView) findViewById(R.id.discoLight);
        // ofInt drives the view's setBackgroundColor through the property name. The ArgbEvaluator
        // set below blends each colour channel, which plain int interpolation of packed colours
        // would not do.
        colorFade = ObjectAnimator.ofInt(img, "BackgroundColor", Color.BLUE,
                Color.RED, Color.DKGRAY, Color.CYAN, Color.GREEN, Color.MAGENTA,
                Color.WHITE, Color.YELLOW);
        // 7000 ms spans the seven steps between the eight colours, about one second per step.
        colorFade.setDuration(7000);
        colorFade.setEvaluator(new ArgbEvaluator());
        colorFade.setRepeatMode(ValueAnimator.REVERSE);
        // Reverse with infinite repeats: 7 s forward through the colors, 7 s back, until the
        // activity ends; onDestroy cancels it.
        colorFade.setRepeatCount(ValueAnimator.INFINITE);
        colorFade.start();

        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        LayoutParams params = getWindow().getAttributes();
        // 1 is the top of the 0 to 1 window brightness range; it applies only while this window is
        // shown and leaves the system setting alone.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        colorFade.cancel();
    }
}
