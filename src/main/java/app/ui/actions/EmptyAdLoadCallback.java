/*
 * Ad listener that ignores load failures and keeps the other inherited AdListener methods.
 */
package app.ui.actions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class EmptyAdLoadCallback extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
    }
}
