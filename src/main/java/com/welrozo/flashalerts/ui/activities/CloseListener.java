/*
 * Click handler that does nothing; the notice dialog closes itself after the button press.
 */
package com.welrozo.flashalerts.ui.activities;

import android.content.DialogInterface;

public final class CloseListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
