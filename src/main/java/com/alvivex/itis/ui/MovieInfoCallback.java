/*
 * Receives the movie info from MagmaApiService and posts a DispatchRunnable, holding code 19, this
 * callback and the result, to the movie screen's handler. onError does nothing.
 */
package com.alvivex.itis.ui;

import com.alvivex.itis.data.MagmaApiService;

import app.dispatch.DispatchRunnable;

public final class MovieInfoCallback implements MagmaApiService.ApiCallback {
    public final MovieDetailActivity activity;

    public MovieInfoCallback(MovieDetailActivity movieDetailActivity) {
        this.activity = movieDetailActivity;
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onError(String error) {
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onSuccess(Object result) {
        this.activity.handler.post(new DispatchRunnable(19, this, result));
    }
}
