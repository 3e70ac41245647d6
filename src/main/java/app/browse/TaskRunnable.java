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
        // Starts true and is cleared only when a message string is null. Only one case runs per
        // call, so cases 0 and 3 each see it start at true.
        boolean hasMessage = true;
        switch (this.action) {
            // Handles a movie load failure reported by VodStreamsCallback.onError. It hides the
            // spinner and the grid, shows the error panel and is skipped when the fragment is detached.
            case 0:
                VodStreamsCallback vodStreamsCallback = (VodStreamsCallback) this.target;
                String str = (String) this.argument;
                MoviesFragment moviesFragment = vodStreamsCallback.fragment;
                if (!moviesFragment.isAdded()) return;
                moviesFragment.loadingProgress.setVisibility(View.GONE);
                moviesFragment.contentRecycler.setVisibility(View.GONE);
                moviesFragment.errorLayout.setVisibility(View.VISIBLE);
                TextView textView = moviesFragment.errorText;
                if (str == null) {
                    hasMessage = false;
                }
                // A null message falls back to the error_loading string resource, so a null error
                // still produces readable text.
                if (!hasMessage) {
                    str = moviesFragment.getString(R.string.error_loading);
                }
                textView.setText(str);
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
                List list = (List) this.argument;
                SeriesFragment seriesFragment2 = seriesCategoriesCallback.fragment;
                if (seriesFragment2.isAdded()) {
                    seriesFragment2.categories = list;
                    ArrayList arrayList = new ArrayList();
                    if (RemoteConfigManager.getInstance(seriesFragment2.requireContext()).isMagmaMode()) {
                        Category category = new Category();
                        category.setCategoryId("__favorites__");
                        category.setCategoryName("\u2605 Favorites");
                        arrayList.add(category);
                    }
                    arrayList.addAll(seriesFragment2.categories);
                    seriesFragment2.categoriesAdapter.setCategories(arrayList);
                    return;
                }
                return;
            // Handles a series load failure with the same steps as case 0, and is likewise skipped
            // when the fragment is detached.
            case 3:
                SeriesListCallback seriesListCallback = (SeriesListCallback) this.target;
                String str2 = (String) this.argument;
                SeriesFragment seriesFragment3 = seriesListCallback.fragment;
                if (seriesFragment3.isAdded()) {
                    seriesFragment3.loadingProgress.setVisibility(View.GONE);
                    seriesFragment3.contentRecycler.setVisibility(View.GONE);
                    seriesFragment3.errorLayout.setVisibility(View.VISIBLE);
                    TextView textView2 = seriesFragment3.errorText;
                    if (str2 == null) {
                        hasMessage = false;
                    }
                    if (!hasMessage) {
                        str2 = seriesFragment3.getString(R.string.error_loading);
                    }
                    textView2.setText(str2);
                    return;
                }
                return;
            // Replaces allItems in place with one ContentItem per SeriesItem, turning each cover
            // into an image URL through MagmaApiService.buildImageUrl. That same list object goes
            // to the adapter, and then the grid is shown.
            case 4:
                SeriesListCallback seriesListCallback2 = (SeriesListCallback) this.target;
                List list2 = (List) this.argument;
                SeriesFragment seriesFragment4 = seriesListCallback2.fragment;
                if (seriesFragment4.isAdded()) {
                    ArrayList arrayList2 = seriesFragment4.allItems;
                    arrayList2.clear();
                    Iterator it = list2.iterator();
                    while (it.hasNext()) {
                        SeriesItem seriesItem = (SeriesItem) it.next();
                        arrayList2.add(new ContentItem(seriesItem.getSeriesId(), seriesItem.getName(), MagmaApiService.buildImageUrl(seriesItem.getCover()), seriesItem.getRating(), seriesItem.getCategoryId()));
                    }
                    seriesFragment4.contentAdapter.setPosters(arrayList2);
                    seriesFragment4.loadingProgress.setVisibility(View.GONE);
                    seriesFragment4.contentRecycler.setVisibility(View.VISIBLE);
                    seriesFragment4.errorLayout.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
