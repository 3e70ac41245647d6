package app.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.analytics.g_2;

import app.ads.AdManager;
import app.ads.LevelPlayManager;
import app.browse.LiveTvFragment;
import app.browse.MoviesFragment;
import app.browse.PlaylistsFragment;
import app.browse.SeriesFragment;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.alvivex.itis.ui.MainActivity;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import l.m_2;
import l.o_2;

import n0.f2_2;
import n0.s_2;
import n0.x0_2;

import o0.h_2;
import o0.r_2;

import q3.p_2;
import q3.q_2;

import animation.i_2;
import animation.k_2;

public class MainCallbacks implements PAGNativeAdInteractionListener, LevelPlayInterstitialAdListener, r_2, p_2, s_2, i3.a_2, m_2 {
    public Object wrapped;

    @Override
    public boolean a(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.wrapped;
        if (swipeDismissBehavior.v(view)) {
            WeakHashMap weakHashMap = x0_2.a;
            boolean isRtl = view.getLayoutDirection() == 1;
            int direction = swipeDismissBehavior.d;
            int width = (direction == 0 && isRtl) || (direction == 1 && !isRtl) ? 0 - view.getWidth() : view.getWidth() + 0;
            view.offsetLeftAndRight(width);
            view.setAlpha(0.0f);
            swipeDismissBehavior.getClass();
            return true;
        }
        return false;
    }

    @Override
    public f2_2 b(View view, f2_2 windowInsets, q_2 paddingState) {
        paddingState.d = windowInsets.a() + paddingState.d;
        WeakHashMap weakHashMap = x0_2.a;
        boolean isRtl = view.getLayoutDirection() == 1;
        int b = windowInsets.b();
        int c = windowInsets.c();
        paddingState.a = (isRtl ? c : b) + paddingState.a;
        paddingState.c = (isRtl ? b : c) + paddingState.c;
        view.setPaddingRelative(paddingState.a, paddingState.b, paddingState.c, paddingState.d);
        return windowInsets;
    }

    public MainCallbacks(Object obj) {
        this.wrapped = obj;
    }

    public MainCallbacks() {
        if (Build.VERSION.SDK_INT >= 26) {
            this.wrapped = new o0.j_2(this);
        } else {
            this.wrapped = new o0.i_2(this);
        }
    }

    public h_2 getRootMenu(int i) {
        return null;
    }

    public h_2 getMenuRoot(int i) {
        return null;
    }

    public boolean onPerformAction(int first, int second, Bundle bundle) {
        return false;
    }

    @Override
    public void f(o_2 menu) {
    }

    @Override
    public boolean h(o_2 menu, MenuItem item) {
        k_2 navigationHost = (k_2) this.wrapped;
        int i = k_2.f;
        navigationHost.getClass();
        i_2 navigationListener = navigationHost.e;
        boolean result = false;
        if (navigationListener != null) {
            g_2 pair = (g_2) navigationListener;
            FragmentActivity activity = (MainActivity) pair.b;
            boolean[] booleanArray = (boolean[]) pair.c;
            int defaultValue = MainActivity.defaultValue;
            activity.getClass();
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
                FragmentManager fragmentManager = activity.mFragments.getSupportFragmentManager();
                fragmentManager.getClass();
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.doAddOp(R.id.fragment_container, fragment, null, 2);
                transaction.commitInternal(false);
                if (booleanArray[0]) {
                    AdManager adManager = AdManager.getInstance(activity);
                    if (adManager.getRemoteConfig().getFeatures().adOnVodTab) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long toMillis = TimeUnit.SECONDS.toMillis(adManager.getRemoteConfig().getSettings().interstitialCooldownSeconds);
                        long lastShownAt = adManager.lastInterstitialTime;
                        if (lastShownAt <= 0 || currentTimeMillis - lastShownAt >= toMillis) {
                            adManager.lastInterstitialTime = currentTimeMillis;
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
    public f2_2 k(View view, f2_2 windowInsets) {
        h3.j_2 host = (h3.j_2) this.wrapped;
        h3.i_2 oldCallback = host.m;
        if (oldCallback != null) {
            host.f.W.remove(oldCallback);
        }
        host.m = new h3.i_2(host.i, windowInsets);
        host.m.e(host.getWindow());
        BottomSheetBehavior bottomSheetBehavior = host.f;
        h3.i_2 newCallback = host.m;
        ArrayList arrayList = bottomSheetBehavior.W;
        if (!arrayList.contains(newCallback)) {
            arrayList.add(newCallback);
        }
        return windowInsets;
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
        Runnable runnable = levelPlayManager.pendingCallback;
        if (runnable != null) {
            runnable.run();
            levelPlayManager.pendingCallback = null;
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
        Runnable runnable = levelPlayManager.pendingCallback;
        if (runnable != null) {
            runnable.run();
            levelPlayManager.pendingCallback = null;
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
