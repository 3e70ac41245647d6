/*
 * Shows a LevelPlay native ad inside one host container. When the SDK reports a load, onAdLoaded
 * inflates the native layout, binds its headline, body, icon and call-to-action views to the ad,
 * fills in whichever texts the ad supplies, and swaps the result into the container. A failed load
 * hides the container. Impressions and clicks are only logged.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ghdapp.thisistvapp.R;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

/** Inflates the LevelPlay native layout on load. */
public final class LevelPlayNativeListener implements LevelPlayNativeAdListener {

    private static final String TAG = "LevelPlayManager";

    public final Context context;
    public final ViewGroup container;

    public LevelPlayNativeListener(Context ctx, FrameLayout container) {
        this.context   = ctx;
        this.container = container;
    }

    @Override public void onAdLoaded(LevelPlayNativeAd ad, AdInfo info) {
        Log.d(TAG, "LevelPlay native loaded: " + info.getAdNetwork());
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with attachToRoot false, so the container supplies layout params
        // but the view is added only after it is fully bound. The layout's root must be a
        // NativeAdLayout or this cast fails.
        NativeAdLayout adView = (NativeAdLayout) inflater.inflate(
                R.layout.ad_native_levelplay, container, false);

        adView.setTitleView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setCallToActionView(adView.findViewById(R.id.ad_cta));

        // Each text is set only when the ad provides it, so a null field keeps the layout's own
        // text. The casts rely on these ids being a TextView and a Button in the layout.
        if (ad.getTitle() != null)
            ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getTitle());
        if (ad.getBody() != null)
            ((TextView) adView.findViewById(R.id.ad_body)).setText(ad.getBody());
        if (ad.getCallToAction() != null)
            ((Button) adView.findViewById(R.id.ad_cta)).setText(ad.getCallToAction());

        adView.registerNativeAdViews(ad);
        // Clearing first keeps a single ad view in the container across repeated loads.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    @Override public void onAdLoadFailed(LevelPlayNativeAd ad, IronSourceError error) {
        Log.w(TAG, "LevelPlay native failed: " + error.getErrorMessage());
        container.setVisibility(View.GONE);
    }

    @Override public void onAdImpression(LevelPlayNativeAd ad, AdInfo info) {
        Log.d(TAG, "LevelPlay native impression");
    }

    @Override public void onAdClicked(LevelPlayNativeAd ad, AdInfo info) {
        Log.d(TAG, "LevelPlay native clicked");
    }
}
