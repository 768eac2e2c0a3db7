/*
 * Mutable row model for the app chooser: label, package, icon, and whether the row is ticked.
 */
package t6;

import android.graphics.drawable.Drawable;

/**
 * A launchable app as the chooser lists it.
 */
public final class InstalledAppInfo {
    public String label;
    public String packageName;
    public Drawable icon;
    public boolean selected;
}
