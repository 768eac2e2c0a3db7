/*
 * Starts the first-run guide after the prompt dialog closes. It builds a TapTarget around the
 * enable-all button, using a localized title and the activity's guide text, and styles it. It then
 * lays a full-window TapTargetView over the decor view. A tap on the target is handled by
 * FirstInstallListener, which finishes the guide.
 */
package app.ui.actions;

import android.view.View;
import android.view.ViewGroup;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.ui.activities.MainActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

public final class GuideStartListener implements View.OnClickListener {
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public GuideStartListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        View enableButton = activity.findViewById(R.id.ivEnableAll);
        String title = activity.getString(R.string.click_to_start);
        TapTarget target = TapTarget.forView(enableButton, title, activity.guideText);
        // These setters take color resource ids rather than color values, so android.R.color and
        // R.color ids are passed straight in.
        target.targetCircleColor(android.R.color.white);
        target.outerCircleColor(R.color.outerCircleColor);
        target.dimColor(android.R.color.black);
        target.drawShadow(true);
        target.titleTextColor(android.R.color.white);
        target.descriptionTextColor(android.R.color.white);
        FirstInstallListener listener = new FirstInstallListener(activity);
        // Overlay the highlight view on top of the whole window
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup content = viewGroup.findViewById(android.R.id.content);
        // The decor view is the parent the overlay is added to, and the content view is passed as
        // the bounding view for the highlight.
        TapTargetView highlightView = new TapTargetView(activity, viewGroup, content, target, listener);
        // MATCH_PARENT in both dimensions makes the overlay span the whole decor view, so it can
        // dim everything behind the target.
        viewGroup.addView(highlightView, layoutParams);
    }
}
