package app.ui.actions;

import android.view.View;
import android.view.ViewGroup;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import y6.AppPrefs;

/**
 * Starts the first-run guide: closes the dialog and spotlights the enable-all button, with
 * FirstInstallListener handling taps on it.
 */
public final class GuideStartListener implements View.OnClickListener {
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public GuideStartListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AppPrefs appPrefs = MainActivity.appPrefs;
        MainActivity mainActivity = activity;
        // Dismissed before the overlay is added, so the dialog window does not sit above the
        // spotlight.
        dialog.dismiss();
        View findViewById = mainActivity.findViewById(R.id.ivEnableAll);
        String string = mainActivity.getString(R.string.click_to_start);
        String str = mainActivity.guideText;
        TapTarget target = TapTarget.forView(findViewById, string, str);
        // These are color resource ids, not packed color values.
        target.targetCircleColor(android.R.color.white);
        target.outerCircleColor(R.color.outerCircleColor);
        target.dimColor(android.R.color.black);
        target.drawShadow(true);
        target.titleTextColor(android.R.color.white);
        target.descriptionTextColor(android.R.color.white);
        FirstInstallListener listener = new FirstInstallListener(mainActivity);
        // Overlay the highlight view on top of the whole window
        ViewGroup viewGroup = (ViewGroup) mainActivity.getWindow().getDecorView();
        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        View findViewById2 = viewGroup.findViewById(android.R.id.content);
        TapTargetView highlightView = new TapTargetView(mainActivity, viewGroup, (ViewGroup) findViewById2, target, listener);
        viewGroup.addView(highlightView, layoutParams);
    }
}
