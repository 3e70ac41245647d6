/*
 * Stores the result of an AdMob interstitial load in AdManager: a loaded ad goes into
 * admobInterstitialAd for showInterstitial, and either outcome clears admobInterstitialLoading.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdmobInterstitialCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;

    public AdmobInterstitialCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        manager.admobInterstitialLoading = false;
        Log.w("AdManager", "AdMob interstitial failed: " + error.getMessage());
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        manager.admobInterstitialAd = interstitialAd;
        manager.admobInterstitialLoading = false;
        Log.d("AdManager", "AdMob interstitial loaded");
    }
}
