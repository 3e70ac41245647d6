/*
 * Hides the player's channel info overlay. Each of the three mode branches sets its visibility to
 * View.GONE, so the mode value does not change the result.
 */
package com.alvivex.itis.ui;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public HideViewRunnable(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.channelInfoOverlay.setVisibility(View.GONE);
                return;
            case 1:
                this.activity.channelInfoOverlay.setVisibility(View.GONE);
                return;
            default:
                this.activity.channelInfoOverlay.setVisibility(View.GONE);
                return;
        }
    }
}
