/*
 * Receives the live streams for LiveTvFragment: the list goes to DispatchRunnable kind 28, an
 * error message to kind 27, both on the main thread.
 */
package app.browse;

import app.dispatch.DispatchRunnable;

import com.alvivex.itis.data.MagmaApiService;

public final class LiveStreamsCallback implements MagmaApiService.ApiCallback {
    public final LiveTvFragment fragment;

    public LiveStreamsCallback(LiveTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.mainHandler.post(new DispatchRunnable(28, this, result));
    }

    @Override
    public void onError(String error) {
        fragment.mainHandler.post(new DispatchRunnable(27, this, error));
    }
}
