/*
 * Shows a Pangle native ad in one slot once it loads, registering the slot for the ad's
 * interactions (MainCallbacks holds the Pangle native interaction members); an error hides the
 * slot.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import app.ui.main.MainCallbacks;

/**
 * Each listener serves a single slot, with the context used to build the ad's views.
 */
public final class PangleNativeListener implements PAGNativeAdLoadListener {
    public final AdManager manager;
    public final FrameLayout container;
    public final Context context;

    public PangleNativeListener(AdManager manager, FrameLayout container, Context context) {
        this.manager = manager;
        this.container = container;
        this.context = context;
    }

    @Override
    public void onAdLoaded(PAGNativeAd ad) {
        Log.d("AdManager", "Pangle native loaded");
        PAGNativeAdData data = ad.getNativeAdData();
        // A null title, description or button text leaves that view without text.
        NativeAdViews views = new NativeAdViews(context, data.getTitle(), data.getDescription(), data.getButtonText());
        // The column is placed before registration, so the container passed on already holds the
        // new views.
        NativeAdViews.place(container, views.column);
        // Only the call-to-action button goes into the click list; the headline and body are not
        // listed as click views.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(views.callToAction);
        // The whole container is registered, and a new MainCallbacks with this manager receives
        // the ad's interaction events.
        ad.registerViewForInteraction(container, clickViews, null, null, new MainCallbacks(manager));
    }

    @Override
    public void onError(int code, String message) {
        Log.w("AdManager", "Pangle native failed: " + code + " " + message);
        // GONE collapses the slot, so a failed load leaves no blank space.
        container.setVisibility(View.GONE);
    }
}
