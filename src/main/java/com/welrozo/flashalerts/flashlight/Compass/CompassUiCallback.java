package com.welrozo.flashalerts.flashlight.Compass;

/**
 * Receives the azimuth updates for the compass activity.
 */
public final class CompassUiCallback implements OrientationListener.OrientationCallback {
	/**
	 * Gives OrientationListener the activity whose runOnUiThread receives each heading.
	 */
	public final CompassActivity activity;

	public CompassUiCallback(
					final CompassActivity activity) {
		this.activity = activity;
	}
}
