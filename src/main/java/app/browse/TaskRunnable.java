/*
 * Runs one of several unrelated jobs chosen by the integer action, casting the stored target and
 * argument to the types that job needs. The caller must therefore pair each code with objects of
 * matching types, or run() throws ClassCastException. Codes 0 to 4 update the movie and series
 * screens: they show a load error, open series details, install series categories or install
 * series items. Any other value does nothing. VodStreamsCallback posts one of these to its fragment's main-thread
 * Handler.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.RemoteConfigManager;
import com.alvivex.itis.data.models.Category;
import com.alvivex.itis.data.models.SeriesItem;
import com.alvivex.itis.ui.SeriesDetailActivity;
import com.ghdapp.thisistvapp.R;

import app.ui.adapters.ContentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Posted task that runs the work selected by {@code action} on {@code target} with {@code argument}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch in run() and so fixes the types that target and argument are cast to. Any
     * value outside 0 to 4 does nothing.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Handles a movie load failure reported by VodStreamsCallback.onError. It hides the
            // spinner and the grid, shows the error panel and is skipped when the fragment is detached.
            case 0:
                VodStreamsCallback vodStreamsCallback = (VodStreamsCallback) this.target;
                String message = (String) this.argument;
                MoviesFragment moviesFragment = vodStreamsCallback.fragment;
                if (!moviesFragment.isAdded()) return;
                moviesFragment.loadingProgress.setVisibility(View.GONE);
                moviesFragment.contentRecycler.setVisibility(View.GONE);
                moviesFragment.errorLayout.setVisibility(View.VISIBLE);
                TextView errorView = moviesFragment.errorText;
                // A null message falls back to the error_loading string resource, so a null error
                // still produces readable text.
                if (message == null) {
                    message = moviesFragment.getString(R.string.error_loading);
                }
                errorView.setText(message);
                return;
            // Opens SeriesDetailActivity for the tapped item, passing its id, name and image URL
            // as extras under series_id, title and image_url.
            case 1:
                SeriesFragment seriesFragment = (SeriesFragment) this.target;
                ContentItem item = (ContentItem) this.argument;
                Intent intent = new Intent(seriesFragment.requireContext(), SeriesDetailActivity.class);
                intent.putExtra("series_id", item.id);
                intent.putExtra("title", item.title);
                intent.putExtra("image_url", item.imageUrl);
                seriesFragment.startActivity(intent);
                return;
            // Runs only while the fragment is attached, because requireContext() below throws
            // otherwise. The raw list is kept in categories, and the adapter gets a new list with
            // Favorites in front in magma mode. For example, 5 loaded categories give 6 rows, with
            // __favorites__ first.
            case 2:
                SeriesCategoriesCallback seriesCategoriesCallback = (SeriesCategoriesCallback) this.target;
                List categories = (List) this.argument;
                SeriesFragment categoriesFragment = seriesCategoriesCallback.fragment;
                if (categoriesFragment.isAdded()) {
                    categoriesFragment.categories = categories;
                    ArrayList shownCategories = new ArrayList();
                    if (RemoteConfigManager.getInstance(categoriesFragment.requireContext()).isMagmaMode()) {
                        Category category = new Category();
                        category.setCategoryId("__favorites__");
                        category.setCategoryName("\u2605 Favorites");
                        shownCategories.add(category);
                    }
                    shownCategories.addAll(categoriesFragment.categories);
                    categoriesFragment.categoriesAdapter.setCategories(shownCategories);
                    return;
                }
                return;
            // Handles a series load failure with the same steps as case 0, and is likewise skipped
            // when the fragment is detached.
            case 3:
                SeriesListCallback seriesListCallback = (SeriesListCallback) this.target;
                String seriesMessage = (String) this.argument;
                SeriesFragment failedFragment = seriesListCallback.fragment;
                if (failedFragment.isAdded()) {
                    failedFragment.loadingProgress.setVisibility(View.GONE);
                    failedFragment.contentRecycler.setVisibility(View.GONE);
                    failedFragment.errorLayout.setVisibility(View.VISIBLE);
                    TextView seriesErrorView = failedFragment.errorText;
                    if (seriesMessage == null) {
                        seriesMessage = failedFragment.getString(R.string.error_loading);
                    }
                    seriesErrorView.setText(seriesMessage);
                    return;
                }
                return;
            // Replaces allItems in place with one ContentItem per SeriesItem, turning each cover
            // into an image URL through MagmaApiService.buildImageUrl. That same list object goes
            // to the adapter, and then the grid is shown.
            case 4:
                SeriesListCallback loadedCallback = (SeriesListCallback) this.target;
                List seriesItems = (List) this.argument;
                SeriesFragment loadedFragment = loadedCallback.fragment;
                if (loadedFragment.isAdded()) {
                    ArrayList items = loadedFragment.allItems;
                    items.clear();
                    Iterator it = seriesItems.iterator();
                    while (it.hasNext()) {
                        SeriesItem seriesItem = (SeriesItem) it.next();
                        items.add(new ContentItem(seriesItem.getSeriesId(), seriesItem.getName(), MagmaApiService.buildImageUrl(seriesItem.getCover()), seriesItem.getRating(), seriesItem.getCategoryId()));
                    }
                    loadedFragment.contentAdapter.setPosters(items);
                    loadedFragment.loadingProgress.setVisibility(View.GONE);
                    loadedFragment.contentRecycler.setVisibility(View.VISIBLE);
                    loadedFragment.errorLayout.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
