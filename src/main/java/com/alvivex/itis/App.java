/*
 * The Application. On create it installs CrashReporter as the default uncaught-exception handler,
 * keeping the previous handler for it to hand on to, and registers ForegroundObserver on the
 * process lifecycle so that a return to the foreground can show an app-open ad. It also tracks the
 * started activity: CrashReporter shows its dialog on currentActivity, and ForegroundObserver
 * reads the same activity from AdManager.
 */
package com.alvivex.itis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import app.ads.AdManager;
import app.extras.AdMobInitListener;
import app.extras.CrashReporter;
import app.extras.ForegroundObserver;

public class App extends Application {
    /** The activity last started or resumed, or null once it is destroyed. */
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new AdMobInitListener());
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, Thread.getDefaultUncaughtExceptionHandler()));
        registerActivityLifecycleCallbacks(new ActivityTracker());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForegroundObserver(this));
    }

    // Keeps currentActivity here and in AdManager pointing at the started activity. It stays set
    // while the app is in the background, so ForegroundObserver finds it when the app returns.
    private final class ActivityTracker implements ActivityLifecycleCallbacks {
        private void track(Activity activity) {
            currentActivity = activity;
            AdManager.getInstance(App.this).currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            track(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            track(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
            AdManager adManager = AdManager.getInstance(App.this);
            if (adManager.currentActivity == activity) {
                adManager.currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
