// Stand-in for the Pangle SDK (api.interstitial.PAGInterstitialAd): a load succeeds on the main
// looper; show reports shown, then dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    /**
     * Ignores the ad unit id and request, and never reports a load error, unlike the real SDK.
     */
    public static void loadAd(String adUnitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener loadListener) {
        PAGInterstitialAd ad = new PAGInterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> loadListener.onAdLoaded(ad));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShowed();
            if (listener != null) listener.onAdDismissed();
        });
    }
}
