/*
 * Dialog with a seek bar for a battery percentage. It starts from the "battery" int in AppPrefs,
 * defaulting to 0, and mirrors the progress into a percent label while the bar moves. OK commits
 * the level, copies it into the host activity's tvBatteryPercent label and dismisses.
 */
package battery;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import blink.flashnotification.oncallsmsforall.R;

import y6.AppPrefs;

/**
 * Chooses the battery level at or below which no flash happens, stored as battery in data_app.
 */
public final class BatteryInfoDialog extends Dialog {
    public final Activity activity;
    public SeekBar levelBar;
    public TextView levelText;

    public BatteryInfoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_battery);
        // Set after setContentView so the window spans the full width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        levelBar = findViewById(R.id.sbBatteryLevel);
        levelText = findViewById(R.id.tvBatteryLevel);
        // The listener only updates the label; nothing is saved until OK is pressed.
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                levelText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // setProgress calls onProgressChanged only when the value changes, so a stored 0 on a bar
        // already at 0 leaves the label unset.
        levelBar.setProgress(AppPrefs.getInstance(activity).prefs.getInt("battery", 0));
        // Writing the label directly covers that case, so it always shows the starting level.
        levelText.setText(levelBar.getProgress() + "%");
        findViewById(R.id.btnBatteryOk).setOnClickListener(v -> {
            int level = levelBar.getProgress();
            // commit writes synchronously, so the new level is stored before the activity's label
            // is changed and the dialog closes.
            AppPrefs.getInstance(activity).editor.putInt("battery", level).commit();
            ((TextView) activity.findViewById(R.id.tvBatteryPercent)).setText(level + "%");
            // Back or an outside tap closes the dialog without this handler, and the level is then
            // not saved.
            dismiss();
        });
    }
}
