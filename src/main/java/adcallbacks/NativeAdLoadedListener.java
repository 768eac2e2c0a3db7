/*
 * Turns a loaded native ad into a view: it inflates native_ad, binds and registers the headline,
 * and gives any video an empty lifecycle callback. It then hands the ad to the view and swaps that
 * view into the frame.
 */
package adcallbacks;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.actions.EmptyCallbackStub;

import blink.flashnotification.oncallsmsforall.R;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills the frame with a loaded native ad: its headline, and no reaction to its video.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final Context context;
    public final Activity activity;
    public final FrameLayout frameLayout;

    public NativeAdLoadedListener(Context context, Activity activity, FrameLayout frameLayout) {
        this.context = context;
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // attachToRoot is false, so the frame only supplies layout params here; the view joins the
        // frame once, at addView below.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.native_ad, frameLayout, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        // Registering the headline view tells NativeAdView which view shows that asset; setText
        // alone does not.
        adView.setHeadlineView(headline);
        MediaContent mediaContent = nativeAd.getMediaContent();
        // Ads without media content return null here, so the video callback is set only when there
        // is media.
        if (mediaContent != null) {
            mediaContent.getVideoController().setVideoLifecycleCallbacks(new EmptyCallbackStub());
        }
        // The ad is attached after its asset views are registered, so the view knows them when it
        // takes the ad.
        adView.setNativeAd(nativeAd);
        // Clearing first keeps a later load from stacking a second ad view under the first.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
