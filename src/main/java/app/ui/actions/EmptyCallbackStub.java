package app.ui.actions;

import ads.VideoControls;

/**
 * Callback whose onEvent does nothing, for when no reaction is needed.
 */
public final class EmptyCallbackStub extends VideoControls.Callback {
    @Override
    public final void onEvent() {
    }
}
