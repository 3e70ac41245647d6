/*
 * Drives the movie and series detail screens through the running app. openDetails starts
 * MainActivity, opens a browse tab, taps a poster and returns the activity that tap started. The
 * tests then wait on the screen's loading views and read its text, server list, season tabs and
 * favorite star. Playback is checked through the Intent each screen starts rather than by running
 * PlayerActivity, and favorites are checked both on screen and in Room through stored.
 */
package com.alvivex.itis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.browse.BrowseTest;

import backend.BackendServer;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.data.db.AppDatabase;
import com.ghdapp.thisistvapp.R;

import org.junit.Test;

import java.util.concurrent.Executors;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailScreensTest extends AppTest {

    /** Opens the given tab, taps the poster with the given title and starts the detail screen. */
    static Activity openDetails(int tab, String title) throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment fragment = BrowseTest.openTab(main, tab);
        // The poster is tapped only once its title is on screen, because the list fills only after
        // its request returns.
        waitFor(() -> texts(fragment.requireView()).contains(title));
        BrowseTest.tap(fragment.requireView(), title);
        return next(main);
    }

    /** Whether Room holds the favorite, read off the main thread as Room demands. */
    static int stored(Activity activity, String id, String type) throws Exception {
        // The query runs on a one-thread executor and get() blocks until it returns; the count is
        // 1 when the favorite is stored and 0 when it is not.
        return Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance(activity).favoriteDao().exists(id, type)).get();
    }

    static int starIcon(Activity activity) {
        // Reads the resource id the favorite button's drawable was created from, for comparison
        // with the platform's star-on and star-off icons.
        return shadowOf(((ImageView) activity.findViewById(R.id.favorite_button)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void movieDetailsShowInfoAndServersAndPlayTheResolvedLink() throws Exception {
        MovieDetailActivity detail = (MovieDetailActivity) openDetails(R.id.nav_movies, "Night Runner");
        View root = detail.getWindow().getDecorView();
        // Both conditions are needed because the server list loads separately from the movie info,
        // whose description begins "A courier".
        waitFor(() -> detail.serversLoading.getVisibility() == View.GONE && texts(root).contains("A courier"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("Night Runner") && shown.contains("Cast: Ana Ruiz, Tom Hale")
                && shown.contains("2021-05-14") && shown.contains("⭐ 7.4") && shown.contains("Action"));
        String servers = texts(detail.serversRecycler);
        assertTrue(servers, servers.contains("Dood HD") && servers.contains("Server 2"));

        // Tapping a server resolves it and starts PlayerActivity with a direct URL; Robolectric
        // only records that intent, so no player runs.
        BrowseTest.tap(detail.serversRecycler, "Server 2");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries type 2, the movie title, and the resolved vh101b master playlist as
        // direct_url.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals("Night Runner", intent.getStringExtra("title"));
        String url = intent.getStringExtra("direct_url");
        assertTrue(url, url.startsWith("https://") && url.contains("/vh/vh101b/master.m3u8?t="));
        // The headers travel in the static PlayerActivity.preResolvedHeaders rather than in the
        // intent, and they can be read here because no PlayerActivity has started and cleared
        // them.
        assertEquals("https://127.0.0.1:" + BackendServer.httpsPort() + "/", PlayerActivity.preResolvedHeaders.get("Referer"));
        assertEquals("es-419,es;q=0.9", PlayerActivity.preResolvedHeaders.get("Accept-Language"));
    }

    @Test
    public void movieFavoriteStarTogglesAndIsStored() throws Exception {
        MovieDetailActivity detail = (MovieDetailActivity) openDetails(R.id.nav_movies, "Deep Reef");
        // The star starts off because nothing seeds this movie as a favorite.
        waitFor(() -> starIcon(detail) == android.R.drawable.btn_star_big_off);
        detail.findViewById(R.id.favorite_button).performClick();
        waitFor(() -> starIcon(detail) == android.R.drawable.btn_star_big_on);
        // The favorite is stored under movie id 104 with the type "movie".
        assertEquals(1, stored(detail, "104", "movie"));
        detail.findViewById(R.id.favorite_button).performClick();
        waitFor(() -> starIcon(detail) == android.R.drawable.btn_star_big_off);
        assertEquals(0, stored(detail, "104", "movie"));
    }

    @Test
    public void movieWithoutLinksSaysSo() throws Exception {
        // Deep Reef has no server links, so once loading ends a toast says none are available.
        MovieDetailActivity detail = (MovieDetailActivity) openDetails(R.id.nav_movies, "Deep Reef");
        waitFor(() -> detail.serversLoading.getVisibility() == View.GONE);
        assertEquals("No servers available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seriesDetailsShowSeasonsEpisodesAndPlayTheChosenServer() throws Exception {
        SeriesDetailActivity detail = (SeriesDetailActivity) openDetails(R.id.nav_series, "Coastline");
        waitFor(() -> detail.loadingProgress.getVisibility() == View.GONE);
        assertEquals("A small town by the sea keeps its secrets.", detail.infoView.getText().toString());
        // Two seasons give two tabs, and the episode list starts on the first season.
        assertEquals(2, detail.seasonTabs.getTabCount());
        assertEquals("Season 2", detail.seasonTabs.getTabAt(1).getText().toString());
        String episodes = texts(detail.episodesRecycler);
        assertTrue(episodes, episodes.contains("Coastline S01E02 - The Storm"));

        detail.seasonTabs.selectTab(detail.seasonTabs.getTabAt(1));
        // The short idle lets the episode list redraw for season 2.
        idle(100);
        // Season 2 holds one episode, listed as its number, title and duration.
        assertEquals("1\nEpisode 1\n00:00:40\n", texts(detail.episodesRecycler));

        BrowseTest.tap(detail.episodesRecycler, "Episode 1");
        // The episode has two servers, so a dialog asks which one to use instead of playing at
        // once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // The dialog's item order is not assumed, so the Vidhide item is found by its label.
        int vidhide = "Vidhide".equals(dialog.getListView().getAdapter().getItem(0)) ? 0 : 1;
        shadowOf(dialog.getListView()).performItemClick(vidhide);
        idle(100);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Episode 1", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("direct_url").contains("/vh/vh5003/master.m3u8?t="));
    }

    @Test
    public void seriesFavoriteStarShowsTheStoredStateAndTogglesItOff() throws Exception {
        // The favorite is seeded before the screen opens, so the star must reflect the stored
        // state.
        BrowseTest.addFavorite("202", "series");
        SeriesDetailActivity detail = (SeriesDetailActivity) openDetails(R.id.nav_series, "Tiny Robots");
        waitFor(() -> starIcon(detail) == android.R.drawable.btn_star_big_on);
        detail.findViewById(R.id.favorite_button).performClick();
        waitFor(() -> starIcon(detail) == android.R.drawable.btn_star_big_off);
        assertEquals(0, stored(detail, "202", "series"));
    }

    @Test
    public void seriesInfoFailureShowsTheError() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        Fragment fragment = BrowseTest.openTab(main, R.id.nav_series);
        waitFor(() -> texts(fragment.requireView()).contains("Coastline"));
        // The backend stops after the series list has loaded, so only the detail request fails.
        BackendServer.stop();
        BrowseTest.tap(fragment.requireView(), "Coastline");
        SeriesDetailActivity detail = (SeriesDetailActivity) next(main);
        waitFor(() -> detail.loadingProgress.getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Failed: "));
        // When the request fails, no season tabs are created.
        assertEquals(0, detail.seasonTabs.getTabCount());
    }
}
