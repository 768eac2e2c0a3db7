package app.ui.actions;

/**
 * Ignores load failures; nothing here retries or reports them.
 */
public final class EmptyAdLoadCallback extends ads.AdCallback {
    @Override
    public final void onAdFailedToLoad(ads.AdError adError) {
    }
}
