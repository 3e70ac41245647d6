/*
 * Receives a loaded AdMob native ad for one slot, binds its headline, body and call-to-action
 * into a NativeAdView and places that in the slot. Load failures go to AdmobNativeListener.
 */
package app.nativead;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdManager;
import app.ads.NativeAdViews;

public final class NativeAdLoaderCallback implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager manager;
    public final Context context;
    public final FrameLayout container;

    public NativeAdLoaderCallback(AdManager manager, Context context, FrameLayout container) {
        this.manager = manager;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Log.d("AdManager", "AdMob native loaded");
        NativeAdViews views = new NativeAdViews(context, nativeAd.getHeadline(), nativeAd.getBody(),
                nativeAd.getCallToAction());
        NativeAdView adView = new NativeAdView(context);
        adView.addView(views.column);
        adView.setHeadlineView(views.headline);
        adView.setBodyView(views.body);
        adView.setCallToActionView(views.callToAction);
        adView.setNativeAd(nativeAd);
        NativeAdViews.place(container, adView);
    }
}
