/*
 * One deferred step posted to a handler or a view, chosen by an int code with the object that
 * posted it. 8 retries the AdMob rewarded load after a failure; 9 is the main screen's deferred
 * startup step, an app-open ad once the window is attached; 10 tells the movie screen that it has
 * no server links; 12 routes the splash screen on to maintenance, force update or the main screen.
 */
package actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;
import com.alvivex.itis.ui.ForceUpdateActivity;
import com.alvivex.itis.ui.MainActivity;
import com.alvivex.itis.ui.MaintenanceActivity;
import com.alvivex.itis.ui.MovieDetailActivity;
import com.alvivex.itis.ui.ServerLinksCallback;
import com.alvivex.itis.ui.SplashActivity;

import app.ads.AdManager;
import app.ads.AdmobRewardedCallback;

public final class RetryAction implements Runnable {
    public final Object target;
    public final int code;

    public RetryAction(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 8:
                // The failed callback's manager loads again; loadAdmobRewarded skips a load that is
                // already running or an ad that is already held.
                ((AdmobRewardedCallback) this.target).manager.loadAdmobRewarded();
                return;
            case 9:
                MainActivity mainActivity = (MainActivity) this.target;
                // No action follows the ad, so null is passed.
                AdManager.getInstance(mainActivity).showAppOpenAd(mainActivity, null);
                return;
            case 10:
                MovieDetailActivity movieDetailActivity = ((ServerLinksCallback) this.target).activity;
                if (movieDetailActivity.isFinishing() || movieDetailActivity.isDestroyed()) {
                    return;
                }
                movieDetailActivity.serversLoading.setVisibility(View.GONE);
                Toast.makeText(movieDetailActivity, "No servers available", Toast.LENGTH_SHORT).show();
                return;
            case 12:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // The last config that RemoteConfigManager holds decides the route. Maintenance is
                // checked before the version, so both set together show the maintenance screen.
                RemoteConfig config = RemoteConfigManager.getInstance(splashActivity).getConfig();
                Class next;
                if (config.getMaintenance().enabled) {
                    next = MaintenanceActivity.class;
                } else if (installedVersionCode(splashActivity) < config.getUpdate().minVersionCode) {
                    next = ForceUpdateActivity.class;
                } else {
                    next = MainActivity.class;
                }
                splashActivity.startActivity(new Intent(splashActivity, next));
                splashActivity.finish();
                return;
            default:
                return;
        }
    }

    // The versionCode of the installed package, or 0 when it cannot be read.
    public static int installedVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            Log.w("SplashActivity", "Could not read the installed version", e);
            return 0;
        }
    }
}
