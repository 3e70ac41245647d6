/*
 * Lifecycle observer that asks AdManager to show an App Open ad on each onStart after the first.
 * The firstStart flag belongs to this instance, so only the first start seen after construction is
 * skipped. The ad is also skipped when AdManager has no current activity, that activity is
 * finishing, or its simple class name is one of four excluded screens.
 */
package app.extras;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alvivex.itis.App;

import app.ads.AdManager;

public final class ForegroundObserver implements DefaultLifecycleObserver {
    public boolean firstStart;
    public final App app;

    public ForegroundObserver(App app) {
        this.app = app;
        this.firstStart = true;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // The first start when the app opens is skipped; only a return to the foreground shows the ad.
        if (this.firstStart) {
            this.firstStart = false;
            return;
        }
        Log.d("App", "App foregrounded — attempting App Open ad");
        AdManager adManager = AdManager.getInstance(this.app);
        Activity activity = adManager.currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String simpleName = adManager.currentActivity.getClass().getSimpleName();
        // Matching is by simple class name, so renaming any of these activities makes ads appear
        // on it again.
        if ("SplashActivity".equals(simpleName) || "MaintenanceActivity".equals(simpleName) || "ForceUpdateActivity".equals(simpleName) || "PlayerActivity".equals(simpleName)) {
            return;
        }
        adManager.showAppOpenAd(adManager.currentActivity, null);
    }
}
