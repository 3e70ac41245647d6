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
    public final void onError(String str) {
        fragment.mainHandler.post(new TaskRunnable(3, this, str));
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        fragment.mainHandler.post(new TaskRunnable(4, this, list));
    }

    public SeriesListCallback(SeriesFragment seriesFragment) {
        this.fragment = seriesFragment;
    }
}
