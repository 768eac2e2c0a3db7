/*
 * Dialog with two buttons. Send opens a mail composer addressed to email with title as the
 * subject, sets Show_rate true in the default shared preferences and closes. Exit closes the
 * dialog and finishes the host activity.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import blink.flashnotification.oncallsmsforall.R;

/**
 * Asked on Back: send feedback by mail (once sent, Back just leaves), or leave.
 */
public final class FeedbackDialog extends Dialog {
    public final Context context;
    public final String email;
    public final String title;

    public FeedbackDialog(Context context, String email, String title) {
        super(context);
        this.context = context;
        this.email = email;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        findViewById(R.id.btnFeedbackSend).setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                    .putExtra(Intent.EXTRA_SUBJECT, title);
            try {
                context.startActivity(mail);
            } catch (Exception e) {
                // No mail app: the dialog just closes.
            }
            // The flag is written even when no mail app opened, so a failed send still counts as
            // sent.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Show_rate", true).commit();
            dismiss();
        });
        // The exit handler casts context to Activity, so this dialog must be built with an
        // Activity context or exit throws ClassCastException.
        findViewById(R.id.btnFeedbackExit).setOnClickListener(v -> {
            dismiss();
            ((Activity) context).finish();
        });
    }
}
