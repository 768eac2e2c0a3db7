/*
 * Dismiss callback with an empty body, so closing the dialog triggers no further work.
 */
package com.welrozo.flashalerts.ui.activities;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
