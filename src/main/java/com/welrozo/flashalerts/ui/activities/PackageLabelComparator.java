/*
 * Orders resolved activities by their displayed label, ignoring case, so the app list reads
 * alphabetically.
 */
package com.welrozo.flashalerts.ui.activities;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public final class PackageLabelComparator implements Comparator<ResolveInfo> {

    public final PackageManager packageManager;

    public PackageLabelComparator(final PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Both labels are loaded from the PackageManager on every comparison; nothing is cached.
     */
    @Override public int compare(final ResolveInfo a, final ResolveInfo b) {
        return a.loadLabel(packageManager).toString().compareToIgnoreCase(b.loadLabel(packageManager).toString());
    }
}
