/*
 * Receives the movie categories for MoviesFragment. Both callbacks of one load share the two
 * one-element arrays: a result lands in its slot and applyLoadedStreams runs with whatever the
 * other request has stored so far, so the screen fills once both have arrived.
 */
package app.browse;

import com.alvivex.itis.data.MagmaApiService;

import java.util.List;

public final class CategoriesCallback implements MagmaApiService.ApiCallback {
    public final MoviesFragment fragment;
    public final List[] categories;
    public final List[] streams;

    public CategoriesCallback(MoviesFragment fragment, List[] categories, List[] streams) {
        this.fragment = fragment;
        this.categories = categories;
        this.streams = streams;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.mainHandler.post(() -> {
            categories[0] = (List) result;
            MoviesFragment.applyLoadedStreams(fragment, categories[0], streams[0]);
        });
    }

    @Override
    public void onError(String error) {
        fragment.mainHandler.post(new app.dispatch.TaskRunnable(this, categories, streams, 17));
    }
}
