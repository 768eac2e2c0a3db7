/*
 * Activity that only sets activity_about as its content and adds nothing to the AppCompatActivity
 * lifecycle.
 */
package com.welrozo.flashalerts.flashlight;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import blink.flashnotification.oncallsmsforall.R;

/**
 * The About screen: the app's name.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
