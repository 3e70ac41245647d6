/*
 * Stores the result of an AdMob app-open load in AdManager's shared fields and clears
 * admobAppOpenLoading. On success it also stamps appOpenLoadedTime, which showAppOpenAd uses for
 * its four-hour expiry. If showAppOpenAd parked an activity and action while this load was in
 * flight, and that activity is still alive, both are handed to a main-thread task posted 500 ms
 * later.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.dispatch.TaskRunnable;

public final class AdmobAppOpenCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager manager;

    public AdmobAppOpenCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Clearing the flag on failure lets the next loadAdmobAppOpen call request again.
        manager.admobAppOpenLoading = false;
        Log.w("AdManager", "AdMob app open failed: " + error.getMessage());
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        manager.admobAppOpenAd = appOpenAd;
        manager.admobAppOpenLoading = false;
        manager.appOpenLoadedTime = System.currentTimeMillis();
        Log.d("AdManager", "AdMob app open loaded");

        // Show the ad for an app-open request that was waiting on this load
        if (manager.pendingAppOpenActivity != null &&
                !manager.pendingAppOpenActivity.isFinishing() &&
                !manager.pendingAppOpenActivity.isDestroyed()) {
            Activity activity = manager.pendingAppOpenActivity;
            Runnable action = manager.pendingAppOpenAction;
            // Both pending fields are cleared before posting, so a later load cannot hand the same
            // request over a second time.
            manager.pendingAppOpenActivity = null;
            manager.pendingAppOpenAction = null;
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, activity, action, 8), 500L);
        }
    }
}
