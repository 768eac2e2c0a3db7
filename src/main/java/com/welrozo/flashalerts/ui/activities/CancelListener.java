/*
 * Click handler that does nothing; AlertDialog closes itself after any button press.
 */
package com.welrozo.flashalerts.ui.activities;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
