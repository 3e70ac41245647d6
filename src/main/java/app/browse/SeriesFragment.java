/*
 * Loads series categories and the full series list for a browse screen, then filters that list in
 * memory by category, favorites and search text. loadCategoriesAndSeries fires both API requests,
 * and their callbacks post results back through mainHandler. Category taps, search edits and
 * favorites results all change the shared fields selectedCategoryId, searchQuery and favoriteIds,
 * and each path ends in applyFilters, which rebuilds the poster list from allItems. The
 * pseudo-category "__favorites__" swaps the category test for a favorite-id test.
 */
package app.browse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.CategoryAdapter;
import app.ui.adapters.ContentItem;
import app.ui.adapters.PosterAdapter;
import app.ui.adapters.PosterSpanSizeLookup;
import app.extras.TargetClickListener;

import com.alvivex.itis.data.FavoritesManager;
import com.alvivex.itis.data.MagmaApiService;
import com.ghdapp.thisistvapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SeriesFragment extends Fragment {

    public RecyclerView categoriesRecycler;
    public RecyclerView contentRecycler;
    public ProgressBar loadingProgress;
    public View errorLayout;
    public TextView errorText;
    public EditText searchInput;
    public CategoryAdapter categoriesAdapter;
    public PosterAdapter contentAdapter;
    public MagmaApiService apiService;
    /**
     * Bound to the main looper so API callbacks can hand results back to the thread that owns the
     * views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // All series loaded
    public final ArrayList<ContentItem> allItems = new ArrayList<>();
    public List categories = new ArrayList<>();
    /**
     * Null or empty shows every category; "__favorites__" switches applyFilters to testing
     * favoriteIds.
     */
    public String selectedCategoryId = null;
    /**
     * applyFilters lowercases titles but not this value, so a query containing upper-case letters
     * never matches.
     */
    public String searchQuery = "";

    // Favorites
    public HashSet favoriteIds = new HashSet<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_series, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoriesRecycler = view.findViewById(R.id.categories_recycler);
        contentRecycler = view.findViewById(R.id.content_recycler);
        loadingProgress = view.findViewById(R.id.loading_progress);
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = view.findViewById(R.id.error_text);
        searchInput = view.findViewById(R.id.search_input);

        apiService = MagmaApiService.getInstance(requireContext());

        categoriesAdapter = new CategoryAdapter();
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        categoriesRecycler.setAdapter(categoriesAdapter);

        contentAdapter = new PosterAdapter();
        requireContext();
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(requireContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new PosterSpanSizeLookup(contentAdapter));
        contentRecycler.setLayoutManager(gridLayoutManager);
        contentRecycler.setAdapter(contentAdapter);
        SeriesFavoritesCallback categoryListener;
        categoryListener = new SeriesFavoritesCallback(this);
        categoriesAdapter.listener = categoryListener;
        SeriesFavoritesCallback posterListener;
        posterListener = new SeriesFavoritesCallback(this);
        contentAdapter.listener = posterListener;

        searchInput.addTextChangedListener(new SearchTextWatcher(this, 2));

        loadCategoriesAndSeries();

        view.findViewById(R.id.retry_button)
                .setOnClickListener(new TargetClickListener(this, 7));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the favorites view refetches on resume; other categories keep filtering the
        // allItems already held.
        if ("__favorites__".equals(selectedCategoryId)) {
            loadSeries();
        }
    }

    public final void loadSeries() {
        if ("__favorites__".equals(selectedCategoryId)) {
            FavoritesManager.getInstance(requireContext()).getIdsByType("series", new SeriesFavoritesCallback(this));
            // Returning here leaves filtering to SeriesFavoritesCallback.onResult, which replaces
            // favoriteIds before it calls applyFilters, so stale ids are not used.
            return;
        }
        applyFilters();
    }

    public final void applyFilters() {
        ArrayList<ContentItem> filtered;
        filtered = new ArrayList<>();
        boolean isFavorites = "__favorites__".equals(selectedCategoryId);
        for (ContentItem item : allItems) {
            if (isFavorites) {
                // Ids are compared as strings: an item with id 42 is kept only if the set holds
                // "42".
                if (!favoriteIds.contains(String.valueOf(item.id))) continue;
            } else {
                // Category filter
                if (selectedCategoryId != null && !selectedCategoryId.isEmpty()
                        && !selectedCategoryId.equals(item.categoryIds)) continue;
            }
            // Search filter
            if (!searchQuery.isEmpty()) {
                // For example, the query "dark" keeps the title "Dark Matter" (lowercased to "dark
                // matter"), while "Dark" drops it; a null title is dropped only when a query is
                // set.
                if (item.title == null || !item.title.toLowerCase().contains(searchQuery)) continue;
            }
            filtered.add(item);
        }
        // The adapter gets a new list on each call, so allItems itself is never handed to it.
        contentAdapter.setPosters(filtered);
    }

    public final void loadCategoriesAndSeries() {
        // The progress bar shows while both requests run; the two are issued back to back, and
        // nothing here orders their responses.
        loadingProgress.setVisibility(View.VISIBLE);
        contentRecycler.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        apiService.getSeriesCategories(new SeriesCategoriesCallback(this));

        apiService.getSeries(new SeriesListCallback(this));
    }
}
