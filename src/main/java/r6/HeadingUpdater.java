/*
 * Runnable that shows one azimuth on CompassActivity. It rotates compassImage by minus the
 * azimuth, stores the azimuth on the activity and sets sotwLabel to rounded degrees plus one of
 * eight points.
 */
package r6;

import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;
import com.welrozo.flashalerts.flashlight.Compass.CompassUiCallback;

/**
 * Shows one heading on the compass screen: the dial turns so north points north, and the label
 * reads the degrees and the compass point.
 */
public final class HeadingUpdater implements Runnable {
    public static final String[] POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    public final CompassUiCallback callback;
    public final float azimuth;

    public HeadingUpdater(CompassUiCallback callback, float azimuth) {
        this.callback = callback;
        this.azimuth = azimuth;
    }

    @Override
    public void run() {
        CompassActivity activity = callback.activity;
        activity.compassImage.setRotation(-azimuth);
        activity.azimuth = azimuth;
        int degrees = Math.round(azimuth) % 360;
        // Each point covers 45 degrees centred on it. 100.4 rounds to 100, and 100/45 = 2.22
        // rounds to 2, giving E. 350/45 = 7.78 rounds to 8, and 8 % 8 = 0 gives N.
        activity.sotwLabel.setText(degrees + "° " + POINTS[Math.round(degrees / 45f) % 8]);
    }
}
