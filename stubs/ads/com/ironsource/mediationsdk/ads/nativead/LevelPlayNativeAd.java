// Stand-in for the ironSource / LevelPlay SDK (ads.nativead.LevelPlayNativeAd): a load succeeds on
// the main looper with empty assets.
package com.ironsource.mediationsdk.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public class LevelPlayNativeAd {
    private LevelPlayNativeAdListener listener;

    LevelPlayNativeAd() {
    }

    public void setListener(LevelPlayNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, loading never fails here, and onAdLoaded follows on the main looper.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(this, new AdInfo());
        });
    }

    public void destroyAd() {
        listener = null;
    }

    public String getTitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public static class Builder {
        /**
         * The placement name is ignored in this stub.
         */
        public Builder withPlacementName(String placementName) {
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd();
        }
    }
}
