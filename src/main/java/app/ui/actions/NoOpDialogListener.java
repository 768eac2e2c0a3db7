/*
 * Dialog click handler that ignores every click, for buttons needing no action.
 */
package app.ui.actions;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
