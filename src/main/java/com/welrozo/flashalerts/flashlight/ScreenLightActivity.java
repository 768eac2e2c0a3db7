/*
 * Screen-light page: the window stays on at full brightness, a colour bar paints the layout
 * background, and a seek bar writes the system brightness once the app may change system settings.
 * onCreate either sets up the brightness bar at once or asks for that right with request code 100.
 * On API 23 and up it asks through the settings page, and below that through a runtime request.
 * The matching result callback calls setupBrightnessControl when the right is granted; until then
 * the brightness bar has no listener.
 */
package com.welrozo.flashalerts.flashlight;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import blink.flashnotification.oncallsmsforall.R;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ScreenLightActivity extends AppCompatActivity {

	public ColorSeekBar colorBar;
	public LinearLayout mainLayout;
	public SeekBar brightnessBar;
	/**
	 * Last value taken from the bar, raised to at least 20, and written to the system setting when
	 * a drag ends.
	 */
	public int brightness;
	public ContentResolver resolver;
	public Window window;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_light);

		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = 1;
		getWindow().setAttributes(params);

		colorBar = (ColorSeekBar) findViewById(R.id.color_seek_bar);
		mainLayout = (LinearLayout) findViewById(R.id.rl_main);

		colorBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
			@Override
			public void onColorChange(int color) {
				// The picked colour fills the screen.
				mainLayout.setBackgroundColor(color);
			}
		});

		brightnessBar = (SeekBar) findViewById(R.id.ChangeBright);

		// API 23 and up needs Settings.System.canWrite; older versions check the manifest
		// permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(ScreenLightActivity.this)
				: ContextCompat.checkSelfPermission(ScreenLightActivity.this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
			setupBrightnessControl();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + ScreenLightActivity.this.getPackageName()));
				// The user decides on a system screen, and onActivityResult re-checks canWrite
				// rather than reading the result code.
				startActivityForResult(intent, 100);
			} else {
				ActivityCompat.requestPermissions(ScreenLightActivity.this,
						new String[] { Manifest.permission.WRITE_SETTINGS }, 100);
			}
		}

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		mAdView.loadAd(adRequestBuilder.build());

	}

	public final void setupBrightnessControl() {

		resolver = getContentResolver();
		window = getWindow();

		// 255 matches the range of Settings.System.SCREEN_BRIGHTNESS, so bar progress maps one to
		// one onto the stored value.
		brightnessBar.setMax(255);
		brightnessBar.setKeyProgressIncrement(1);

		try {
			// If the setting is missing, brightness keeps its previous value (0 on the first
			// setup) and the bar starts there.
			brightness = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);

		} catch (Settings.SettingNotFoundException e) {
			Log.e("Error", "Cannot access system brightness");
			e.printStackTrace();
		}

		brightnessBar.setProgress(brightness);

		brightnessBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStartTrackingTouch(SeekBar seek) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seek) {
						// Writing only on release avoids a settings write for every progress step.
						// The window's own brightness is set as well, because onCreate fixed it at
						// full and it would otherwise hide the change.
						Settings.System.putInt(resolver,
								Settings.System.SCREEN_BRIGHTNESS, brightness);
						// Apply the changes
						WindowManager.LayoutParams layoutpars = window
								.getAttributes();
						// Example: brightness 128 gives 128 / 255 ≈ 0.50; the float cast avoids
						// integer division, which would give 0 for every value below 255.
						layoutpars.screenBrightness = brightness / (float) 255;
						window.setAttributes(layoutpars);

					}

					@Override
					public void onProgressChanged(SeekBar seek, int brightvalue,
								      boolean fromTouch) {
						// Values up to 20 are raised to 20, so dragging to 5 stores 20 and the
						// window never drops below 20 / 255 ≈ 0.08.
						if (brightvalue <= 20) {
							brightness = 20;
						} else {
							brightness = brightvalue;
						}
					}
				});
	}

	public void light(View v) {
		onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the API 23 and up branch starts an activity with code 100, so canWrite is called
		// only where it exists.
		if (requestCode == 100 && Settings.System.canWrite(ScreenLightActivity.this)) {
			Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
			setupBrightnessControl();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The length check guards against the empty result array that arrives when the request is
		// interrupted.
		if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setupBrightnessControl();
		}
	}

}
