/*
 * MoviesFragment's listener for category taps, poster taps and the favorite ids that
 * FavoritesManager delivers.
 */
package app.browse;

import app.ads.AdManager;
import app.dispatch.DispatchRunnable;
import app.ui.adapters.CategoryClickListener;
import app.ui.adapters.ContentItem;
import app.ui.adapters.PosterClickListener;

import com.alvivex.itis.data.FavoritesManager;
import com.alvivex.itis.data.models.Category;

import java.util.HashSet;
import java.util.List;

/**
 * One object answers three kinds of event for the same fragment: category taps, poster taps and
 * the favorite-id result.
 */
public final class FragmentCallback implements CategoryClickListener, PosterClickListener, FavoritesManager.Callback {
    public final MoviesFragment fragment;

    public FragmentCallback(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoryClick(Category category) {
        // The id is stored before reloadFavoritesFilter is called, so that call already sees the
        // tapped category.
        fragment.selectedCategory = category.getCategoryId();
        fragment.reloadFavoritesFilter();
    }

    /** Opens MovieDetailActivity (DispatchRunnable kind 2) after the channel-click ad. */
    @Override
    public void onPosterClick(ContentItem contentItem) {
        // requireContext and requireActivity throw if the fragment is no longer attached when the
        // poster is tapped.
        AdManager.getInstance(fragment.requireContext()).showAdOnChannelClick(fragment.requireActivity(), new DispatchRunnable(2, fragment, contentItem));
    }

    @Override
    public void onResult(Object result) {
        // The result is treated as a List of ids. Copying it into a HashSet collapses duplicates
        // and gives fast membership checks, and filterStreams then reapplies the filter with the
        // new set.
        fragment.favoriteIds = new HashSet((List) result);
        fragment.filterStreams();
    }
}
