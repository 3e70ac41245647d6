// Stand-in for the Pangle SDK (api.open.PAGAppOpenAd): a load succeeds on the main looper; show
// reports shown, then dismissed.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener listener;

    public static void loadAd(String adUnitId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener loadListener) {
        PAGAppOpenAd ad = new PAGAppOpenAd();
        new Handler(Looper.getMainLooper()).post(() -> loadListener.onAdLoaded(ad));
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShowed();
            if (listener != null) listener.onAdDismissed();
        });
    }
}
