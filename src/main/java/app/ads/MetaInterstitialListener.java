/*
 * Reacts to Meta interstitial events by updating AdManager's flags. The ad object itself lives in
 * facebookInterstitialAd, and its readiness is read through isAdLoaded. On dismissal or error it
 * releases the fullScreenAdShowing guard and runs the navigation action that showInterstitial
 * saved in pendingInterstitialAction. Only dismissal starts a fresh load.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class MetaInterstitialListener implements InterstitialAdListener {
    public final AdManager manager;

    public MetaInterstitialListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        manager.facebookInterstitialLoading = false;
        manager.fullScreenAdShowing = false;
        // The saved action runs on the main thread and is then cleared, so it fires once.
        if (manager.pendingInterstitialAction != null) {
            AdManager.runOnMainThread(manager.pendingInterstitialAction);
            manager.pendingInterstitialAction = null;
        }
        manager.loadFacebookInterstitial();
    }

    @Override
    public final void onLoggingImpression(Ad ad) {}

    @Override
    public final void onInterstitialDisplayed(Ad ad) {}

    @Override
    public final void onError(Ad ad, AdError error) {
        manager.facebookInterstitialLoading = false;
        manager.fullScreenAdShowing = false;
        if (manager.pendingInterstitialAction != null) {
            AdManager.runOnMainThread(manager.pendingInterstitialAction);
            manager.pendingInterstitialAction = null;
        }
        Log.w("AdManager", "Meta interstitial error: " + error.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // Nothing is stored here, because showInterstitial checks
        // facebookInterstitialAd.isAdLoaded() instead.
        manager.facebookInterstitialLoading = false;
        Log.d("AdManager", "Meta interstitial loaded");
    }

    @Override
    public final void onAdClicked(Ad ad) {}
}
