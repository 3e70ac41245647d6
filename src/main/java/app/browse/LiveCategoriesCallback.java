/*
 * Receives the live categories for LiveTvFragment and hands them to DispatchRunnable kind 26 on
 * the main thread. A failed request leaves the category row as it is.
 */
package app.browse;

import app.dispatch.DispatchRunnable;

import com.alvivex.itis.data.MagmaApiService;

public final class LiveCategoriesCallback implements MagmaApiService.ApiCallback {
    public final LiveTvFragment fragment;

    public LiveCategoriesCallback(LiveTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.mainHandler.post(new DispatchRunnable(26, this, result));
    }

    @Override
    public void onError(String error) {
    }
}
