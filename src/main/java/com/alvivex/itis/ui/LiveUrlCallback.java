/*
 * Takes the live stream URL from MagmaApiService. An error is posted to the player's handler as a
 * DispatchRunnable with code 21. A URL is posted as a TaskRunnable with code 16, together with the
 * service's live player headers.
 */
package com.alvivex.itis.ui;

import com.alvivex.itis.data.MagmaApiService;

import app.dispatch.DispatchRunnable;
import app.dispatch.TaskRunnable;

public final class LiveUrlCallback implements MagmaApiService.ApiCallback {
    public final PlayerActivity activity;

    public LiveUrlCallback(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onError(String error) {
        this.activity.handler.post(new DispatchRunnable(21, this, error));
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onSuccess(Object result) {
        String url = (String) result;
        PlayerActivity playerActivity = this.activity;
        // A finishing or destroyed player skips the success post, but the error path posts without
        // this check.
        if (playerActivity.isFinishing() || playerActivity.isDestroyed()) {
            return;
        }
        playerActivity.handler.post(new TaskRunnable(this, url, playerActivity.magmaApiService.getLivePlayerHeaders(), 16));
    }
}
