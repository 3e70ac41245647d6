/*
 * Shows a Meta native ad in one slot once it loads; an error hides the slot.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

/**
 * Each listener serves a single slot. A loaded ad is turned into a NativeAdViews column and placed
 * in the slot; an error collapses it.
 */
public final class MetaNativeListener implements NativeAdListener {
    public final AdManager manager;
    public final FrameLayout container;
    public final Context context;

    public MetaNativeListener(AdManager manager, FrameLayout container, Context context) {
        this.manager = manager;
        this.container = container;
        this.context = context;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The loaded Ad is cast to NativeAdBase, so this listener only suits native ad requests.
        NativeAdBase nativeAd = (NativeAdBase) ad;
        Log.d("AdManager", "Meta native loaded");
        NativeAdViews views = new NativeAdViews(context, nativeAd.getAdHeadline(),
                nativeAd.getAdBodyText(), nativeAd.getAdCallToAction());
        // place clears any earlier content and sets the slot visible, so a slot that an earlier
        // error hid shows again.
        NativeAdViews.place(container, views.column);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.w("AdManager", "Meta native error: " + error.getErrorMessage());
        // GONE keeps the empty slot from taking up space in the layout.
        container.setVisibility(View.GONE);
    }

    /**
     * Media downloads, clicks and impressions need no handling for this slot, so these three
     * callbacks stay empty.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
