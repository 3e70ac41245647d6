/*
 * The splash screen's config callback. Fetched or not, the splash routes on through
 * SplashActivity.navigateAfterDelay with the start time it was given; a failed fetch leaves
 * RemoteConfigManager's last config to decide the route. A fetched config also starts the consent
 * flow (ConsentRequest), which ends in DispatchingCallback.initLevelPlay, so the ad network that
 * the config names is set up once consent is known.
 */
package com.alvivex.itis.ui;

import android.util.Log;

import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;

import app.consent.ConsentRequest;

public final class SplashConfigCallback implements RemoteConfigManager.ConfigCallback {
    public final SplashActivity activity;
    public final long startTime;

    public SplashConfigCallback(SplashActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void onConfigLoaded(RemoteConfig config) {
        SplashActivity activity = this.activity;
        activity.runOnUiThread(() -> ConsentRequest.start(activity));
        SplashActivity.navigateAfterDelay(activity, this.startTime);
    }

    @Override
    public final void onError(String error) {
        Log.w("SplashActivity", "Config fetch failed: " + error);
        SplashActivity.navigateAfterDelay(this.activity, this.startTime);
    }
}
