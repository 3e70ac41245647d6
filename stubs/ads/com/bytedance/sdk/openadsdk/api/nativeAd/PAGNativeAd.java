// Stand-in for the Pangle SDK (api.nativeAd.PAGNativeAd): a load succeeds on the main looper with
// empty assets; registering views reports the ad as shown.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PAGNativeAd {
    public static void loadAd(String adUnitId, PAGNativeRequest request, PAGNativeAdLoadListener loadListener) {
        PAGNativeAd ad = new PAGNativeAd();
        new Handler(Looper.getMainLooper()).post(() -> loadListener.onAdLoaded(ad));
    }

    public PAGNativeAdData getNativeAdData() {
        return new PAGNativeAdData();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View dislikeView, PAGNativeAdInteractionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdShowed);
        }
    }
}
