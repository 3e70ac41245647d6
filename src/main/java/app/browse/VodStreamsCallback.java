/*
 * Receives the outcome of the VOD streams request for a MoviesFragment and moves it to the main
 * thread. A success is posted together with the shared stream and category holders, and a failure
 * is posted as a TaskRunnable with code 0, which shows the error panel.
 */
package app.browse;

import android.util.Log;

import com.alvivex.itis.data.MagmaApiService;

import java.util.List;

public final class VodStreamsCallback implements MagmaApiService.ApiCallback {

    public final List[] categories;
    public final MoviesFragment fragment;
    public final List[] streams;

    public VodStreamsCallback(MoviesFragment fragment, List[] streams, List[] categories) {
        this.fragment = fragment;
        this.streams = streams;
        this.categories = categories;
    }

    @Override
    public final void onSuccess(Object result) {
        List streamList = (List) result;
        Log.d("MoviesFragment", "Loaded " + streamList.size() + " VOD streams");
        // Posting through mainHandler runs the follow-up on the main thread, whatever thread
        // delivered the result.
        fragment.mainHandler.post(new VodStreamsTask(this, streams, streamList, categories, 6));
    }

    @Override
    public final void onError(String error) {
        Log.e("MoviesFragment", "Failed to load streams: " + error);
        fragment.mainHandler.post(new TaskRunnable(0, this, error));
    }
}
