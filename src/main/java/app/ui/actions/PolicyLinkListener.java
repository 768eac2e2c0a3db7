/*
 * Click listener that opens the policy link string in whichever app handles ACTION_VIEW for that
 * URI.
 */
package app.ui.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.ui.activities.MainActivity;

public final class PolicyLinkListener implements View.OnClickListener {
    public final MainActivity activity;

    public PolicyLinkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String link = activity.getString(R.string.link_policy);
        // startActivity throws ActivityNotFoundException when no app can view the URI; any
        // exception is caught, so the tap then does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        } catch (Exception e) {
        }
    }
}
