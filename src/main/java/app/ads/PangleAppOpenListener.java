/*
 * Receives Pangle app-open load results. A loaded ad goes into pangleAppOpenAd, which
 * showAppOpenAd takes and clears before showing, and either outcome clears pangleAppOpenLoading so
 * a later load may start.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;

public final class PangleAppOpenListener implements PAGAppOpenAdLoadListener {
    public final AdManager manager;

    public PangleAppOpenListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(PAGAppOpenAd ad) {
        manager.pangleAppOpenAd = ad;
        manager.pangleAppOpenLoading = false;
        Log.d("AdManager", "Pangle app open loaded");
    }

    @Override
    public final void onError(int code, String message) {
        manager.pangleAppOpenLoading = false;
        Log.w("AdManager", "Pangle app open failed: " + code + " " + message);
    }
}
