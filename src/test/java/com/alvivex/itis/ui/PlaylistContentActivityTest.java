/*
 * Robolectric tests for the playlist content screen. Each test imports a playlist through
 * PlaylistManager and waits for the import callback. It then opens PlaylistContentActivity and
 * checks what the type tabs, category list and content list show. The first test reaches the
 * screen by tapping the playlist in MainActivity's list, and ends by checking the Intent that a
 * content tap sends to PlayerActivity. The second test starts the activity directly with a
 * playlist id extra and checks the empty state for a type that has no entries. The @Before hook
 * fixes the backend variant for both tests, and done() bridges the import callback into the
 * waiting test.
 */
package com.alvivex.itis.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.data.db.PlaylistEntity;
import com.alvivex.itis.data.playlist.PlaylistManager;
import com.ghdapp.thisistvapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.browse.PlaylistsFragment;

public class PlaylistContentActivityTest extends AppTest {

    /**
     * Runs before every test in this class, so both tests see the backend in the same variant.
     */
    @Before
    public void playlistsMode() {
        backend.BackendServer.setVariant("playlists", "no_prompts");
    }

    @Test
    public void tappedPlaylistShowsGroupsAndChannelsByTypeAndPlaysChannel() throws Exception {
        // The callback and the waitFor condition share the imported playlist through this
        // reference; a non-null value marks the import as finished.
        AtomicReference<PlaylistEntity> imported = new AtomicReference<>();
        new PlaylistManager(RuntimeEnvironment.getApplication()).importFromUrl("Demo", base + "/playlists/demo.m3u", done(imported));
        waitFor(() -> imported.get() != null);
        MainActivity main = startAppUntil(MainActivity.class);
        // The cast fails with ClassCastException, and so fails the test, if fragment_container
        // holds anything other than the playlist list.
        PlaylistsFragment playlists = (PlaylistsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits for exactly one row, the Demo playlist imported above, before tapping it.
        waitFor(() -> playlists.playlistsRecycler.getChildCount() == 1);
        playlists.playlistsRecycler.getChildAt(0).performClick();

        // The tap opens a new activity; next(main) hands that activity back so its views can be
        // read.
        PlaylistContentActivity content = (PlaylistContentActivity) next(main);
        // Content loads asynchronously, so the assertions below wait until at least one known
        // channel has appeared.
        waitFor(() -> texts(content.contentRecycler).contains("Public News"));
        // Each expected string has one line per text shown, each ending in a newline, so "Demo\n"
        // means the title view holds exactly "Demo".
        assertEquals("Demo\n", texts(content.findViewById(R.id.playlist_title)));
        assertEquals("Live TV\nMovies\nSeries\n", texts(content.contentTypeTabs));
        assertEquals("All\nMusic\nNews\n", texts(content.categoriesRecycler));
        assertEquals("Public Music\nPublic News\n", texts(content.contentRecycler));

        // Index 2 in the category list "All, Music, News" is News, so the content list narrows to
        // the one news channel.
        content.categoriesRecycler.getChildAt(2).performClick();
        // The test waits for the progress indicator to hide and then idles further, so the list
        // has rebound to the new filter before its text is read.
        waitFor(() -> content.loadingProgress.getVisibility() == View.GONE);
        idle(100);
        assertEquals("Public News\n", texts(content.contentRecycler));

        // Tab index 2 is Series (Live TV 0, Movies 1, Series 2); the category list is rebuilt for
        // that type as "All, Shows".
        content.contentTypeTabs.getTabAt(2).select();
        waitFor(() -> content.loadingProgress.getVisibility() == View.GONE);
        idle(100);
        assertEquals("All\nShows\n", texts(content.categoriesRecycler));
        assertEquals("Open Show S01E01\nOpen Show S01E02\n", texts(content.contentRecycler));

        // Tapping the first episode is expected to start PlayerActivity with the episode's media
        // URL in direct_url and 2 in the type extra.
        content.contentRecycler.getChildAt(0).performClick();
        Intent play = shadowOf(content).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/media/open-show-s01e01.mp3", play.getStringExtra("direct_url"));
        assertEquals(2, play.getIntExtra("type", 0));
    }

    @Test
    public void typeWithoutChannelsShowsEmptyText() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "live.m3u");
        // The playlist has a single live entry in group News, so the default tab has content and
        // every other type is empty.
        Files.write(file.toPath(), "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Only Live\nhttp://s/live.m3u8\n".getBytes(StandardCharsets.UTF_8));
        AtomicReference<PlaylistEntity> imported = new AtomicReference<>();
        new PlaylistManager(RuntimeEnvironment.getApplication()).importFromFile(RuntimeEnvironment.getApplication(), "Live only", Uri.fromFile(file), done(imported));
        waitFor(() -> imported.get() != null);

        // The activity is started directly from an Intent that carries the playlist_id and
        // playlist_name extras, without going through MainActivity.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlaylistContentActivity.class)
                .putExtra("playlist_id", imported.get().id).putExtra("playlist_name", "Live only");
        PlaylistContentActivity content = Robolectric.buildActivity(PlaylistContentActivity.class, open).setup().get();
        waitFor(() -> texts(content.contentRecycler).contains("Only Live"));
        // While the selected type has entries, the empty text stays hidden.
        assertEquals(View.GONE, content.emptyText.getVisibility());

        // Tab index 1 is Movies, which this playlist has none of.
        content.contentTypeTabs.getTabAt(1).select();
        waitFor(() -> content.emptyText.getVisibility() == View.VISIBLE);
        // In the empty state, the list and the progress indicator are both hidden, and the
        // categories shrink to "All" alone.
        assertEquals(View.GONE, content.contentRecycler.getVisibility());
        assertEquals(View.GONE, content.loadingProgress.getVisibility());
        assertEquals("All\n", texts(content.categoriesRecycler));
    }

    /**
     * onSuccess stores the playlist for the waitFor checks; onError throws an AssertionError
     * carrying the message instead of setting the reference.
     */
    private static PlaylistManager.PlaylistCallback done(AtomicReference<PlaylistEntity> imported) {
        return new PlaylistManager.PlaylistCallback() {
            @Override public void onSuccess(PlaylistEntity playlist) { imported.set(playlist); }
            @Override public void onError(String message) { throw new AssertionError(message); }
        };
    }
}
