/*
 * Shows the splash layout, records the start time and asks RemoteConfigManager to fetch the
 * config, passing a callback that holds this activity and that time. Given that start time,
 * navigateAfterDelay waits out whatever is left of a 1500 ms minimum and then posts a RetryAction
 * for the activity on the main looper.
 */
package com.alvivex.itis.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alvivex.itis.data.RemoteConfigManager;
import com.ghdapp.thisistvapp.R;

import actions.RetryAction;

/**
 * Splash screen shown while the remote config is fetched.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        long startTime = System.currentTimeMillis();
        RemoteConfigManager configManager = RemoteConfigManager.getInstance(this);
        configManager.fetchConfig(new SplashConfigCallback(this, startTime));
    }

    // Keeps the splash screen up for at least 1.5 seconds in total
    public static void navigateAfterDelay(SplashActivity activity, long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        // For example, a fetch that took 400 ms leaves 1100 ms to wait, and one that took 1800 ms
        // gives 0 and posts at once.
        long remaining = Math.max(0, 1500L - elapsed);
        new Handler(Looper.getMainLooper()).postDelayed(new RetryAction(activity, 12), remaining);
    }
}
