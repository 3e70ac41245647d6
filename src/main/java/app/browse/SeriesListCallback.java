/*
 * Receives the outcome of the series list request and posts it to SeriesFragment's main-thread
 * handler: the error message as TaskRunnable code 3, the list as code 4.
 */
package app.browse;

import com.alvivex.itis.data.MagmaApiService;

import java.util.List;

public final class SeriesListCallback implements MagmaApiService.ApiCallback {
    public final SeriesFragment fragment;

    @Override
    public final void onError(String error) {
        fragment.mainHandler.post(new TaskRunnable(3, this, error));
    }

    @Override
    public final void onSuccess(Object result) {
        List seriesItems = (List) result;
        fragment.mainHandler.post(new TaskRunnable(4, this, seriesItems));
    }

    public SeriesListCallback(SeriesFragment fragment) {
        this.fragment = fragment;
    }
}
