/*
 * Tracks Meta rewarded video events for AdManager, while the ad object stays in facebookRewardedAd
 * and readiness is checked with isAdLoaded. Closing or an error releases fullScreenAdShowing and
 * runs, once, the action that showAdOnChannelClick or RewardLoadingRunnable saved in
 * pendingRewardedAction. Only a close starts a new load, which builds a fresh RewardedVideoAd.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

public final class MetaRewardedListener implements RewardedVideoAdListener {
    public final AdManager manager;

    public MetaRewardedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onRewardedVideoClosed() {
        manager.fullScreenAdShowing = false;
        // Clearing the loading flag first lets the loadFacebookRewarded call below pass its
        // loading check.
        manager.facebookRewardedLoading = false;
        if (manager.pendingRewardedAction != null) {
            AdManager.runOnMainThread(manager.pendingRewardedAction);
            manager.pendingRewardedAction = null;
        }
        manager.loadFacebookRewarded();
    }

    @Override
    public final void onRewardedVideoCompleted() {
        Log.d("AdManager", "Meta rewarded video completed");
    }

    @Override
    public final void onLoggingImpression(Ad ad) {}

    @Override
    public final void onError(Ad ad, AdError error) {
        manager.facebookRewardedLoading = false;
        manager.fullScreenAdShowing = false;
        Log.w("AdManager", "Meta rewarded error: " + error.getErrorMessage());
        if (manager.pendingRewardedAction != null) {
            AdManager.runOnMainThread(manager.pendingRewardedAction);
            manager.pendingRewardedAction = null;
        }
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        manager.facebookRewardedLoading = false;
        Log.d("AdManager", "Meta rewarded loaded");
    }

    @Override
    public final void onAdClicked(Ad ad) {}
}
