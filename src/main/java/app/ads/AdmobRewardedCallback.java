/*
 * Handles AdMob rewarded load results, caching the ad in admobRewardedAd and clearing
 * admobRewardedLoading. A failure schedules a delayed retry task on the main looper. AdManager's
 * rewardedRetryCount is the shared counter for these retries, and a successful load resets it.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import actions.RetryAction;

public final class AdmobRewardedCallback extends RewardedAdLoadCallback {
    public final AdManager manager;

    public AdmobRewardedCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Cleared before any retry, so loadAdmobRewarded's loading check does not reject the next
        // request.
        manager.admobRewardedLoading = false;
        Log.w("AdManager", "AdMob rewarded failed: " + error.getMessage());
        // Retry at most 3 times, waiting 5s longer on each attempt
        if (manager.rewardedRetryCount < 3) {
            manager.rewardedRetryCount++;
            // Delays grow linearly: the first three failures wait 5000, 10000 and 15000 ms. A
            // fourth failure, with the count still at 3, schedules nothing.
            long retryDelay = 5000L * manager.rewardedRetryCount;
            new Handler(Looper.getMainLooper()).postDelayed(
                    new RetryAction(this, 8),
                    retryDelay
            );
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        manager.admobRewardedAd = rewardedAd;
        manager.admobRewardedLoading = false;
        manager.rewardedRetryCount = 0; // successful load → reset backoff
        Log.d("AdManager", "AdMob rewarded loaded");
    }
}
