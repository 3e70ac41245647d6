/*
 * Receives Pangle interstitial load results. A loaded ad is cached in pangleInterstitialAd for
 * showInterstitial, and either outcome clears pangleInterstitialLoading so loadPangleInterstitial
 * is not blocked.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

public final class PangleInterstitialListener implements PAGInterstitialAdLoadListener {
    public final AdManager manager;

    public PangleInterstitialListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(PAGInterstitialAd ad) {
        manager.pangleInterstitialAd = ad;
        manager.pangleInterstitialLoading = false;
        Log.d("AdManager", "Pangle interstitial loaded");
    }

    @Override
    public final void onError(int code, String message) {
        // No retry is scheduled here.
        manager.pangleInterstitialLoading = false;
        Log.w("AdManager", "Pangle interstitial failed: " + code + " " + message);
    }
}
