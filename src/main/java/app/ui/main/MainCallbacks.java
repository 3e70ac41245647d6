package app.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ads.AdManager;
import app.ads.LevelPlayManager;
import app.browse.LiveTvFragment;
import app.browse.MoviesFragment;
import app.browse.PlaylistsFragment;
import app.browse.SeriesFragment;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.alvivex.itis.ui.MainActivity;
import com.alvivex.itis.ui.ActivityCallbacks;
import com.ghdapp.thisistvapp.R;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.view.menu.MenuBuilder;

public class MainCallbacks implements PAGNativeAdInteractionListener, LevelPlayInterstitialAdListener {
    public Object wrapped;

    public MainCallbacks(Object obj) {
        this.wrapped = obj;
    }

    public Object getRootMenu(int i) {
        return null;
    }

    public Object getMenuRoot(int i) {
        return null;
    }

    public boolean onPerformAction(int first, int second, Bundle bundle) {
        return false;
    }

    public void f(MenuBuilder menu) {
    }

    public boolean selectNavigationItem(MenuBuilder menu, MenuItem item) {
        Object navigationHost = this.wrapped;
        boolean result = false;
        if (navigationHost != null) {
            ActivityCallbacks callbacks = (ActivityCallbacks) navigationHost;
            MainActivity activity = (MainActivity) callbacks.activity;
            boolean[] initialSelectionDone = (boolean[]) callbacks.argument;
            int itemId = item.getItemId();
            Fragment fragment;
            if (itemId == R.id.nav_live_tv) {
                fragment = new LiveTvFragment();
            } else if (itemId == R.id.nav_movies) {
                fragment = new MoviesFragment();
            } else if (itemId == R.id.nav_series) {
                fragment = new SeriesFragment();
            } else if (itemId == R.id.nav_playlists) {
                fragment = new PlaylistsFragment();
            } else {
                fragment = null;
            }
            if (fragment != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                if (initialSelectionDone[0]) {
                    AdManager adManager = AdManager.getInstance(activity);
                    if (adManager.getRemoteConfig().getFeatures().adOnVodTab) {
                        long now = System.currentTimeMillis();
                        long cooldownMillis = TimeUnit.SECONDS.toMillis(adManager.getRemoteConfig().getSettings().interstitialCooldownSeconds);
                        long lastShownAt = adManager.lastInterstitialTime;
                        if (lastShownAt <= 0 || now - lastShownAt >= cooldownMillis) {
                            adManager.lastInterstitialTime = now;
                            adManager.showInterstitial(activity, null);
                        }
                    }
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo info) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo info) {
        Log.d("LevelPlayManager", "LevelPlay interstitial closed");
        LevelPlayManager levelPlayManager = (LevelPlayManager) this.wrapped;
        Runnable runnable = levelPlayManager.pendingAction;
        if (runnable != null) {
            runnable.run();
            levelPlayManager.pendingAction = null;
        }
        levelPlayManager.loadInterstitial();
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info) {
        Log.w("LevelPlayManager", "LevelPlay interstitial display failed");
        LevelPlayManager levelPlayManager = (LevelPlayManager) this.wrapped;
        Runnable runnable = levelPlayManager.pendingAction;
        if (runnable != null) {
            runnable.run();
            levelPlayManager.pendingAction = null;
        }
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo info) {
        Log.d("LevelPlayManager", "LevelPlay interstitial displayed");
    }

    @Override
    public void onAdInfoChanged(LevelPlayAdInfo info) {
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        Log.w("LevelPlayManager", "LevelPlay interstitial load failed: " + error.getErrorMessage());
        ((LevelPlayManager) this.wrapped).interstitialAd = null;
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo info) {
        Log.d("LevelPlayManager", "LevelPlay interstitial loaded: " + info.getAdNetwork());
    }

    @Override
    public void onAdShowed() {
    }

    public MainCallbacks(int i) {
    }
}
