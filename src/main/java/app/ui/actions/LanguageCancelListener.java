/*
 * Dialog button listener with an empty onClick; pressing the button changes no state.
 */
package app.ui.actions;

import android.content.DialogInterface;

/**
 * Empty click handler; this dialog button runs no app logic.
 */
public final class LanguageCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
