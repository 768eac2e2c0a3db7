/*
 * Drives the app's main settings screen. onCreate lays out the views, wires click and seek-bar
 * listeners, then initialize copies each stored setting into its switch, seek bar or label, before
 * the tool buttons, torch toggle and ads are set up. Each row click flips or edits one stored
 * value, commits it at once through either the data_app editor or the AppPrefs editor, and updates
 * its view to match. The master alert flag goes through setFlashAlert and updateSections, so the
 * stored flag and the visible sections change together. One blinkTask field is shared by the test
 * labels, seek bars, flash picker, permission result and back key; callers stop it by setting
 * stopRequested and clearing the field.
 */
package com.welrozo.flashalerts.ui.activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.navigation.NavigationView;
import com.welrozo.flashalerts.FlashApplication;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;
import com.welrozo.flashalerts.flashlight.DiscoActivity;
import com.welrozo.flashalerts.flashlight.PoliceActivity;
import com.welrozo.flashalerts.flashlight.ScreenLightActivity;
import com.welrozo.flashalerts.flashlight.WarningActivity;
import com.welrozo.flashalerts.listener.CallEvent;

import adcallbacks.NativeAdFailedListener;
import adcallbacks.NativeAdLoadedListener;
import app.ui.actions.DismissDialogListener;
import app.ui.actions.EmptyAdLoadCallback;
import app.ui.actions.ExitAppListener;
import app.ui.actions.GuideDismissListener;
import app.ui.actions.GuideStartListener;
import app.ui.actions.HideGuideCancelListener;
import app.ui.actions.LanguageCancelListener;
import app.ui.actions.LanguageSelectListener;
import app.ui.actions.NoOpDialogListener;
import app.ui.actions.PolicyLinkListener;
import battery.BatteryInfoDialog;
import blink.flashnotification.oncallsmsforall.R;
import common.FeedbackDialog;
import s6.BlinkTask;
import u6.AlertHelper;
import y6.AppPrefs;

import java.util.ArrayList;

/**
 * Main settings screen for flash alerts, plus launchers for the flashlight tools and a torch
 * toggle. Settings live in the data_app store: this class reads call, nomal, vibrate, silent,
 * flash_alert, sms_on, sms_off, times and battery through dataPrefs, and sms, notification,
 * DisableScreenOn, dnd, dnd_start, dnd_stop, manager_flash and languageindex through AppPrefs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and reassigned on every initialize call; the DND handlers, the language dialog and
     * isDnd checks read it instead of calling AppPrefs.getInstance each time.
     */
    public static AppPrefs appPrefs;
    /**
     * Static handle to the data_app store, opened in initialize; every read here that is not an
     * AppPrefs key goes through it, and every write goes through the editor made from it.
     */
    public static SharedPreferences dataPrefs;
    public static AppOpenAd adHolder;
    public String guideText = "";
    public SwitchCompat dndSwitch;
    public SwitchCompat silentSwitch;
    public TextView dndStartLabel;
    public TextView dndStopLabel;
    public TextView dndStartTime;
    public TextView dndStopTime;
    public View dndRow;
    public LinearLayout dndStartRow;
    public LinearLayout dndStopRow;
    public Button enableButton;
    public SwitchCompat normalModeSwitch;
    /**
     * Rebuilt by each enableFlashAlert call; onRequestPermissionsResult compares its granted count
     * against this list's size, so it must still hold the list from the request that produced the
     * result.
     */
    public ArrayList<String> permissionsToRequest;
    public SwitchCompat vibrateSwitch;
    public Camera camera;
    // Flashlight
    public LinearLayout flashButton;
    /**
     * Runs a 2000 ms hue cycle on the screen-light button; hueHsv keeps saturation and value at 1
     * and only its first slot changes, and hueColor holds the last color applied.
     */
    public ValueAnimator hueAnimator;
    public float[] hueHsv;
    public int hueColor;
    public LinearLayout warningButton, policeButton, discoButton, compassButton;
    public ImageView flashlightButton;
    public CameraManager cameraManager;
    // Sms
    public SwitchCompat smsSwitch;
    public SwitchCompat notificationSwitch;

    // Call
    public SwitchCompat callSwitch;

    // SMS Config
    public SeekBar onLengthBar;
    public SeekBar offLengthBar;
    public SeekBar timesBar;
    public TextView testOnText;
    public TextView testOffText;

    /**
     * The running blink, or null when none runs. Stopping works by setting stopRequested and
     * dropping the reference, and the seek-bar listener pushes new on and off lengths into it
     * while it runs.
     */
    public BlinkTask blinkTask;

    /**
     * Lengths are milliseconds in steps of 50 when set from a seek bar: progress p gives (p + 1) *
     * 50, so progress 0 is 50 ms and progress 2 is the 150 ms default; smsTimes counts from 1.
     */
    public int smsOnLength;
    public int smsOffLength;
    public int smsTimes;

    public TextView onLengthText;
    public TextView offLengthText;
    public TextView timeText;
    /**
     * Tracks what the last flashlight click asked for, not a state read back from the camera; it
     * flips at the end of every click.
     */
    public boolean torchOn = false;

    /**
     * Editor for dataPrefs made once in initialize; each handler puts a value and commits, so the
     * write is on disk before the handler returns.
     */
    public SharedPreferences.Editor editor;
    public ImageView flashEffect;
    public TextView batteryPercent;
    /**
     * Mirrors the flash_alert preference; every isFlashAlertOn read and every setFlashAlert write
     * refresh it.
     */
    public boolean flashOn;
    public TextView managerFlashText;
    public TextView languageValue;
    public SwitchCompat screenOnSwitch;
    public DrawerLayout drawer;
    public AdLoader adLoader;
    /**
     * One listener shared by the three seek bars and told apart by view id. Each progress change
     * recomputes the value, shows it and commits it, so a drag writes the store on every step.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                switch (seekBar.getId()) {
                    case R.id.sbOnLength:
                        if (blinkTask != null) {
                            // A running test blink takes the new on-time directly, without being
                            // restarted; the off-length case does the same.
                            blinkTask.onLength = (progress + 1) * 50;
                        }
                        // Worked example: progress 5 gives (5 + 1) * 50 = 300 ms, shown as "300
                        // ms" and stored under sms_on; initialize reverses this with value / 50 -
                        // 1.
                        smsOnLength = (progress + 1) * 50;
                        onLengthText.setText(smsOnLength + " ms");
                        editor.putInt("sms_on", smsOnLength);
                        editor.commit();
                        break;
                    case R.id.sbOffLength:
                        if (blinkTask != null) {
                            blinkTask.offLength = (progress + 1) * 50;
                        }

                        smsOffLength = (progress + 1) * 50;
                        offLengthText.setText(smsOffLength + " ms");
                        editor.putInt("sms_off", smsOffLength);
                        editor.commit();
                        break;
                    case R.id.sbTime:
                        // Counts start at 1, so progress 0 means one time and the default of 10
                        // sits at progress 9.
                        smsTimes = progress + 1;
                        timeText.setText(smsTimes + " time(s)");
                        editor.putInt("times", smsTimes);
                        editor.commit();
                        break;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Turns the master alert on. On API 23 and above it first lists CAMERA and READ_PHONE_STATE if
     * either is not granted and requests them with code 10, then returns early so
     * onRequestPermissionsResult finishes the job. With both granted, or below API 23, it stores
     * the flag, starts the blink effect, shows a toast and refreshes the sections.
     */
    public final void enableFlashAlert() {
        // A new list each call, so the count check in onRequestPermissionsResult matches this
        // request only.
        permissionsToRequest = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add("android.permission.CAMERA");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add("android.permission.READ_PHONE_STATE");
            }
            if (!permissionsToRequest.isEmpty()) {
                // Here request for permissions
                requestPermissions(permissionsToRequest.toArray(new String[0]),
                        10);
                // Sections are refreshed while the flag is still off, so the dependent rows stay
                // hidden until the grant arrives.
                updateSections();
                return;
            }
            // With no enable button found there is nothing to restyle, so only the sections are
            // refreshed.
            if (this.enableButton == null) {
                updateSections();
                return;
            }
        }

        // While alerts are on the button shows power_off, matching initialize and the disable
        // branch of onClick.
        enableButton.setBackgroundResource(R.drawable.power_off);
        setFlashAlert(true);
        flashEffect.setVisibility(View.VISIBLE);
        Animation blinkAnimation = AnimationUtils.loadAnimation(MainActivity.this,
                R.anim.blink);
        flashEffect.startAnimation(blinkAnimation);
        Toast.makeText(MainActivity.this,
                getString(R.string.enabledes), Toast.LENGTH_SHORT).show();
        // The ad counter is called only after the new state has been committed and shown.
        FlashApplication.self.countAndShowAd(MainActivity.this);
        updateSections();
    }

    /**
     * Must run after findViews, because every view field it touches is used without a null check.
     * It registers the call listener, opens both stores and the editor, may show the first-install
     * permission dialog, then loads each stored setting into its view.
     */
    public final void initialize() {
        // Registered on the application context, so it is not tied to this activity's lifetime,
        // and once per process, so a later creation adds no other.
        CallEvent.register(this);
        appPrefs = AppPrefs.getInstance(this);
        // The editor made next is the one every data_app toggle in this class commits through.
        dataPrefs = getSharedPreferences("data_app", MODE_PRIVATE);
        this.editor = dataPrefs.edit();
        this.guideText = "" + getString(
                R.string.guide_first_app);
        // The key is read as spelled with true as its default, so the dialog appears on each
        // launch until FristInstall is stored as false.
        if (appPrefs.prefs.getBoolean("FristInstall", true)) {
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                View view = View.inflate(this, R.layout.dialog_one_button, null);
                alertDialog.setIcon(R.drawable.logo);
                alertDialog.setView(view);
                // No-title is requested before show, since window features cannot be requested
                // once content has been added.
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                }
                TextView alertTitle = view.findViewById(R.id.title);
                TextView alertContent = view.findViewById(R.id.message);
                alertTitle.setText(getString(R.string.app_permission));
                alertContent.setText(getString(R.string.perm_rationale));
                Button btnOk = view.findViewById(R.id.dlg_one_button_btn_ok);
                Button btnExit = view.findViewById(R.id.dlg_one_button_btn_exit);
                TextView policy = view.findViewById(R.id.tvPolicy);
                btnOk.setOnClickListener(new GuideStartListener(this, alertDialog));
                btnExit.setOnClickListener(new ExitAppListener(this, alertDialog));
                policy.setOnClickListener(new PolicyLinkListener(this));
                // Touches outside the dialog do not close it, leaving the two buttons and the back
                // key.
                alertDialog.setCanceledOnTouchOutside(false);
                // show has its own catch so a failure is logged with its stack trace and the rest
                // of initialize still runs.
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    Log.e("Flashalert", "loi roi1");
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Flashalert", "loi roi2");
            }
        }

        // The stored flag picks the starting button image and blink effect; setFlashAlert writes
        // the same value back so flashOn and the store agree.
        if (isFlashAlertOn()) {
            enableButton.setBackgroundResource(R.drawable.power_off);
            setFlashAlert(true);
            flashEffect.setVisibility(View.VISIBLE);
            Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
            flashEffect.startAnimation(blinkAnimation);
        } else {
            enableButton.setBackgroundResource(R.drawable.power_on);
            setFlashAlert(false);
            flashEffect.setVisibility(View.GONE);
        }
        updateSections();
        // The guide box stays hidden once the user has hidden it.
        if (!dataPrefs.getBoolean("Guide", true)) {
            findViewById(R.id.lr6).setVisibility(View.GONE);
        }
        String[] language = getResources().getStringArray(R.array.arrLanguage);
        // The stored languageindex is used as an array position into arrLanguage and must lie
        // within it; default 0 shows the first entry.
        languageValue.setText(language[appPrefs.prefs.getInt("languageindex", 0)]);
        // setSplitTrack exists from API 21; turning it off draws each track unbroken under its
        // thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            onLengthBar.setSplitTrack(false);
            offLengthBar.setSplitTrack(false);
            timesBar.setSplitTrack(false);
        }

        // Defaults are 150 ms on, 150 ms off and 10 times.
        smsOnLength = dataPrefs.getInt("sms_on", 150);
        smsOffLength = dataPrefs.getInt("sms_off", 150);
        smsTimes = dataPrefs.getInt("times", 10);

        // Reverse of the listener's mapping: 150 / 50 - 1 = 2 and 10 times gives progress 9. The
        // listeners were attached in setClickListeners, so these calls can run the shared
        // listener, which commits the same values back.
        onLengthBar.setProgress(smsOnLength / 50 - 1);
        offLengthBar.setProgress(smsOffLength / 50 - 1);
        timesBar.setProgress(smsTimes - 1);
        onLengthText.setText(smsOnLength + " ms");
        offLengthText.setText(smsOffLength + " ms");
        timeText.setText(smsTimes + " time(s)");
        // Shows the last stored battery value, or 0% when none was ever written.
        batteryPercent.setText(dataPrefs.getInt("battery", 0) + "%");
        callSwitch.setChecked(dataPrefs.getBoolean("call", true));
        // Notification access is asked for at startup only when AlertHelper reports it supported
        // but not yet enabled.
        if (!AlertHelper.isEnabled(this) && AlertHelper.isSupported(this)) {
            AlertHelper.requestAccess(this);
        }
        // Each row's click handler writes the same store its value is read from here, so a switch
        // and its key stay paired.
        smsSwitch.setChecked(AppPrefs.getInstance(this).prefs.getBoolean("sms", false));
        notificationSwitch.setChecked(AppPrefs.getInstance(this).prefs.getBoolean("notification", false));
        normalModeSwitch.setChecked(dataPrefs.getBoolean("nomal", true));
        vibrateSwitch.setChecked(dataPrefs.getBoolean("vibrate", true));
        silentSwitch.setChecked(dataPrefs.getBoolean("silent", true));
        screenOnSwitch.setChecked(AppPrefs.getInstance(this).prefs.getBoolean("DisableScreenOn", false));
        // DND times are stored as hour * 100 + minute: default 1000 shows 10:00 and default 600
        // shows 06:00.
        int start = appPrefs.prefs.getInt("dnd_start", 1000);
        dndStartTime.setText(String.format("%02d", start / 100) + ":" + String.format("%02d", start % 100));
        int stop  = appPrefs.prefs.getInt("dnd_stop",  600);
        dndStopTime.setText(String.format("%02d", stop / 100) + ":" + String.format("%02d", stop % 100));
        // The switch and the time rows' enabled state both start from the stored dnd flag.
        dndSwitch.setChecked(appPrefs.isDnd());
        updateDndViews(appPrefs.isDnd());
        // 0 maps to all flashes, 1 to front and anything else to back, the same order as the
        // picker positions; default 2 shows back.
        int modeFlash = AppPrefs.getInstance(this).prefs.getInt("manager_flash", 2);
        managerFlashText.setText(modeFlash == 0 ? getString(R.string.all_flash) : modeFlash == 1 ? getString(R.string.frontflash) : getString(R.string.backflash));
    }

    /**
     * Lists the listFlash choices with the stored manager_flash position preselected. A pick stops
     * any test blink, shows the matching label, commits the position and closes the dialog; cancel
     * stores nothing.
     */
    public final void showFlashManagerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(
                builder.getContext().getText(R.string.flashmangaer));
        String[] listFlash = getResources().getStringArray(R.array.listFlash);
        DialogInterface.OnClickListener onFlashPicked =
                        (dialog, which) -> {
                            // Any test blink is stopped before the new choice is stored.
                            if (blinkTask != null) {
                                blinkTask.stopRequested = true;
                                blinkTask = null;
                            }
                            String flashText;
                            if (which == 0) {
                                flashText = getString(R.string.all_flash);
                            } else if (which == 1) {
                                flashText = getString(R.string.frontflash);
                            } else {
                                flashText = getString(R.string.backflash);
                            }
                            managerFlashText.setText(flashText);
                            // The position is stored as is, so the label mapping in initialize
                            // must keep the order of listFlash.
                            AppPrefs.getInstance(MainActivity.this)
                                    .editor
                                    .putInt("manager_flash", which)
                                    .commit();
                            dialog.dismiss();
                        };
        int checkedID = AppPrefs.getInstance(this).prefs.getInt("manager_flash", 2);
        builder.setSingleChoiceItems(listFlash, checkedID, onFlashPicked);
        builder.setNegativeButton(getString(android.R.string.cancel), new CancelListener());//do nothing
        AlertDialog localAlertDialog = builder.create();
        localAlertDialog.show();
    }

    /**
     * Shown when the front camera has no flash, none is found, or the camera query fails; its one
     * button only closes it.
     */
    public final void showFrontFlashNotice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getString(R.string.notice));
        builder.setMessage(getString(R.string.front_flash_detected));
        String str = getString(R.string.close);
        builder.setNegativeButton(str, new CloseListener());
        builder.create().show();
    }

    /**
     * Handles the return from the notification listener settings screen: 200 comes from the app
     * notification row, 201 from the SMS row. Only isEnabled decides the outcome; resultCode is
     * not read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // The switch and the stored flag follow access, not the tap: with access both become
            // true, without it a toast shows and both become false.
            if (AlertHelper.isEnabled(this)) {
                AppPrefs.getInstance(this).editor.putBoolean("notification", true).commit();
                notificationSwitch.setChecked(true);
            } else {
                Toast.makeText(this, getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
                AppPrefs.getInstance(this).editor.putBoolean("notification", false).commit();
                notificationSwitch.setChecked(false);
            }
        }
        // Same pattern for the SMS row, writing the sms key instead.
        if (requestCode == 201) {
            if (AlertHelper.isEnabled(this)) {
                smsSwitch.setChecked(true);
                AppPrefs.getInstance(this).editor.putBoolean("sms", true).commit();
            } else {
                Toast.makeText(this, getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
                smsSwitch.setChecked(false);
                AppPrefs.getInstance(this).editor.putBoolean("sms", false).commit();
            }
        }
    }

    /**
     * Stops any test blink first. When a network is connected and the default preferences hold no
     * Show_rate true, the feedback dialog appears instead of leaving; in every other case,
     * including any exception, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (blinkTask != null) {
            blinkTask.stopRequested = true;
            blinkTask = null;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
            // All three network checks must pass; a missing ConnectivityManager or no active
            // network gives null and goes straight to finish.
            if(info != null && info.isConnected() && info.isConnectedOrConnecting() && info.isAvailable()) {
                if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Show_rate", false)) {
                    FeedbackDialog feedbackDialog = new FeedbackDialog(this, getString(R.string.email_feedback),
                            getString(R.string.Title_email));
                    // The animation style is set before show so the dialog opens with DialogTheme.
                    feedbackDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    feedbackDialog.show();
                } else
                    finish();
            } else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Dispatches each settings row by view id. Cases that end in break fall through to the shared
     * ad counter call at the bottom; cases that return either call it themselves or skip it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The guide box is hidden only after the user confirms in this dialog.
            case R.id.btn_close: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.hide_guide));
                builder.setMessage(getString(R.string.hide_guide_des));
                builder.setPositiveButton(getString(android.R.string.ok), new GuideDismissListener(this));
                builder.setNegativeButton(getString(android.R.string.cancel), new HideGuideCancelListener());
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                return;
            }
            case R.id.btnGuide: {
                // Plays the first-run spotlight again; it has no dialog of its own to close.
                new GuideStartListener(this, new AlertDialog.Builder(this).create()).onClick(view);
                return;
            }
            // Turning on goes through enableFlashAlert and its permission check; turning off needs
            // no permission and reaches the shared ad call through break.
            case R.id.ivEnableAll: {
                if (!isFlashAlertOn()) {
                    enableFlashAlert();
                    return;
                }
                enableButton.setBackgroundResource(R.drawable.power_on);
                setFlashAlert(false);
                flashEffect.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.disabledes), Toast.LENGTH_SHORT).show();
                updateSections();

                break;
            }
            case R.id.rlDNDSetting: {
                // The new flag is put, committed, then read back by isDnd, so the time rows follow
                // the stored value rather than the switch.
                if (appPrefs.isDnd()) {
                    dndSwitch.setChecked(false);
                    appPrefs.editor.putBoolean("dnd", false);
                } else {
                    dndSwitch.setChecked(true);
                    appPrefs.editor.putBoolean("dnd", true);
                }
                appPrefs.editor.commit();
                FlashApplication.self.countAndShowAd(MainActivity.this);
                updateDndViews(appPrefs.isDnd());
                return;
            }
            case R.id.rl_DND_start: {
                // The picker opens at the stored time split back apart: 1000 gives 10 hours and 0
                // minutes, and the final true selects the 24-hour layout matching the HH:mm label.
                int cur = AppPrefs.getInstance(this).prefs
                        .getInt("dnd_start", 1000);
                TimePickerDialog dlg = new TimePickerDialog(this,
                        (v, h, m) -> {
                            // Stores hour * 100 + minute, so 7:05 is saved as 705 and shown as
                            // 07:05.
                            AppPrefs.getInstance(this).editor
                                    .putInt("dnd_start", h * 100 + m).commit();
                            dndStartTime.setText(String.format("%02d", h) + ":" + String.format("%02d", m));
                        }, cur / 100, cur % 100, true);
                dlg.setTitle(getString(R.string.start_time));
                dlg.show();
                return;
            }
            case R.id.rl_DND_stop: {
                // Same encoding as the start time, with 600 giving 06:00 when nothing is stored.
                int cur = appPrefs.prefs
                        .getInt("dnd_stop", 600);
                TimePickerDialog dlg = new TimePickerDialog(this,
                        (v, h, m) -> {
                            appPrefs.editor
                                    .putInt("dnd_stop", h * 100 + m).commit();
                            dndStopTime.setText(String.format("%02d", h) + ":" + String.format("%02d", m));
                        }, cur / 100, cur % 100, true);
                dlg.setTitle(getString(R.string.end_time));
                dlg.show();
                return;
            }
            case R.id.rlLanguage: {
                // Both arrays come from arrLanguage; the stored languageindex preselects the
                // current entry and the listener receives arrId with this activity.
                String[] arrId = getResources().getStringArray(R.array.arrLanguage);
                AlertDialog.Builder flashDialog = new AlertDialog.Builder(this);
                flashDialog.setTitle(flashDialog.getContext().getText(R.string.language_setting));
                String[] arrItems = getResources().getStringArray(R.array.arrLanguage);
                int n = appPrefs.prefs.getInt("languageindex", 0);
                flashDialog.setSingleChoiceItems(arrItems, n, new LanguageSelectListener(this, arrId));
                flashDialog.setNegativeButton(getString(android.R.string.cancel), new LanguageCancelListener());
                AlertDialog alertDialog = flashDialog.create();
                alertDialog.show();

                return;
            }
            case R.id.rlBattery: {
                Dialog batteryDialog = new BatteryInfoDialog(this);
                // The dismiss listener is attached after show and does nothing on dismiss.
                batteryDialog.show();
                batteryDialog.setOnDismissListener(new DismissListener());

                return;
            }
            case R.id.rlAppSetting: {
                // Turning off only clears the stored flag. Turning on needs notification access:
                // without it the system listener settings open with code 200 and a guide screen is
                // started after it, and onActivityResult later decides the flag; with access the
                // flag is set and the app manager screen opens.
                if (AppPrefs.getInstance(this).prefs.getBoolean("notification", false)) {
                    AppPrefs.getInstance(this).editor.putBoolean("notification", false).commit();
                    notificationSwitch.setChecked(false);
                } else {
                    if (!AlertHelper.isEnabled(this)) {
                        startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 200);
                        startActivity(new Intent(this, GuideActivity.class));
                        // Returns before the ad call, leaving the outcome to onActivityResult.
                        return;
                    } else {
                        AppPrefs.getInstance(this).editor.putBoolean("notification", true).commit();
                        notificationSwitch.setChecked(true);
                        startActivity(new Intent(this, ManagerAppsActivity.class));
                        overridePendingTransition(R.anim.in, R.anim.main_activity_out);
                    }
                }
                FlashApplication.self.countAndShowAd(this);
                return;
            }
            case R.id.rlSMSOnOff: {
                // Same flow as the app row, but with code 201 and the sms key; turning on with
                // access opens no extra screen and reaches the shared ad call.
                if (AppPrefs.getInstance(this).prefs.getBoolean("sms", false)) {
                    smsSwitch.setChecked(false);
                    AppPrefs.getInstance(this).editor.putBoolean("sms", false).commit();
                } else if (!AlertHelper.isEnabled(this)) {
                    startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 201);
                    startActivity(new Intent(this, GuideActivity.class));
                    return;
                } else {
                    smsSwitch.setChecked(true);
                    AppPrefs.getInstance(this).editor.putBoolean("sms", true).commit();
                }
                break;
            }

            case R.id.rlCallOnOff: {
                // The next value comes from the stored flag, not from the switch, with true as the
                // default as in initialize.
                if (dataPrefs.getBoolean("call", true)) {
                    callSwitch.setChecked(false);
                    editor.putBoolean("call", false);
                } else {
                    callSwitch.setChecked(true);
                    editor.putBoolean("call", true);
                }
                editor.commit();
                break;
            }

            case R.id.rlNomarlMode: {
                // Keys such as nomal are used as spelled; a different spelling would read the
                // default instead of the user's stored value.
                if (dataPrefs.getBoolean("nomal", true)) {
                    normalModeSwitch.setChecked(false);
                    editor.putBoolean("nomal", false);
                } else {
                    normalModeSwitch.setChecked(true);
                    editor.putBoolean("nomal", true);
                }
                editor.commit();
                FlashApplication.self.countAndShowAd(this);

                return;
            }
            case R.id.rlSilentMode: {
                // Same flip-and-commit pattern as the normal-mode row, on the silent key; the
                // vibrate row below does the same.
                if (dataPrefs.getBoolean("silent", true)) {
                    silentSwitch.setChecked(false);
                    editor.putBoolean("silent", false);
                } else {
                    silentSwitch.setChecked(true);
                    editor.putBoolean("silent", true);
                }
                editor.commit();
                FlashApplication.self.countAndShowAd(this);
                return;
            }

            case R.id.rlVibrateMode: {
                if (dataPrefs.getBoolean("vibrate", true)) {
                    vibrateSwitch.setChecked(false);
                    editor.putBoolean("vibrate", false);
                } else {
                    vibrateSwitch.setChecked(true);
                    editor.putBoolean("vibrate", true);
                }
                editor.commit();
                FlashApplication.self.countAndShowAd(this);
                return;
            }
            case R.id.rlManagerFlash: {
                // Below API 23 only a not-supported notice appears and no camera is queried.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.notice));
                    builder.setMessage(getString(R.string.not_support_flash));
                    builder.setNegativeButton(getString(R.string.ok), new NoOpDialogListener());
                    AlertDialog localAlertDialog = builder.create();
                    localAlertDialog.show();
                    return;
                }
                CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                try {
                    boolean isFrontFlash = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // When no camera faces front, isFrontFlash stays false and the notice is
                        // shown.
                        for (String cameraId : manager.getCameraIdList()) {
                            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                            // The loop stops at the first front camera.
                            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                                // The characteristic is unboxed into the flag; any exception from
                                // the camera query lands in the catch, which also shows the
                                // notice.
                                isFrontFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                                break;
                            }
                        }
                    }
                    if (isFrontFlash) {
                        showFlashManagerDialog();
                    } else {
                        showFrontFlashNotice();
                    }
                } catch (Exception e) {
                    showFrontFlashNotice();
                    e.printStackTrace();
                }

                return;
            }
            case R.id.rlScreenOn: {
                // Flips DisableScreenOn from its stored AppPrefs value, not from the switch.
                if (AppPrefs.getInstance(this).prefs.getBoolean("DisableScreenOn", false)) {
                    screenOnSwitch.setChecked(false);
                    AppPrefs.getInstance(this).editor.putBoolean("DisableScreenOn", false).commit();
                } else {
                    screenOnSwitch.setChecked(true);
                    AppPrefs.getInstance(this).editor.putBoolean("DisableScreenOn", true).commit();
                }
                FlashApplication.self.countAndShowAd(this);

                return;
            }
            case R.id.tvTestOff: {
                try {
                    // The two test labels act as a pair: the one just pressed is disabled and
                    // colored primary, the other is enabled and grayed.
                    testOffText.setEnabled(false);
                    testOffText.setTextColor(getResources()
                            .getColor(R.color.colorPrimary));
                    testOnText.setEnabled(true);
                    testOnText.setTextColor(getResources()
                            .getColor(R.color.text_gray));

                    // Stopping sets stopRequested on the running task and drops the reference.
                    if (blinkTask != null) {
                        blinkTask.stopRequested = true;
                        blinkTask = null;
                    }
                    FlashApplication.self.countAndShowAd(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            case R.id.tvTestOn: {
                try {
                    testOffText.setEnabled(true);
                    testOffText.setTextColor(getResources().getColor(R.color.gray));

                    testOnText.setEnabled(false);
                    testOnText.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // Lengths are reread from the store instead of the fields, so the test uses
                    // the last committed values.
                    smsOnLength = dataPrefs.getInt("sms_on", 150);
                    smsOffLength = dataPrefs.getInt("sms_off", 150);
                    blinkTask = BlinkTask.create(this, smsOnLength,
                            smsOffLength,
                            0);
                    // The blink runs on its own thread; only the stopRequested flag and the length
                    // fields link it back to this screen.
                    new Thread(blinkTask).start();
                    FlashApplication.self.countAndShowAd(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
        FlashApplication.self.countAndShowAd(this);
    }

    /**
     * Order matters: setContentView comes before findViews, and findViews before setClickListeners
     * and initialize, which use the found views. An exception in that block is shown as a toast,
     * and the rest of onCreate still wires the tool buttons and loads ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        try {
            findViews();
            setClickListeners();
            initialize();
            // Logs the default SMS app's package when one is set.
            if (Telephony.Sms.getDefaultSmsPackage(this) != null)
                Log.e("flashflash ", Telephony.Sms.getDefaultSmsPackage(this));
            drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(drawerToggle);
            // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
            // state.
            drawerToggle.syncState();

            // Tinh nang
            flashButton = findViewById(R.id.btn_flash);
            hueHsv = new float[3];
            hueHsv[1] = 1;
            hueHsv[2] = 1;
            // The fraction 0 to 1 over 2000 ms maps to hue 0 to 360; at 1000 ms the fraction is
            // 0.5, hue 180, a full cyan.
            hueAnimator = ValueAnimator.ofFloat(0f, 1f);
            hueAnimator.setDuration(2000);
            hueAnimator.addUpdateListener(animator -> {
                // Cycle the hue while saturation and value stay at full
                hueHsv[0] = 360 * animator.getAnimatedFraction();
                hueColor = Color.HSVToColor(hueHsv);
                flashButton.setBackgroundColor(hueColor);
            });
            // Repeats until onDestroy cancels it.
            hueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            hueAnimator.start();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                // Returning true marks the tapped item as selected; no other action is taken.
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    return true;
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
        }

        // The banner ad loads outside the try, so it still loads when view setup threw.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Each tool button opens its screen, then reports to the ad counter.
        flashButton.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, ScreenLightActivity.class));
            FlashApplication.self.countAndShowAd(MainActivity.this);
        });

        // FlashLight DayLight
        warningButton = findViewById(R.id.btn_warning);
        policeButton = findViewById(R.id.btn_police);
        discoButton = findViewById(R.id.btn_disco);
        compassButton = findViewById(R.id.btn_compass);
        flashlightButton = findViewById(R.id.btn_flashlight);
        ImageView btnReward = findViewById(R.id.btn_ads);
        // Shows the application's interstitial when one is held, then always opens the reward
        // dialog; it is not cancelable, so only its close button dismisses it.
        btnReward.setOnClickListener(view -> {
            if (FlashApplication.self.interstitialAd != null) {
                FlashApplication.self.interstitialAd.show(this);
            }
            Dialog rewardDialog = new Dialog(MainActivity.this);
            rewardDialog.setContentView(R.layout.dialog_reward);
            rewardDialog.setCancelable(false);
            rewardDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView btnClose = rewardDialog.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new DismissDialogListener(rewardDialog));
            rewardDialog.show();
        });

        warningButton.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, WarningActivity.class));
            FlashApplication.self.countAndShowAd(MainActivity.this);
        });
        policeButton.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, PoliceActivity.class));
            FlashApplication.self.countAndShowAd(MainActivity.this);
        });
        discoButton.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, DiscoActivity.class));
            FlashApplication.self.countAndShowAd(MainActivity.this);
        });
        compassButton.setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, CompassActivity.class));
            FlashApplication.self.countAndShowAd(MainActivity.this);
        });
        flashlightButton.setOnClickListener(view -> {
            // On API 23 and above the torch goes through setTorchMode on the first camera id;
            // below that a legacy Camera is opened in torch mode and kept in the camera field
            // until turned off. The icon and torchOn change after either branch.
            if(torchOn) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // The off path uses cameraManager as it stands; it is created only in the
                        // on path below.
                        String cameraId = cameraManager.getCameraIdList()[0];
                        cameraManager.setTorchMode(cameraId, false);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                    } catch (Exception e) {

                    }
                }
                flashlightButton.setImageResource(R.drawable.flash_off);
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(cameraManager == null) {
                        cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
                    }
                    try {
                        // The first listed id is used as the torch camera; setTorchMode throws
                        // when that camera has no flash unit, and the catch ignores it.
                        String cameraId = cameraManager.getCameraIdList()[0];
                        cameraManager.setTorchMode(cameraId, true);
                    } catch (Exception ignored) {}
                } else {
                    try {
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                            // The opened camera is kept in the field so the off branch and
                            // onDestroy can release it.
                            camera = Camera.open();
                            Camera.Parameters p = camera.getParameters();
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(p);
                            camera.startPreview();
                        }
                    } catch (Exception ignored) {}
                }
                flashlightButton.setImageResource(R.drawable.flash_on);
            }
            torchOn = !torchOn;
        });

        // Two native ad loaders use the same ad unit: the first is built on the application and
        // kept in app.nativeAdLoader with nativeAdLayout, the second is built on this activity and
        // kept in adLoader with nativeAdLayout1.
        FrameLayout nativeAdLayout = findViewById(R.id.nativeAdLayout);
        FlashApplication app = FlashApplication.self;
        AudienceNetworkAds.initialize(this);
        AdLoader.Builder appAdBuilder = new AdLoader.Builder(app,
                getResources().getString(R.string.native_admob));
        appAdBuilder.forNativeAd(new NativeAdLoadedListener(app, this, nativeAdLayout));
        // Video in these native ads starts muted.
        VideoOptions appVideoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        appAdBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(appVideoOptions).build());
        appAdBuilder.withAdListener(new NativeAdFailedListener());
        app.nativeAdLoader = appAdBuilder.build();
        app.nativeAdLoader.loadAd(new AdRequest.Builder().build());

        FrameLayout nativeAdLayout1 = findViewById(R.id.nativeAdLayout1);
        AudienceNetworkAds.initialize(this);
        AdLoader.Builder adBuilder = new AdLoader.Builder(this,
                getResources().getString(R.string.native_admob));
        adBuilder.forNativeAd(new NativeAdLoadedListener(MainActivity.this, MainActivity.this, nativeAdLayout1));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        adBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        adBuilder.withAdListener(new EmptyAdLoadCallback());
        adLoader = adBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only request code 10 from enableFlashAlert is handled. Each granted CAMERA or
     * READ_PHONE_STATE adds one; when the count equals the number requested, alerts turn on and a
     * confirming blink starts, otherwise they turn off and a denial toast shows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int count;
        if (requestCode == 10) {
            count = 0;
            try {
                for (int i = 0; i < permissions.length; i++) {
                    String thisPermission = permissions[i];
                    if (thisPermission.equals("android.permission.CAMERA")
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        count++;
                    } else {
                        if (thisPermission.equals("android.permission.READ_PHONE_STATE")
                                && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            count++;
                        }
                    }
                }
                // Example: only CAMERA requested and granted gives 1 against size 1; both
                // requested and one denied gives 1 against 2, so alerts stay off. A cancelled
                // request arrives with empty arrays, giving 0, which counts as denial.
                if (count != permissionsToRequest.size()) {
                    if (this.enableButton != null) {
                        this.enableButton.setBackgroundResource(R.drawable.power_on);
                        setFlashAlert(false);
                        this.flashEffect.setVisibility(View.GONE);
                        updateSections();
                    }
                    Toast.makeText(this, getString(R.string.permission_deny), Toast.LENGTH_SHORT).show();
                } else if (this.enableButton != null) {
                    this.enableButton.setBackgroundResource(R.drawable.power_off);
                    setFlashAlert(true);
                    this.flashEffect.setVisibility(View.VISIBLE);
                    Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
                    this.flashEffect.startAnimation(blinkAnimation);
                    updateSections();
                    // The confirming blink uses the stored lengths and the same blinkTask field
                    // the test labels stop.
                    smsOnLength = dataPrefs.getInt("sms_on", 150);
                    smsOffLength = dataPrefs.getInt("sms_off", 150);
                    blinkTask = BlinkTask.create(this, smsOnLength, smsOffLength,
                            3);
                    new Thread(blinkTask).start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Caches the view fields; must run after setContentView, and a missing id leaves its field
     * null for later callers.
     */
    public final void findViews() {
        flashEffect = findViewById(R.id.ic_flash_effect2);
        enableButton = findViewById(R.id.ivEnableAll);
        dndRow        = findViewById(R.id.rlDNDSetting);
        dndStartRow   = findViewById(R.id.rl_DND_start);
        dndStopRow    = findViewById(R.id.rl_DND_stop);
        dndStartLabel = findViewById(R.id.tv_DND_start);
        dndStartTime  = findViewById(R.id.tv_DND_start_time);
        dndStopLabel  = findViewById(R.id.tv_DND_stop);
        dndStopTime   = findViewById(R.id.tv_DND_stop_time);
        screenOnSwitch = findViewById(R.id.swScreenOn);

        callSwitch = findViewById(R.id.ivCallOnOff);
        smsSwitch = findViewById(R.id.ivSMSOnOff);
        normalModeSwitch = findViewById(R.id.ivNormalMode);
        vibrateSwitch = findViewById(R.id.ivVibrateMode);
        silentSwitch = findViewById(R.id.ivSilentMode);
        notificationSwitch = findViewById(R.id.ivAppSetting);
        dndSwitch = findViewById(R.id.ivDND_title);
        batteryPercent = findViewById(R.id.tvBatteryPercent);
        languageValue = findViewById(R.id.tvLanguageValue);
        onLengthBar = findViewById(R.id.sbOnLength);
        offLengthBar = findViewById(R.id.sbOffLength);
        timesBar = findViewById(R.id.sbTime);

        testOnText = findViewById(R.id.tvTestOn);
        testOffText = findViewById(R.id.tvTestOff);
        onLengthText = findViewById(R.id.tvOnLength);
        offLengthText = findViewById(R.id.tvOffLength);
        timeText = findViewById(R.id.tvTime);
        managerFlashText = findViewById(R.id.tvManagerFlash);
    }

    /**
     * Routes every settings row, the guide buttons and the test labels to onClick, and the three
     * seek bars to seekBarListener.
     */
    public final void setClickListeners() {
        findViewById(R.id.rlCallOnOff).setOnClickListener(this);
        findViewById(R.id.rlSMSOnOff).setOnClickListener(this);
        findViewById(R.id.rlAppSetting).setOnClickListener(this);
        findViewById(R.id.rlBattery).setOnClickListener(this);
        findViewById(R.id.rlLanguage).setOnClickListener(this);
        findViewById(R.id.rlDNDSetting).setOnClickListener(this);
        findViewById(R.id.rl_DND_start).setOnClickListener(this);
        findViewById(R.id.rl_DND_stop).setOnClickListener(this);
        findViewById(R.id.rlManagerFlash).setOnClickListener(this);

        findViewById(R.id.rlScreenOn).setOnClickListener(this);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btnGuide).setOnClickListener(this);
        enableButton.setOnClickListener(this);
        dndRow.setOnClickListener(this);
        dndStartRow.setOnClickListener(this);
        dndStopRow .setOnClickListener(this);

        findViewById(R.id.rlNomarlMode).setOnClickListener(this);
        findViewById(R.id.rlVibrateMode).setOnClickListener(this);
        findViewById(R.id.rlSilentMode).setOnClickListener(this);
        testOnText.setOnClickListener(this);
        testOffText.setOnClickListener(this);

        onLengthBar.setOnSeekBarChangeListener(seekBarListener);
        offLengthBar.setOnSeekBarChangeListener(seekBarListener);
        timesBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Reads flash_alert fresh each call, default false, and caches it in flashOn; the enable flow,
     * onClick and updateSections all ask this method.
     */
    public final boolean isFlashAlertOn() {

        flashOn = dataPrefs.getBoolean("flash_alert", false);
        Log.d("TEST", "on off: " + flashOn);
        return flashOn;
    }

    /**
     * Shows lr1 to lr5 together only while alerts are on, rereading the flag through
     * isFlashAlertOn rather than taking it as an argument.
     */
    public final void updateSections() {
        int seperatorVisibility;
        if (isFlashAlertOn()) {
            seperatorVisibility = View.VISIBLE;
        } else {
            seperatorVisibility = View.GONE;
        }
        findViewById(R.id.lr1).setVisibility(seperatorVisibility);
        findViewById(R.id.lr2).setVisibility(seperatorVisibility);
        findViewById(R.id.lr3).setVisibility(seperatorVisibility);

        findViewById(R.id.lr4).setVisibility(seperatorVisibility);
        findViewById(R.id.lr5).setVisibility(seperatorVisibility);
        // lr6 is only hidden here, never shown again
        if (seperatorVisibility == View.GONE) {
            findViewById(R.id.lr6).setVisibility(seperatorVisibility);
        }
    }

    /**
     * The cached flag changes first and the commit follows, so a later isFlashAlertOn reads the
     * new value.
     */
    public final void setFlashAlert(boolean enabled) {
        try {
            this.flashOn = enabled;
            Log.d("TEST", "set on off: " + enabled);
            this.editor.putBoolean("flash_alert", enabled);
            this.editor.commit();
        } catch (Exception e) {

        }
    }

    // ---- DND helper ----------------------------------------------

    public final void updateDndViews(boolean enabled) {
        // Enable / disable clickable rows
        findViewById(R.id.rl_DND_start).setEnabled(enabled);
        // Disabled time rows no longer deliver clicks to onClick, so the pickers cannot open while
        // DND is off.
        findViewById(R.id.rl_DND_stop).setEnabled(enabled);

        // Always use the same gray for time display
        dndStartTime.setTextColor(getResources().getColor(R.color.text_gray));
        dndStopTime.setTextColor(getResources().getColor(R.color.text_gray));

        // Labels: dark when ON, gray when OFF
        if (enabled) {
            dndStartLabel.setTextColor(getResources().getColor(R.color.textBlack));
            dndStopLabel.setTextColor(getResources().getColor(R.color.textBlack));
        } else {
            dndStartLabel.setTextColor(getResources().getColor(R.color.text_gray));
            dndStopLabel.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator repeats forever and its update listener touches flashButton, so it is
        // cancelled here.
        hueAnimator.cancel();
        // The legacy camera that holds the torch below API 23 is let go with the screen.
        if (camera != null) {
            camera.release();
        }
    }
}
