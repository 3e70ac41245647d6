/*
 * Polls for a cached rewarded ad once per tick while AdManager's loading dialog is up, reposting
 * itself on the shared handler. The same instance runs each time, so the int array counts carries
 * the tick count across reposts. When an AdMob or Meta rewarded ad appears, it dismisses the
 * dialog and shows that ad with the saved action attached. After 30 ticks it gives up.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.TaskRunnable;

public final class RewardLoadingRunnable implements Runnable {
    public final AdManager manager;
    public final Activity activity;
    public final AlertDialog dialog;
    public final int[] counts;
    public final Runnable action;
    public final TextView statusText;
    public final Handler handler;

    public RewardLoadingRunnable(AdManager manager, FragmentActivity activity, AlertDialog dialog, int[] counts, Runnable action, TextView statusText, Handler handler) {
        this.manager = manager;
        this.activity = activity;
        this.dialog = dialog;
        this.counts = counts;
        this.action = action;
        this.statusText = statusText;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // If the activity is going away, the dialog is dismissed and no further tick is posted.
        if (activity.isFinishing() || activity.isDestroyed()) {
            // Any exception from dismiss is swallowed, so a window that is already gone cannot
            // crash the tick.
            try { dialog.dismiss(); } catch (Exception e) {}
            return;
        }
        counts[0]++;

        // AdMob is checked before Meta, the same order as in showAdOnChannelClick.
        if (manager.admobRewardedAd != null) {
            try { dialog.dismiss(); } catch (Exception e) {}
            manager.admobRewardedAd.setFullScreenContentCallback(new FullScreenCallback(manager, action, 2));
            manager.admobRewardedAd.show(activity, new RewardListener(28));
            return;
        }

        if (manager.isMetaEnabled() && manager.facebookRewardedAd != null && manager.facebookRewardedAd.isAdLoaded()) {
            try { dialog.dismiss(); } catch (Exception e) {}
            if (manager.facebookRewardedAd != null && manager.facebookRewardedAd.isAdLoaded()) {
                // MetaRewardedListener runs this action and clears fullScreenAdShowing when the
                // video closes or errors.
                manager.pendingRewardedAction = action;
                manager.fullScreenAdShowing = true;
                manager.facebookRewardedAd.show();
            } else {
                manager.loadFacebookRewarded();
                AdManager.runOnMainThread(action);
            }
            return;
        }

        // Poll once per second; give up after 30 ticks
        if (counts[0] >= 30) {
            // Worked example: ticks 1 to 9 show "Loading ad...", ticks 10 to 19 the second message
            // and ticks 20 to 29 "Almost there...". Tick 30 comes about 30 s after the dialog
            // opened; it shows this text and hands the dialog and action to a task run 800 ms
            // later.
            statusText.setText("Ad unavailable, continuing...");
            handler.postDelayed(new TaskRunnable(this, dialog, action, 9), 800);
        } else {
            if (counts[0] >= 20) statusText.setText("Almost there...");
            else if (counts[0] >= 10) statusText.setText("Still loading, please wait...");
            else statusText.setText("Loading ad...");
            handler.postDelayed(this, 1000);
        }
    }
}
