/*
 * Listener chosen by code. Code 10 follows a Pangle app-open ad that AdManager.showAppOpenAd is
 * showing (target: AdManager, arg: the action to run afterwards): it holds fullScreenAdShowing
 * while the ad is up, and on dismissal runs the action and loads the next app-open ad. Code 11 is
 * the LevelPlay init listener that DispatchingCallback.initLevelPlay passes (target:
 * LevelPlayManager, arg: the splash activity): success marks the manager ready and loads the first
 * interstitial; either outcome clears its loading flag.
 */
package app.pangle;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;

import app.ads.AdManager;
import app.ads.LevelPlayManager;

public final class PangleAppOpenInteraction implements PAGAppOpenAdInteractionListener, LevelPlayInitListener {
    public final Object target;
    public final Object arg;
    public final int code;

    public PangleAppOpenInteraction(Object target, Object arg, int code) {
        this.target = target;
        this.arg = arg;
        this.code = code;
    }

    // ── Code 10: Pangle app-open ad ─────────────────────────────────────

    @Override
    public void onAdShowed() {
        ((AdManager) target).fullScreenAdShowing = true;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        AdManager manager = (AdManager) target;
        manager.fullScreenAdShowing = false;
        AdManager.runOnMainThread((Runnable) arg);
        manager.loadPangleAppOpen();
    }

    // ── Code 11: LevelPlay init ─────────────────────────────────────────

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        LevelPlayManager levelPlay = (LevelPlayManager) target;
        levelPlay.loading = false;
        levelPlay.ready = true;
        Log.d("LevelPlayManager", "LevelPlay initialized");
        levelPlay.loadInterstitial();
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        LevelPlayManager levelPlay = (LevelPlayManager) target;
        // Clearing loading lets a later initLevelPlay call try again
        levelPlay.loading = false;
        Log.w("LevelPlayManager", "LevelPlay init failed: " + error.getErrorMessage());
    }
}
