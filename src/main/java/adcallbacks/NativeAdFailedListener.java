/*
 * Logs the load error's message under the NativeAd tag and changes no views, so whatever the frame
 * held stays there.
 */
package adcallbacks;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * A native ad that fails to load leaves its frame empty.
 */
public final class NativeAdFailedListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("NativeAd", "failed to load: " + adError.getMessage());
    }
}
