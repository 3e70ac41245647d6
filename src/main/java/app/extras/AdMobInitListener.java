/*
 * Receives the Google Mobile Ads initialization-complete callback and only logs the per-adapter
 * status map under the "App" tag.
 */
package app.extras;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Log.d("App", "AdMob initialized: " + status.getAdapterStatusMap());
    }
}
