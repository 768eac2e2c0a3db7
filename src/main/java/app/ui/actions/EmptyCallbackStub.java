package app.ui.actions;

import com.google.android.gms.ads.VideoController;

/**
 * Callback whose onVideoEnd does nothing, for when no reaction is needed.
 */
public final class EmptyCallbackStub extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
    }
}
