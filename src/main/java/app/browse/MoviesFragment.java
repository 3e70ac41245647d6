/*
 * Shows a filterable grid of movies under a horizontal row of category chips. onViewCreated binds
 * the views, adapters and listeners, then calls loadCategoriesAndStreams to send the category and
 * stream requests. applyLoadedStreams takes the loaded lists, fills allStreams and categoryList,
 * hands posters to the adapter and keeps only the categories some stream uses. filterStreams then
 * narrows allStreams by selectedCategory, favoriteIds and searchQuery, which are all fields on the
 * fragment. While __favorites__ is selected, reloadFavoritesFilter first asks FavoritesManager for
 * the favorite movie ids.
 */
package app.browse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import com.alvivex.itis.data.RemoteConfigManager;
import com.alvivex.itis.data.models.Category;
import com.alvivex.itis.data.models.VodStream;
import com.ghdapp.thisistvapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MoviesFragment extends Fragment {

    /**
     * Null or empty means no category filter; the value __favorites__ makes filterStreams test
     * favoriteIds instead.
     */
    public String selectedCategory;
    public CategoryAdapter categoryAdapter;
    public PosterAdapter contentAdapter;
    public MagmaApiService apiService;

    public RecyclerView categoriesRecycler;
    public RecyclerView contentRecycler;
    public ProgressBar loadingProgress;
    public View errorLayout;
    public TextView errorText;
    public EditText searchInput;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every loaded movie as a ContentItem. filterStreams only reads it, while
     * applyLoadedStreams clears and refills it.
     */
    public final ArrayList allStreams = new ArrayList();
    public List categoryList = new ArrayList();
    /**
     * Compared as stored against lower-cased titles, so a match needs it in lower case. An empty
     * value turns the search filter off.
     */
    public String searchQuery = "";

    public MoviesFragment() {
        this.selectedCategory = null;
    }

    /**
     * In favorites mode the ids are fetched asynchronously with FragmentCallback as the receiver;
     * otherwise the current filters are applied straight away.
     */
    public final void reloadFavoritesFilter() {
        if ("__favorites__".equals(selectedCategory)) {
            FavoritesManager.getInstance(requireContext()).getIdsByType("movie", new FragmentCallback(this));
        } else {
            filterStreams();
        }
    }

    /**
     * Holds favorite ids as strings; filterStreams looks up String.valueOf(item.id) in it.
     */
    public HashSet favoriteIds = new HashSet();

    /**
     * Builds a new list of the items in allStreams that pass both the category test and the search
     * test, then replaces the adapter's posters. View visibility is left unchanged.
     */
    public final void filterStreams() {
        ArrayList filtered = new ArrayList();
        boolean showingFavorites = "__favorites__".equals(selectedCategory);
        Iterator it = allStreams.iterator();

        while (it.hasNext()) {
            ContentItem item = (ContentItem) it.next();
            boolean matchesCategory;
            if (showingFavorites) {
                matchesCategory = favoriteIds.contains(String.valueOf(item.id));
            } else if (selectedCategory == null || selectedCategory.isEmpty()) {
                matchesCategory = true;
            } else {
                // A category matches only as a whole comma-separated token after trimming. With
                // selectedCategory 7, the categoryIds "3, 7" match but "17" does not.
                matchesCategory = false;
                if (item.categoryIds != null) {
                    String[] ids = item.categoryIds.split(",");
                    int i = 0;
                    int length = ids.length;
                    while (true) {
                        if (i < length) {
                            if (selectedCategory.equals(ids[i].trim())) {
                                matchesCategory = true;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            }

            // For example, the query star matches the name Star Wars because the name becomes star
            // wars. A null name fails unless the query is empty.
            boolean matchesSearch = searchQuery.isEmpty()
                    || (item.title != null && item.title.toLowerCase().contains(searchQuery));
            if (matchesCategory && matchesSearch) {
                filtered.add(item);
            }
        }

        contentAdapter.setPosters(filtered);
    }

    /**
     * Shows the spinner and hides the grid and error panel before the two requests go out. Both
     * callbacks receive the same two one-element arrays, which give them shared slots for the
     * category and stream results.
     */
    public final void loadCategoriesAndStreams() {
        loadingProgress.setVisibility(View.VISIBLE);
        contentRecycler.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        List[] tempCategories = new List[1];
        List[] tempStreams = new List[1];
        apiService.getVodCategories(new CategoriesCallback(this, tempCategories, tempStreams));
        apiService.getVodStreams(new VodStreamsCallback(this, tempStreams, tempCategories));
    }

    /**
     * Does nothing unless both lists are non-null and the fragment is attached, since
     * requireContext() below throws when detached.
     */
    public static void applyLoadedStreams(MoviesFragment fragment, List categories, List streamList) {
        if (categories == null || streamList == null || !fragment.isAdded()) return;
        fragment.categoryList = categories;
        ArrayList items = fragment.allStreams;
        items.clear();
        for (Iterator<?> it = ((List<?>) streamList).iterator(); it.hasNext(); ) {
            VodStream stream = (VodStream) it.next();
            items.add(new ContentItem(
                    stream.getStreamId(),
                    stream.getName(),
                    MagmaApiService.buildImageUrl(stream.getStreamIcon()),
                    stream.getRating(),
                    stream.getCategoriesIds()
            ));
        }
        fragment.contentAdapter.setPosters(items);

        // Filter categories to only show ones with matching streams
        HashSet usedCategoryIds = new HashSet();
        for (Iterator<?> it = items.iterator(); it.hasNext(); ) {
            ContentItem item = (ContentItem) it.next();
            if (item.categoryIds != null && !item.categoryIds.isEmpty()) {
                // Ids are trimmed, so the categoryIds "3, 7" record 3 and 7.
                for (String catId : item.categoryIds.split(",")) {
                    usedCategoryIds.add(catId.trim());
                }
            }
        }
        ArrayList filtered = new ArrayList();
        // In magma mode, a Favorites pseudo-category with id __favorites__ is placed at the head
        // of the chip list.
        if (RemoteConfigManager.getInstance(fragment.requireContext()).isMagmaMode()) {
            Category fav = new Category();
            fav.setCategoryId("__favorites__");
            fav.setCategoryName("\u2605 Favorites");
            filtered.add(fav);
        }
        for (Iterator<?> it = fragment.categoryList.iterator(); it.hasNext(); ) {
            Category cat = (Category) it.next();
            // A category is kept only if it has a non-blank name and an id that some stream uses.
            // Its id is compared untrimmed, so an id with surrounding spaces is dropped.
            if (cat.getCategoryName() != null && !cat.getCategoryName().trim().isEmpty()
                    && usedCategoryIds.contains(cat.getCategoryId())) {
                filtered.add(cat);
            }
        }
        Log.d("MoviesFragment", "Showing " + filtered.size() + "/" + fragment.categoryList.size() + " non-empty categories");
        fragment.categoryAdapter.setCategories(filtered);

        fragment.loadingProgress.setVisibility(View.GONE);
        fragment.contentRecycler.setVisibility(View.VISIBLE);
        fragment.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movies, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refetches favorites on resume only while the Favorites category is selected, so the list
        // reflects the favorites stored at that time.
        if ("__favorites__".equals(selectedCategory)) {
            reloadFavoritesFilter();
        }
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
        categoryAdapter = new CategoryAdapter();
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        categoriesRecycler.setAdapter(categoryAdapter);
        contentAdapter = new PosterAdapter();
        requireContext();
        GridLayoutManager contentLayoutManager = new GridLayoutManager(requireContext(), 3);
        PosterSpanSizeLookup spanSize = new PosterSpanSizeLookup(contentAdapter);
        // The grid's span sizes come from a PosterSpanSizeLookup built on contentAdapter, which is
        // set through setSpanSizeLookup.
        contentLayoutManager.setSpanSizeLookup(spanSize);

        contentRecycler.setLayoutManager(contentLayoutManager);
        contentRecycler.setAdapter(contentAdapter);
        categoryAdapter.listener = new FragmentCallback(this);
        contentAdapter.listener = new FragmentCallback(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        // Must stay after the views and apiService are assigned above, because it uses them at
        // once.
        loadCategoriesAndStreams();
        View retryButton = view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new TargetClickListener(this, 6));
    }
}
