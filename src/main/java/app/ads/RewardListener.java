/*
 * Merged helper chosen by an int code; only code 28 is built by the project: the reward listener
 * that AdManager and RewardLoadingRunnable pass to RewardedAd.show. It only logs the earned reward;
 * the navigation action runs from the full-screen callback when the ad is dismissed.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardListener implements OnUserEarnedRewardListener {
    public final int code;

    public RewardListener(int code) {
        this.code = code;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("AdManager", "AdMob reward earned: " + rewardItem.getAmount() + " " + rewardItem.getType());
    }
}
