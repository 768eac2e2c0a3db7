/*
 * Shows the activity_per_notify layout. The screen closes only through its OK button.
 */
package com.welrozo.flashalerts.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import blink.flashnotification.oncallsmsforall.R;

public class GuideActivity extends Activity{

    /**
     * Left empty, so the back key does nothing on this screen and the OK button is the only way
     * out.
     */
    @Override
    public void onBackPressed() {

    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_per_notify);
        findViewById(R.id.na_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
