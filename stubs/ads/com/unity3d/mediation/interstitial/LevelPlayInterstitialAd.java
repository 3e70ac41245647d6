// Stand-in for the LevelPlay (Unity/ironSource) mediation SDK (interstitial.LevelPlayInterstitialAd):
// a load succeeds on the main looper; showAd reports displayed, then closed.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    /**
     * The ad unit id is ignored here.
     */
    public LevelPlayInterstitialAd(String adUnitId) {
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(new LevelPlayAdInfo());
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Unlike the SDK, nothing is shown, and displayed then closed fire on the main looper.
     */
    public void showAd(Activity activity) {
        ready = false;
        LevelPlayAdInfo info = new LevelPlayAdInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdDisplayed(info);
            if (listener != null) listener.onAdClosed(info);
        });
    }
}
