/*
 * Keeps LevelPlay ad state in one shared instance and starts interstitial loads. getInstance
 * creates the manager lazily. loadInterstitial reads the ad unit from RemoteConfigManager, builds
 * a new interstitial and gives it a MainCallbacks that receives this manager.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ui.main.MainCallbacks;

import com.alvivex.itis.data.RemoteConfigManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

/**
 * LevelPlayManager
 * ─────────────────────────────────────────────────────────────────────────────
 * Singleton that holds the LevelPlay interstitial and native ad, and loads the
 * interstitial from the ad unit configured in remote-config.
 */
public final class LevelPlayManager {

    public static volatile LevelPlayManager instance;

    public final Context context;

    public LevelPlayInterstitialAd interstitialAd;
    public LevelPlayNativeAd nativeAd;
    public boolean ready = false, loading = false;

    public Runnable pendingAction;

    public LevelPlayManager(@NonNull Context ctx) {
        // Only the application context is kept, so the shared instance does not hold on to an
        // Activity.
        context = ctx.getApplicationContext();
    }

    /* ── Bootstrap ─────────────────────────────────────────────────────── */

    @NonNull
    public static LevelPlayManager getInstance(@NonNull Context ctx) {
        // This is double-checked locking on the volatile field. The outer check skips the lock
        // once the instance exists, and the inner check stops two threads from each creating one.
        // The context of the first caller is the one kept.
        if (instance == null) {
            synchronized (LevelPlayManager.class) {
                if (instance == null) instance = new LevelPlayManager(ctx);
            }
        }
        return instance;
    }

    /* ── Interstitial ───────────────────────────────────────────────────── */

    public void loadInterstitial() {
        // Nothing happens until ready is true, or when the ad unit is null or empty. Otherwise
        // each call replaces interstitialAd with a new ad object and starts its load.
        if (!ready) return;
        String adUnit = RemoteConfigManager.getInstance(context).getConfig().getAdIds().levelplayInterstitialAdUnit;
        if (adUnit == null || adUnit.isEmpty()) return;

        interstitialAd = new LevelPlayInterstitialAd(adUnit);
        interstitialAd.setListener(new MainCallbacks(this));
        interstitialAd.loadAd();
    }
}
