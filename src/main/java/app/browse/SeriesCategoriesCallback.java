/*
 * Receives the series category list and posts it to SeriesFragment's main-thread handler as
 * TaskRunnable code 2; an error produces no action.
 */
package app.browse;

import com.alvivex.itis.data.MagmaApiService;

import java.util.List;

public final class SeriesCategoriesCallback implements MagmaApiService.ApiCallback {
    public final SeriesFragment fragment;

    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onSuccess(Object result) {
        List categories = (List) result;
        // Posting through mainHandler runs the follow-up on the main looper, whatever thread
        // delivered onSuccess.
        fragment.mainHandler.post(new TaskRunnable(2, this, categories));
    }

    public SeriesCategoriesCallback(SeriesFragment fragment) {
        this.fragment = fragment;
    }
}
