/*
 * Receives the load events of an AdMob native ad request for one slot. The ad itself goes to
 * NativeAdLoaderCallback; a failed load hides the slot.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdmobNativeListener extends AdListener {
    public final AdManager manager;
    public final FrameLayout container;

    public AdmobNativeListener(AdManager manager, FrameLayout container) {
        this.manager = manager;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.w("AdManager", "AdMob native failed: " + error.getMessage());
        container.setVisibility(View.GONE);
    }
}
