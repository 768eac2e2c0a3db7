/*
 * Dialog button listener whose onClick does nothing; any closing is left to the dialog.
 */
package app.ui.actions;

import android.content.DialogInterface;

/**
 * Empty click handler; pressing this button triggers no app logic.
 */
public final class HideGuideCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
