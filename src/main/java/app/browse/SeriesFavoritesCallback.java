/*
 * One object type serves SeriesFragment as its category click listener, its poster click listener
 * and its favorites result callback, each either writing the fragment's filter state or passing
 * work on.
 */
package app.browse;

import androidx.fragment.app.Fragment;

import app.ui.adapters.CategoryClickListener;
import app.ui.adapters.ContentItem;
import app.ui.adapters.PosterClickListener;

import app.ads.AdManager;

import com.alvivex.itis.data.FavoritesManager;
import com.alvivex.itis.data.models.Category;

import java.util.HashSet;
import java.util.List;

public final class SeriesFavoritesCallback implements FavoritesManager.Callback, CategoryClickListener, PosterClickListener {
    public final SeriesFragment fragment;

    @Override
    public final void onCategoryClick(Category category) {
        SeriesFragment seriesFragment = fragment;
        // Setting the id and then calling loadSeries either filters at once or, for
        // "__favorites__", first fetches favorite ids and comes back through onResult.
        seriesFragment.selectedCategoryId = category.getCategoryId();
        seriesFragment.loadSeries();
    }

    @Override
    public final void onPosterClick(ContentItem contentItem) {
        Fragment seriesFragment = fragment;
        // The clicked item travels wrapped in TaskRunnable code 1 and is handed to AdManager
        // together with the hosting activity.
        AdManager.getInstance(seriesFragment.requireContext()).showAdOnChannelClick(seriesFragment.requireActivity(), new TaskRunnable(1, seriesFragment, contentItem));
    }

    @Override
    public final void onResult(Object result) {
        List<String> ids = (List) result;
        SeriesFragment seriesFragment = fragment;
        // The set is replaced rather than merged, so ids removed from favorites disappear;
        // applyFilters matches them against String.valueOf(item.id).
        seriesFragment.favoriteIds = new HashSet<>(ids);

        seriesFragment.applyFilters();
    }

    public SeriesFavoritesCallback(SeriesFragment fragment) {
        this.fragment = fragment;
    }
}
