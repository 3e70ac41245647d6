/*
 * Robolectric tests of the main screen's browse tabs against the backend server. They cover live
 * TV categories and streams, movie and series lists with category chips and search, favorites
 * chips read through FavoritesManager, the error view with Retry while the backend is down, and
 * the poster grid's ad slots. The helpers openTab, tap, find and grid drive the screen through
 * view lookups and compare visible texts, each text followed by a newline, in screen order.
 * Favorites are written before the app starts, so a tab reads them on its first load.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.ui.MainActivity;
import com.alvivex.itis.ui.MovieDetailActivity;
import com.alvivex.itis.ui.PlayerActivity;
import com.alvivex.itis.ui.SeriesDetailActivity;
import com.ghdapp.thisistvapp.R;

import app.ui.adapters.ContentItem;
import app.ui.adapters.PosterAdapter;
import app.ui.adapters.PosterSpanSizeLookup;

import com.alvivex.itis.data.FavoritesManager;
import com.alvivex.itis.data.db.FavoriteEntity;

import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class BrowseTest extends AppTest {

    /** The main screen with the given bottom tab chosen, once its fragment has loaded. */
    public static Fragment openTab(MainActivity main, int item) throws Exception {
        // Live TV is the tab shown at launch, so it is not selected again.
        if (item != R.id.nav_live_tv) main.bottomNavigation.setSelectedItemId(item);
        // Idling first lets the fragment switch commit, so the container holds the new tab. Then
        // the wait lasts until its spinner is no longer visible, which happens on success and on
        // error alike.
        idle(100);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View view = fragment.requireView();
        waitFor(() -> view.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
        return fragment;
    }

    /** Taps the list row that shows the given text. */
    public static void tap(View root, String text) throws Exception {
        View row = find(root, text);
        // On a miss, the message lists every text under the root to show what was on screen.
        assertNotNull("no row " + text + " in\n" + texts(root), row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The loop has climbed from the matched TextView to the RecyclerView's direct child, which
        // is the item view that receives the click.
        row.performClick();
        idle(100);
    }

    /**
     * Returns the first visible TextView, depth first, whose text equals the given text exactly. A
     * view that is not VISIBLE cuts off its whole subtree.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String grid(Fragment fragment) {
        // Each poster gives two lines, its title and its rating, such as "Laugh Track\n⭐ 5.8\n".
        return texts(fragment.requireView().findViewById(R.id.content_recycler));
    }

    @Test
    public void liveTvShowsCategoriesThenTappedCategoryStreamsAndPlaysTappedStream() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment live = openTab(main, R.id.nav_live_tv);
        View view = live.requireView();
        // Categories can arrive after the streams, so the test waits for the last chip before
        // comparing the whole row.
        waitFor(() -> texts(view.findViewById(R.id.categories_recycler)).contains("Sports"));
        assertEquals("All\nNews\nSports\n", texts(view.findViewById(R.id.categories_recycler)));
        // With All chosen, the grid holds streams from more than one category.
        assertTrue(grid(live), grid(live).contains("Demo News 24") && grid(live).contains("Sports Two"));

        tap(view, "Sports");
        waitFor(() -> view.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
        // After Sports is tapped, only that category's two streams remain.
        assertEquals("Sports One\nSports Two\n", grid(live));

        tap(view, "Sports Two");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // A live stream is launched with type 1, its stream id (22 for Sports Two) and an icon URL
        // that ends in its id.
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(22, intent.getIntExtra("stream_id", 0));
        assertEquals("Sports Two", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("icon_url").endsWith("/img/live_22.png"));
    }

    @Test
    public void liveTvShowsTheErrorAndRetryLoadsOnceTheBackendIsBack() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        BackendServer.stop();
        // The backend stops after launch. Leaving the tab and coming back makes Live TV load
        // again, and that load fails.
        main.bottomNavigation.setSelectedItemId(R.id.nav_movies);
        main.bottomNavigation.setSelectedItemId(R.id.nav_live_tv);
        Fragment live = openTab(main, R.id.nav_live_tv);
        errorThenRetryShows(live, "World Report");
    }

    @Test
    public void moviesListFilterBySearchAndOpenDetails() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment movies = openTab(main, R.id.nav_movies);
        View view = movies.requireView();
        waitFor(() -> grid(movies).contains("Deep Reef"));
        // Movies and series show a Favorites chip between All and the backend's categories, which
        // live TV does not.
        assertEquals("All\n\u2605 Favorites\nAction\nComedy\nDocumentary\n", texts(view.findViewById(R.id.categories_recycler)));

        tap(view, "Comedy");
        assertEquals("Harbor Heist\n⭐ 6.9\nLaugh Track\n⭐ 5.8\n", grid(movies));

        ((EditText) view.findViewById(R.id.search_input)).setText("  LAUGH ");
        idle(100);
        // "  LAUGH " still finds Laugh Track, so the search ignores surrounding spaces and letter
        // case, and it applies within the chosen Comedy category.
        assertEquals("Laugh Track\n⭐ 5.8\n", grid(movies));

        tap(view, "Laugh Track");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(103, intent.getIntExtra("stream_id", 0));
        assertEquals("Laugh Track", intent.getStringExtra("title"));
        // The image URL is the backend base plus a path built from the stream id 103.
        assertEquals(base + "/img/vod_103.png", intent.getStringExtra("image_url"));
    }

    @Test
    public void seriesListFilterBySearchAndOpenDetails() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment series = openTab(main, R.id.nav_series);
        View view = series.requireView();
        waitFor(() -> grid(series).contains("Tiny Robots"));
        waitFor(() -> texts(view.findViewById(R.id.categories_recycler)).contains("Kids"));
        assertEquals("All\n\u2605 Favorites\nDrama\nKids\n", texts(view.findViewById(R.id.categories_recycler)));

        tap(view, "Kids");
        assertEquals("Tiny Robots\n⭐ 6.5\n", grid(series));
        // All is chosen again before the search, so "coast" runs over every series rather than
        // only Kids.
        tap(view, "All");
        ((EditText) view.findViewById(R.id.search_input)).setText("coast");
        idle(100);
        assertEquals("Coastline\n⭐ 7.9\n", grid(series));

        tap(view, "Coastline");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(201, intent.getIntExtra("series_id", 0));
        assertEquals("Coastline", intent.getStringExtra("title"));
        assertEquals(base + "/img/series_201.png", intent.getStringExtra("image_url"));
    }

    @Test
    public void moviesShowTheErrorAndRetryLoadsOnceTheBackendIsBack() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        BackendServer.stop();
        // The backend stops before the movies tab first opens, so its very first load fails.
        Fragment movies = openTab(main, R.id.nav_movies);
        errorThenRetryShows(movies, "Night Runner");
    }

    @Test
    public void seriesShowTheErrorAndRetryLoadsOnceTheBackendIsBack() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        BackendServer.stop();
        Fragment series = openTab(main, R.id.nav_series);
        errorThenRetryShows(series, "Coastline");
    }

    @Test
    public void movieLoadErrorWithoutMessageAfterLeavingTheTabIsDropped() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        // Leaving for the series tab detaches the movies fragment. A load error with a null
        // message is then delivered to it directly, with two empty one-element list arrays, and
        // the test passes if idling throws nothing.
        MoviesFragment movies = (MoviesFragment) openTab(main, R.id.nav_movies);
        openTab(main, R.id.nav_series);
        assertFalse(movies.isAdded());

        new VodStreamsCallback(movies, new java.util.List[1], new java.util.List[1]).onError(null);
        idle(100);
    }

    /** The tab shows its error while the backend is down, and Retry loads the list once it is back. */
    private void errorThenRetryShows(Fragment tab, String title) throws Exception {
        // Waits for the error layout and checks that it shows some text. After the backend
        // restarts, Retry must load the list and hide the error again.
        View error = tab.requireView().findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(texts(error).isEmpty());

        startBackend();
        tab.requireView().findViewById(R.id.retry_button).performClick();
        waitFor(() -> grid(tab).contains(title));
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Stores a favorite through the app's FavoritesManager and waits until it is written. */
    public static void addFavorite(String id, String type) throws Exception {
        // The one-element array lets the callback lambda set the flag. The wait lasts until the
        // toggle's write has called back. A toggle flips the stored state, so each test adds ids
        // that are not yet stored.
        boolean[] done = {false};
        FavoritesManager.getInstance(RuntimeEnvironment.getApplication())
                .toggle(new FavoriteEntity(id, type, "t", null, null), result -> done[0] = true);
        waitFor(() -> done[0]);
    }

    @Test
    public void movieFavoritesChipShowsOnlyStoredMovieFavoritesAndKeepsTheSearch() throws Exception {
        addFavorite("102", "movie");
        addFavorite("104", "movie");
        // Favorites match on id and type together: 101 is stored as a series, so a movie with that
        // id stays out of the movie favorites.
        addFavorite("101", "series");
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment movies = openTab(main, R.id.nav_movies);
        View view = movies.requireView();
        waitFor(() -> grid(movies).contains("Night Runner"));

        tap(view, "\u2605 Favorites");
        waitFor(() -> !grid(movies).contains("Night Runner"));
        assertEquals("Harbor Heist\n⭐ 6.9\nDeep Reef\n⭐ 8.1\n", grid(movies));

        ((EditText) view.findViewById(R.id.search_input)).setText("reef");
        idle(100);
        // Search also filters within the Favorites chip.
        assertEquals("Deep Reef\n⭐ 8.1\n", grid(movies));
    }

    @Test
    public void movieCategoryMatchesWholeTokensOfTheCategoryIds() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment movies = openTab(main, R.id.nav_movies);
        View view = movies.requireView();
        waitFor(() -> grid(movies).contains("Night Runner"));

        tap(view, "Action");
        // Harbor Heist appears under Action as well as under Comedy.
        assertEquals("Night Runner\n⭐ 7.4\nHarbor Heist\n⭐ 6.9\n", grid(movies));
        ((EditText) view.findViewById(R.id.search_input)).setText("laugh");
        idle(100);
        // "laugh" matches no Action movie, so the category and the search must both match and the
        // grid is empty.
        assertEquals("", grid(movies));
    }

    @Test
    public void seriesFavoritesChipShowsOnlyStoredSeriesFavorites() throws Exception {
        addFavorite("202", "series");
        // 201 is Coastline's id, but stored as a movie, so Coastline stays out of the series
        // favorites.
        addFavorite("201", "movie");
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment series = openTab(main, R.id.nav_series);
        View view = series.requireView();
        // The Favorites chip can appear after the grid, so the test waits for both.
        waitFor(() -> grid(series).contains("Coastline") && texts(view).contains("Favorites"));

        tap(view, "\u2605 Favorites");
        waitFor(() -> !grid(series).contains("Coastline"));
        assertEquals("Tiny Robots\n⭐ 6.5\n", grid(series));
    }

    @Test
    public void posterGridPutsAFullWidthAdSlotAfterEverySixPosters() {
        PosterAdapter adapter = new PosterAdapter();
        ArrayList<ContentItem> items = new ArrayList<>();
        for (int i = 0; i < 13; i++) items.add(new ContentItem(i, "Poster " + i, null, null, "10"));
        adapter.setPosters(items);
        PosterSpanSizeLookup spans = new PosterSpanSizeLookup(adapter);
        // Thirteen posters plus an ad slot after the 6th and after the 12th give 15 positions.
        assertEquals(15, adapter.getItemCount());
        StringBuilder layout = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) layout.append(adapter.getItemViewType(i)).append(spans.getSpanSize(i));
        // Each position appends its view type and span: "01" is a poster that takes one span, "13"
        // is an ad slot that takes three spans, the full width. The layout is six posters, an ad,
        // six posters, an ad, and the last poster.
        assertEquals("010101010101" + "13" + "010101010101" + "13" + "01", layout.toString());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Position 14 binds poster 12, the 13th item: the position minus the two ad slots before
        // it.
        adapter.onBindViewHolder(holder, 14);
        assertEquals("Poster 12\n", texts(holder.itemView));
    }
}
