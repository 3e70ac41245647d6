/*
 * Merged helper chosen by an int code: code 6 stores the loaded movie streams in the slot that
 * VodStreamsCallback shares with CategoriesCallback and fills MoviesFragment once the categories
 * are there too. Any other code does nothing.
 */
package app.browse;

import java.util.List;

public final class VodStreamsTask implements Runnable {
    private final VodStreamsCallback callback;
    private final List[] streams;
    private final List streamList;
    private final List[] categories;
    private final int code;

    public VodStreamsTask(VodStreamsCallback callback, List[] streams, List streamList, List[] categories, int code) {
        this.callback = callback;
        this.streams = streams;
        this.streamList = streamList;
        this.categories = categories;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 6) {
            streams[0] = streamList;
            MoviesFragment.applyLoadedStreams(callback.fragment, categories[0], streamList);
        }
    }
}
