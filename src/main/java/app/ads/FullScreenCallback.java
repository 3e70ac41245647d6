/*
 * Follows one AdMob full-screen ad that AdManager is showing; kind 0 is the app-open ad, 1 the
 * interstitial and 2 the rewarded ad. Showing holds fullScreenAdShowing and drops the cached ad,
 * which cannot be shown twice. Dismissal, or a failure to show, releases the guard, runs the
 * caller's navigation action on the main thread and loads the next ad of the same kind.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallback extends FullScreenContentCallback {
    public final AdManager manager;
    public final Runnable action;
    public final int kind;

    public FullScreenCallback(AdManager manager, Runnable action, int kind) {
        this.manager = manager;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        manager.fullScreenAdShowing = true;
        clearCachedAd();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Log.w("AdManager", "AdMob ad (kind " + kind + ") failed to show: " + error.getMessage());
        clearCachedAd();
        finish();
    }

    private void clearCachedAd() {
        if (kind == 0) {
            manager.admobAppOpenAd = null;
        } else if (kind == 1) {
            manager.admobInterstitialAd = null;
        } else {
            manager.admobRewardedAd = null;
        }
    }

    private void finish() {
        manager.fullScreenAdShowing = false;
        AdManager.runOnMainThread(action);
        if (kind == 0) {
            manager.loadAdmobAppOpen();
        } else if (kind == 1) {
            manager.loadAdmobInterstitial();
        } else {
            manager.loadAdmobRewarded();
        }
    }
}
