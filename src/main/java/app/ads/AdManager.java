/*
 * Acts as a single shared coordinator for AdMob, Meta, Pangle and LevelPlay ads. Load methods
 * request ads, and the listener and callback classes write the results back into its public fields
 * and loading flags. Show methods check those caches in a fixed network order and attach a
 * callback carrying the caller's navigation action. When nothing is ready, they run the action on
 * the main thread and start preloadAds. The enabled networks are read from remote config on each
 * check, and fullScreenAdShowing stops a second full-screen ad from starting while one is up.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;
import com.ghdapp.thisistvapp.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.concurrent.TimeUnit;

import app.dispatch.DispatchRunnable;
import app.pangle.PangleAppOpenInteraction;
import app.nativead.NativeAdLoaderCallback;

/**
 * Loads and shows AdMob, Meta, Pangle and LevelPlay ads.
 */
public final class AdManager {

    /**
     * Holds the application context rather than the caller's, so the process-wide singleton does
     * not keep an Activity alive.
     */
    public final Context appContext;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AdManager instance;

    // Interstitial tracking
    public int clickCount = 0;
    /**
     * Holds the time of the last interstitial attempt in epoch ms, which showAdOnChannelClick
     * compares with the configured cooldown.
     */
    public long lastInterstitialTime = 0;
    public boolean admobInterstitialLoading = false;
    public boolean admobAppOpenLoading = false;
    public AppOpenAd admobAppOpenAd; // discarded after 4h (14400000ms)
    /**
     * Holds the epoch ms of the last AdMob app-open load, set by AdmobAppOpenCallback.
     */
    public long appOpenLoadedTime = 0;
    /**
     * Set by showAppOpenAd while AdMob is still loading; AdmobAppOpenCallback.onAdLoaded consumes
     * and clears both this and pendingAppOpenAction.
     */
    public Activity pendingAppOpenActivity = null;
    public Runnable pendingAppOpenAction = null;

    // Set while a full-screen ad is showing
    public boolean fullScreenAdShowing = false;
    public boolean facebookInterstitialLoading = false;
    /**
     * Holds the navigation action to run after a Meta interstitial; MetaInterstitialListener runs
     * and clears it on dismiss or error.
     */
    public Runnable pendingInterstitialAction = null;
    public boolean pangleInterstitialLoading = false;
    public boolean pangleAppOpenLoading = false;
    public boolean admobRewardedLoading = false;
    public boolean facebookRewardedLoading = false;
    /**
     * Works the same way for Meta rewarded; MetaRewardedListener runs and clears it on close or
     * error.
     */
    public Runnable pendingRewardedAction = null;
    // AdMob rewarded load retries; reset in AdmobRewardedCallback.onAdLoaded
    public int rewardedRetryCount = 0;

    /**
     * A non-null cached ad means it is ready to show, except for the two Meta objects. Those exist
     * while loading too and are checked with isAdLoaded.
     */
    public InterstitialAd admobInterstitialAd;
    public RewardedAd admobRewardedAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public RewardedVideoAd facebookRewardedAd;
    public PAGInterstitialAd pangleInterstitialAd;
    public PAGAppOpenAd pangleAppOpenAd;
    public Activity currentActivity;


    /**
     * Read fresh on every call, so the network choice and unit IDs follow the current remote
     * config.
     */
    public final RemoteConfig getRemoteConfig() {
        return RemoteConfigManager.getInstance(appContext).getConfig();
    }

    /**
     * Only the first call creates the instance; the context passed on later calls is ignored.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    // Runs the action on the main thread, posting it there when called from another thread.
    public static void runOnMainThread(Runnable action) {
        // A null action is a no-op, so callers may pass null.
        if (action == null) return;
        // On the main thread the action runs synchronously, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public AdManager(Context context) {
        this.appContext = context.getApplicationContext();
        // Start the interstitial cooldown clock from launch
        this.lastInterstitialTime = System.currentTimeMillis();
    }

    public final boolean isAdmobEnabled() {
        // "admob" enables only AdMob, "both" enables AdMob and Meta, and "all" also adds Pangle.
        // Any other value, including "levelplay" or null, enables none of these three.
        String network = getRemoteConfig().getAdNetwork();
        return "admob".equals(network) || "both".equals(network) || "all".equals(network);
    }

    public final boolean isMetaEnabled() {
        String network = getRemoteConfig().getAdNetwork();
        return "meta".equals(network) || "both".equals(network) || "all".equals(network);
    }

    public final boolean isPangleEnabled() {
        String network = getRemoteConfig().getAdNetwork();
        // "both" leaves Pangle off; only "pangle" or "all" turn it on.
        return "pangle".equals(network) || "all".equals(network);
    }

    /** Pre-load ads for every enabled network. */
    public final void preloadAds() {
        // Nothing to preload here when LevelPlay is the ad network
        String network = getRemoteConfig().getAdNetwork();
        // LevelPlay ads are handled through LevelPlayManager instead.
        if ("levelplay".equals(network)) return;

        if (isAdmobEnabled()) {
            loadAdmobInterstitial();
            loadAdmobAppOpen();
            loadAdmobRewarded();
        }
        if (isMetaEnabled()) {
            loadFacebookInterstitial();
            loadFacebookRewarded();
        }
        if (isPangleEnabled()) {
            // The Pangle loads return without requesting while PangleInit.sdkReady is false, so
            // init is called first.
            PangleInit.init(appContext);
            loadPangleInterstitial();
            loadPangleAppOpen();
        }
    }

    public final void showAdOnChannelClick(FragmentActivity activity, Runnable action) {
        if (!getRemoteConfig().getFeatures().adOnChannelClick) {
            runOnMainThread(action);
            return;
        }
        // The counter only grows on calls made while adOnChannelClick is on.
        clickCount++;
        if (clickCount == 1) {
            // First click — no ad, just navigate
            runOnMainThread(action);
            return;
        }
        // Subsequent clicks rotate: rewarded, native, interstitial, repeat
        int cycle = (clickCount - 2) % 3;
        // Worked example: click 2 gives cycle 0 (rewarded), click 3 gives cycle 1, click 4 gives
        // cycle 2 (interstitial) and click 5 is back to 0. With adOnRewarded off, cycle 0 falls
        // through to the final else and just navigates.
        if (cycle == 0 && getRemoteConfig().getFeatures().adOnRewarded) {
            if (fullScreenAdShowing) { runOnMainThread(action); return; }
            // AdMob rewarded — only if already preloaded
            if (isAdmobEnabled() && admobRewardedAd != null) {
                // The action is handed to FullScreenCallback here instead of being run now.
                admobRewardedAd.setFullScreenContentCallback(new FullScreenCallback(this, action, 2));
                admobRewardedAd.show(activity, new RewardListener(28));
                return;
            }
            if (isMetaEnabled() && facebookRewardedAd != null && facebookRewardedAd.isAdLoaded()) {
                if (facebookRewardedAd != null && facebookRewardedAd.isAdLoaded()) {
                    // MetaRewardedListener runs this action when the video closes or fails.
                    pendingRewardedAction = action;
                    fullScreenAdShowing = true;
                    facebookRewardedAd.show();
                } else {
                    loadFacebookRewarded();
                    runOnMainThread(action);
                }
                return;
            }
            // Nothing cached — start loading
            if (isAdmobEnabled()) loadAdmobRewarded();
            // Each load returns early if one is already running, and loadAdmobRewarded also skips
            // when an ad is cached.
            if (isMetaEnabled()) loadFacebookRewarded();
            // Show a loading dialog that waits for the rewarded ad, then proceeds
            AlertDialog.Builder builder =
                new AlertDialog.Builder(activity,
                    android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_reward_loading, null);
            builder.setView(dialogView);
            // The dialog is not cancelable, so back presses cannot close it. RewardLoadingRunnable
            // dismisses it when an ad is found or the activity ends.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            TextView statusText = dialogView.findViewById(R.id.reward_status);
            // A single-element array lets the reposted runnable keep its tick count across runs.
            int[] counts = {0};

            final Handler handler = new Handler(Looper.getMainLooper());
            // The first poll comes after 1000 ms, and RewardLoadingRunnable then reposts itself on
            // this same handler.
            handler.postDelayed(new RewardLoadingRunnable(this, activity, dialog, counts, action, statusText, handler), 1000);
        } else if (cycle == 2) {
            // Interstitial — check cooldown
            long now = System.currentTimeMillis();
            // Worked example: with interstitialCooldownSeconds at 60 the cooldown is 60000 ms, so
            // a click 45000 ms after the previous attempt just navigates.
            long cooldown = TimeUnit.SECONDS.toMillis(
                    getRemoteConfig().getSettings().interstitialCooldownSeconds);
            // The constructor sets lastInterstitialTime to launch time, so the first interstitial
            // also waits a full cooldown after startup.
            if (lastInterstitialTime > 0 && (now - lastInterstitialTime) < cooldown) {
                runOnMainThread(action);
                return;
            }
            // The timestamp is updated before showing, so the cooldown restarts even when
            // showInterstitial finds no ad.
            lastInterstitialTime = now;
            showInterstitial(activity, action);
        } else {
            // Native (cycle == 1) or rewarded disabled — just navigate
            runOnMainThread(action);
        }
    }

    /**
     * Show interstitial unconditionally (cooldown already checked by caller).
     * Handles LevelPlay, AdMob, Meta, Pangle fallback chain.
     */
    public final void showInterstitial(FragmentActivity activity, Runnable action) {
        // Don't stack a second full-screen ad
        if (fullScreenAdShowing) { runOnMainThread(action); return; }

        // LevelPlay exclusive mode
        String network = getRemoteConfig().getAdNetwork();
        // In LevelPlay mode no other network is tried.
        if ("levelplay".equals(network)) {
            LevelPlayManager levelPlay = LevelPlayManager.getInstance(appContext);
            LevelPlayInterstitialAd interstitial = levelPlay.interstitialAd;
            if (interstitial != null && interstitial.isAdReady()) {
                fullScreenAdShowing = true;
                // The wrapped action is stored as LevelPlayManager's pendingAction just
                // before showAd.
                DispatchRunnable lpAction = new DispatchRunnable(12, this, action);
                if (levelPlay.interstitialAd != null && levelPlay.interstitialAd.isAdReady()) {
                    levelPlay.pendingAction = lpAction;
                    levelPlay.interstitialAd.showAd(activity);
                } else {
                    lpAction.run();
                    levelPlay.loadInterstitial();
                }
                return;
            }
            runOnMainThread(action);
            return;
        }

        if (isAdmobEnabled() && admobInterstitialAd != null) {
            // The action is handed to FullScreenCallback instead of being run now.
            admobInterstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, action, 1));
            admobInterstitialAd.show(activity);
            return;
        }

        if (isMetaEnabled() && facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            // MetaInterstitialListener runs this action and clears fullScreenAdShowing on dismiss
            // or error.
            pendingInterstitialAction = action;
            fullScreenAdShowing = true;
            facebookInterstitialAd.show();
            return;
        }

        if (isPangleEnabled() && pangleInterstitialAd != null) {
            PAGInterstitialAd ad = pangleInterstitialAd;
            // The field is cleared before showing, so the same Pangle ad is not shown twice;
            // PangleInterstitialInteraction receives the action.
            pangleInterstitialAd = null;
            ad.setAdInteractionListener(new PangleInterstitialInteraction(this, action));
            ad.show(activity);
            return;
        }

        // No ad loaded - preload all, navigate immediately
        preloadAds();
        runOnMainThread(action);
    }

    // ── AdMob App Open Ad ───────────────────────────────────────────────

    public final void loadAdmobAppOpen() {
        String unitId = getRemoteConfig().getAdIds().admobAppOpen;
        // Without a unit ID nothing is requested, and the loading flag stays false.
        if (unitId == null || unitId.isEmpty()) {
            return;
        }
        // At most one load is in flight and one ad is cached; a call while either is true does
        // nothing.
        if (admobAppOpenLoading || admobAppOpenAd != null) return;
        admobAppOpenLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AdmobAppOpenCallback callback = new AdmobAppOpenCallback(this);

        AppOpenAd.load(appContext, unitId, request, callback);
    }

    public final void showAppOpenAd(Activity activity, Runnable action) {
        if (!getRemoteConfig().getFeatures().adOnAppOpen) {
            runOnMainThread(action);
            return;
        }

        // Activity gone or not attached to a window — just continue
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || activity.getWindow() == null
                || !activity.getWindow().getDecorView().isAttachedToWindow()) {
            runOnMainThread(action);
            return;
        }

        // A full-screen ad is already showing — skip the app-open ad
        if (fullScreenAdShowing) {
            runOnMainThread(action);
            return;
        }

        // Discard app open ads older than 4 hours and load a fresh one
        if (admobAppOpenAd != null
                && System.currentTimeMillis() - appOpenLoadedTime > 4 * 3600 * 1000L) {
            // This branch is reached once more than 14400000 ms (4 * 3600 * 1000) has passed since
            // appOpenLoadedTime.
            Log.d("AdManager", "AdMob app open expired — discarding");
            admobAppOpenAd = null;
            // If a unit ID exists, this load sets admobAppOpenLoading, so the check below parks
            // the request until AdmobAppOpenCallback delivers the new ad.
            loadAdmobAppOpen();
        }

        // AdMob App Open
        if (isAdmobEnabled() && admobAppOpenAd != null) {
            admobAppOpenAd.setFullScreenContentCallback(new FullScreenCallback(this, action, 0));
            admobAppOpenAd.show(activity);
            return;
        }
        // If AdMob is still loading, wait for it
        if (isAdmobEnabled() && admobAppOpenLoading) {
            // The action is not run here; AdmobAppOpenCallback.onAdLoaded takes these fields if
            // the activity is still alive.
            pendingAppOpenActivity = activity;
            pendingAppOpenAction = action;
            return;
        }

        // Pangle App Open
        if (isPangleEnabled() && pangleAppOpenAd != null) {
            PAGAppOpenAd ad = pangleAppOpenAd;
            // The ad is taken and the field cleared, so this Pangle ad shows only once.
            pangleAppOpenAd = null;
            ad.setAdInteractionListener(new PangleAppOpenInteraction(this, action, 10));
            ad.show(activity);
            return;
        }

        // No ad loaded - preload and continue
        preloadAds();
        runOnMainThread(action);
    }

    // ── AdMob Interstitial ──────────────────────────────────────────────

    public final void loadAdmobInterstitial() {
        String unitId = getRemoteConfig().getAdIds().admobInterstitial;
        if (unitId == null || unitId.isEmpty()) {
            // Unit ID not known yet — no retry here
            return;
        }
        // Only the loading flag is checked, so a call made while an interstitial is cached still
        // starts a new load.
        if (admobInterstitialLoading) return;
        admobInterstitialLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AdmobInterstitialCallback callback = new AdmobInterstitialCallback(this);

        InterstitialAd.load(appContext, unitId, request, callback);
    }

    // ── AdMob Rewarded ──────────────────────────────────────────────────

    public final void loadAdmobRewarded() {
        String unitId = getRemoteConfig().getAdIds().admobRewarded;
        if (unitId == null || unitId.isEmpty()) return;
        // Skipped while loading or while an ad is cached, so at most one rewarded ad is held.
        if (admobRewardedLoading || admobRewardedAd != null) return;
        admobRewardedLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AdmobRewardedCallback callback = new AdmobRewardedCallback(this);

        RewardedAd.load(appContext, unitId, request, callback);
    }

    // ── Meta (Facebook) Interstitial ─────────────────────────────────────

    public final void loadFacebookInterstitial() {
        String unitId = getRemoteConfig().getAdIds().facebookInterstitial;
        if (unitId == null || unitId.isEmpty()) return;
        // Skipped while loading or while a loaded ad is cached, so a ready ad is not replaced.
        if (facebookInterstitialLoading || (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded())) return;
        facebookInterstitialLoading = true;
        // A new Meta ad object replaces the previous one on each load that passes the guards.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(appContext, unitId);
        InterstitialAdListener listener = new MetaInterstitialListener(this);
        facebookInterstitialAd.loadAd(
            facebookInterstitialAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    // ── Meta (Facebook) Rewarded ────────────────────────────────────────

    public final void loadFacebookRewarded() {
        String unitId = getRemoteConfig().getAdIds().facebookRewarded;
        if (unitId == null || unitId.isEmpty()) return;
        if (facebookRewardedLoading || (facebookRewardedAd != null && facebookRewardedAd.isAdLoaded())) return;
        facebookRewardedLoading = true;
        // As with the interstitial, each accepted load replaces facebookRewardedAd with a new
        // object.
        facebookRewardedAd = new RewardedVideoAd(appContext, unitId);
        RewardedVideoAdListener listener = new MetaRewardedListener(this);
        facebookRewardedAd.loadAd(
            facebookRewardedAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    // ── Pangle App Open ─────────────────────────────────────────────────

    public final void loadPangleAppOpen() {
        // Requires PangleInit to have finished; otherwise the call is dropped without setting the
        // loading flag.
        if (!PangleInit.sdkReady) return;
        String unitId = getRemoteConfig().getAdIds().pangleAppOpen;
        if (unitId == null || unitId.isEmpty()) return;
        if (pangleAppOpenLoading || pangleAppOpenAd != null) return;
        pangleAppOpenLoading = true;
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        // Sets a timeout of 3500 on the app-open request.
        request.setTimeout(3500);
        PAGAppOpenAd.loadAd(unitId, request, new PangleAppOpenListener(this));
    }

    // ── Pangle Interstitial ─────────────────────────────────────────────

    public final void loadPangleInterstitial() {
        if (!PangleInit.sdkReady) return;
        String unitId = getRemoteConfig().getAdIds().pangleInterstitial;
        if (unitId == null || unitId.isEmpty()) return;
        // Only the loading flag is checked, so a cached Pangle interstitial can be replaced by a
        // new load.
        if (pangleInterstitialLoading) return;
        pangleInterstitialLoading = true;
        PAGInterstitialAd.loadAd(unitId, new PAGInterstitialRequest(), new PangleInterstitialListener(this));
    }

    // ════════════════════════════════════════════════════════════════════
    // Native Ad
    // ════════════════════════════════════════════════════════════════════

    public final void loadNativeAd(Context context, FrameLayout container) {
        // With the home native feature off, the container is hidden and nothing is requested.
        if (!getRemoteConfig().getFeatures().adOnHomeNative) {
            container.setVisibility(View.GONE);
            return;
        }

        // LevelPlay exclusive mode — load native ad via LevelPlay SDK
        String network = getRemoteConfig().getAdNetwork();
        if ("levelplay".equals(network)) {
            LevelPlayManager levelPlay = LevelPlayManager.getInstance(appContext);
            // If LevelPlay is not initialized, nothing is requested and the container's visibility
            // is left unchanged.
            if (levelPlay.ready) {
                String unitId = RemoteConfigManager.getInstance(levelPlay.context).getConfig().getAdIds().levelplayNativeAdUnit;
                // Destroy any previous native ad before building a new one
                if (levelPlay.nativeAd != null) {
                    // The previous ad is destroyed before the field is replaced, so only one
                    // LevelPlay native ad is kept.
                    levelPlay.nativeAd.destroyAd();
                }
                LevelPlayNativeAd.Builder builder = new LevelPlayNativeAd.Builder();
                // A missing or empty unit ID builds the ad without a placement name.
                if (unitId != null && !unitId.isEmpty()) {
                    builder.withPlacementName(unitId);
                }
                levelPlay.nativeAd = builder.build();
                levelPlay.nativeAd.setListener(new LevelPlayNativeListener(context, container));
                levelPlay.nativeAd.loadAd();
            }
            return;
        }

        // This order sets precedence: with "both" or "all", only an AdMob native ad is requested.
        if (isAdmobEnabled()) {
            String unitId = getRemoteConfig().getAdIds().admobNative;
            if (unitId == null || unitId.isEmpty()) {
                container.setVisibility(View.GONE);
                return;
            }

            // NativeAdLoaderCallback receives the loaded ad, while AdmobNativeListener gets the
            // load events for the same container.
            AdLoader nativeAdLoader = new AdLoader.Builder(context, unitId)
                .forNativeAd(new NativeAdLoaderCallback(this, context, container))
                .withAdListener(new AdmobNativeListener(this, container))
                .build();
            nativeAdLoader.loadAd(new AdRequest.Builder().build());
        } else if (isMetaEnabled()) {
            String unitId = getRemoteConfig().getAdIds().facebookNative;
            if (unitId == null || unitId.isEmpty()) {
                container.setVisibility(View.GONE);
                return;
            }

            NativeAdBase nativeAd = new NativeAd(context, unitId);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new MetaNativeListener(this, container, context)).build());
        } else if (isPangleEnabled()) {
            // If Pangle is not ready, this call starts init and hides the container; a later call
            // can load once sdkReady is true.
            if (!PangleInit.sdkReady) { PangleInit.init(context); container.setVisibility(View.GONE); return; }
            String unitId = getRemoteConfig().getAdIds().pangleNative;
            if (unitId == null || unitId.isEmpty()) {
                container.setVisibility(View.GONE);
                return;
            }
            PAGNativeAd.loadAd(unitId, new PAGNativeRequest(),
                new PangleNativeListener(this, container, context));
        } else {
            // No network specified — hide and do nothing
            container.setVisibility(View.GONE);
        }
    }
}
