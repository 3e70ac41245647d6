/*
 * Follows a Pangle interstitial that showInterstitial is showing: it holds fullScreenAdShowing
 * while the ad is up, and on dismissal runs the caller's action on the main thread and loads the
 * next Pangle interstitial.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;

public final class PangleInterstitialInteraction implements PAGInterstitialAdInteractionListener {
    public final AdManager manager;
    public final Runnable action;

    public PangleInterstitialInteraction(AdManager manager, Runnable action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onAdShowed() {
        manager.fullScreenAdShowing = true;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        manager.fullScreenAdShowing = false;
        AdManager.runOnMainThread(action);
        manager.loadPangleInterstitial();
    }
}
