/*
 * Handles the server links for a movie. An error is posted to the movie screen's handler as a
 * DispatchRunnable with code 20, and a null or empty list posts a RetryAction with code 10. Any
 * other list is logged link by link and passed whole to the activity's resolverManager.resolveAll.
 */
package com.alvivex.itis.ui;

import android.util.Log;

import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.models.ServerLink;

import actions.RetryAction;
import app.dispatch.DispatchRunnable;
import inputconnection.DispatchingCallback;

import java.util.List;

public final class ServerLinksCallback implements MagmaApiService.ApiCallback {
    public final MovieDetailActivity activity;

    public ServerLinksCallback(MovieDetailActivity movieDetailActivity) {
        this.activity = movieDetailActivity;
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onError(String error) {
        this.activity.handler.post(new DispatchRunnable(20, this, error));
    }

    @Override // com.alvivex.itis.data.MagmaApiService.ApiCallback
    public final void onSuccess(Object result) {
        // The unchecked cast assumes a List of ServerLink. An element of another type throws
        // ClassCastException inside the logging loop.
        List list = (List) result;
        MovieDetailActivity movieDetailActivity = this.activity;
        if (list == null || list.isEmpty()) {
            Log.w("MovieDetailActivity", "⚠️ getVodLinks returned EMPTY or NULL for streamId=" + movieDetailActivity.streamId);
            movieDetailActivity.handler.post(new RetryAction(this, 10));
            return;
        }
        Log.d("MovieDetailActivity", "Got " + list.size() + " server links for streamId=" + movieDetailActivity.streamId);
        for (int i = 0; i < list.size(); i++) {
            ServerLink serverLink = (ServerLink) list.get(i);
            Log.d("MovieDetailActivity", "  Link[" + i + "]: url=" + serverLink.getUrl() + " quality=" + serverLink.getQuality() + " language=" + serverLink.getLanguage());
        }
        // Unlike the other two outcomes, resolveAll is called directly on the thread that
        // delivered onSuccess, not posted to the handler.
        movieDetailActivity.resolverManager.resolveAll(list, new DispatchingCallback(this, 10));
    }
}
