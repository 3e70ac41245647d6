/*
 * Tests playlist import from raw M3U text through to the stored rows. M3uParser turns the text
 * into ChannelEntity objects, and PlaylistManager downloads or reads a list, stores it through
 * Room and answers through a PlaylistCallback. Each asynchronous test puts the callback's result
 * in an AtomicReference and blocks in waitFor until it is set. It then reads the database through
 * db to see which playlists and channels were kept, and failures are checked both by their message
 * and by the rows left behind.
 */
package com.alvivex.itis.data.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.browse.PlaylistsFragmentTest.db;

import android.net.Uri;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.data.db.PlaylistDao;
import com.alvivex.itis.data.db.ChannelEntity;
import com.alvivex.itis.data.db.PlaylistEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class PlaylistManagerTest extends AppTest {

    @Test
    public void parserReadsAttributesGroupsAndSkipsBrokenEntries() throws Exception {
        // Six URLs give five channels here. Besides the good entries, the text holds an option
        // line, a URL with no EXTINF before it, an EXTINF that another EXTINF replaces before any
        // URL, a blank line and a quoted attribute that contains a comma.
        String m3u = "#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"n1\" tvg-name=\"News One\" tvg-logo=\"http://l/n1.png\" group-title=\"News\",News One HD\n"
                + "#EXTVLCOPT:http-user-agent=X\n"
                + "http://s/n1.m3u8\n"
                + "http://s/orphan.m3u8\n"
                + "#EXTINF:-1 group-title=\"Gone\",Replaced before its URL\n"
                + "#EXTINF:-1 tvg-name=\"Named\" group-title=\"Drama\",\n"
                + "http://s/named.mkv\n"
                + "\n"
                + "#EXTINF:-1 group-title=\"Shows\",Lost S02E15\n"
                + "http://s/lost/s2e15.mp4\n"
                + "#EXTINF:-1,Plain\n"
                + "http://s/series/plain.ts\n"
                + "#EXTINF:-1 tvg-name=\"Law, Order\" group-title=\"Crime\",Law, Order S01E02\n"
                + "http://s/law/s1e2.ts\n";

        // 7 is the playlist id, which is stamped on every parsed channel, as checked for the first
        // one below.
        List<ChannelEntity> channels = new M3uParser().parseText(7, m3u);

        // The count is five and not six because the orphan URL and the replaced "Gone" header
        // produce no channel.
        assertEquals(5, channels.size());
        ChannelEntity news = channels.get(0);
        assertEquals("News One HD", news.name);
        assertEquals("n1", news.tvgId);
        assertEquals("http://l/n1.png", news.logoUrl);
        assertEquals("News", news.groupTitle);
        assertEquals("live", news.contentType);
        assertEquals("http://s/n1.m3u8", news.url);
        assertEquals(7, news.playlistId);
        // This entry's title after the comma is empty, so its name comes from tvg-name, and its
        // .mkv URL makes it a movie rather than live.
        ChannelEntity named = channels.get(1);
        assertEquals("Named", named.name);
        assertEquals("movie", named.contentType);
        // The title "Lost S02E15" splits into the series name "Lost", season 2 and episode 15.
        ChannelEntity episode = channels.get(2);
        assertEquals("series", episode.contentType);
        assertEquals("Lost", episode.seriesName);
        assertEquals(2, episode.seasonNumber);
        assertEquals(15, episode.episodeNumber);
        // With no attributes at all, groupTitle stays null rather than empty, and the entry is
        // still expected to be series even though its title carries no SxxEyy tag.
        ChannelEntity plain = channels.get(3);
        assertNull(plain.groupTitle);
        assertEquals("series", plain.contentType);
        // The comma inside the quoted tvg-name must not end the attribute part; only the comma
        // after the closing quote does, so both the title and the series name keep "Law, Order".
        ChannelEntity commas = channels.get(4);
        assertEquals("Law, Order S01E02", commas.name);
        assertEquals("Law, Order", commas.seriesName);
    }

    @Test
    public void xtreamImportThatFailsReportsItAndKeepsNoPlaylist() throws Exception {
        PlaylistManager manager = new PlaylistManager(RuntimeEnvironment.getApplication());
        AtomicReference<String> error = new AtomicReference<>();
        // A wrong password sent to the backend yields 401, which must appear in the message, and
        // no playlist row may stay behind.
        manager.importXtream("Server", base, "demo", "wrong", callback(error));

        waitFor(() -> error.get() != null);
        assertEquals("Failed to download Xtream playlist: 401", error.get());
        assertTrue(db(PlaylistDao::getAllPlaylists).isEmpty());

        // The slot is cleared so that the next waitFor waits for the second import's callback and
        // not the message from the first.
        error.set(null);
        // This address has no scheme, so no HTTP status can come back, and only the prefix is
        // checked because the rest of the message is not fixed.
        manager.importXtream("Server", "iptv.example:8080", "demo", "demo123", callback(error));
        waitFor(() -> error.get() != null);
        assertTrue(error.get(), error.get().startsWith("Import failed: "));
        assertTrue(db(PlaylistDao::getAllPlaylists).isEmpty());
    }

    @Test
    public void refreshReplacesTheChannelsAndAFailedOneKeepsThem() throws Exception {
        PlaylistManager manager = new PlaylistManager(RuntimeEnvironment.getApplication());
        AtomicReference<PlaylistEntity> done = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        PlaylistManager.PlaylistCallback refreshed = new PlaylistManager.PlaylistCallback() {
            @Override public void onSuccess(PlaylistEntity playlist) { done.set(playlist); }
            @Override public void onError(String message) { error.set(message); }
        };
        manager.importFromUrl("Demo", base + "/playlists/demo.m3u", refreshed);
        waitFor(() -> done.get() != null);
        // getAndSet(null) empties the slot, so the following waitFor sees only the refresh's
        // callback.
        PlaylistEntity playlist = done.getAndSet(null);
        manager.refreshPlaylist(playlist, refreshed);
        waitFor(() -> done.get() != null);
        // Five channels after the refresh show that it replaced the imported rows rather than
        // adding to them.
        assertEquals(5, (int) db(dao -> dao.getChannelCount(playlist.id)));

        // Only the in-memory entity gets the missing URL; the refresh then gets 404 and must leave
        // the five stored channels untouched.
        playlist.source = base + "/playlists/none.m3u";
        manager.refreshPlaylist(playlist, refreshed);
        waitFor(() -> error.get() != null);
        assertEquals("Refresh failed: 404", error.get());
        assertEquals(5, (int) db(dao -> dao.getChannelCount(playlist.id)));
    }

    @Test
    public void channelsByGroupKeepOnlyThatGroupOfThatTypeInThatPlaylist() throws Exception {
        PlaylistManager manager = new PlaylistManager(RuntimeEnvironment.getApplication());
        int first = importFile(manager, "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\",Zeta News\nhttp://s/zeta.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",Alpha News\nhttp://s/alpha.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",News Film\nhttp://s/film.mp4\n"
                + "#EXTINF:-1 group-title=\"Sports\",Match\nhttp://s/match.m3u8\n");
        importFile(manager, "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Other List News\nhttp://s/other.m3u8\n");

        AtomicReference<List<ChannelEntity>> result = new AtomicReference<>();
        // Of the five channels across both lists, only two pass all three filters. "News Film" is
        // a movie by its .mp4 URL, "Match" is in Sports, and "Other List News" belongs to the
        // second playlist.
        manager.getChannelsByGroup(first, "News", "live", data -> result.set(data));
        waitFor(() -> result.get() != null);

        List<String> names = new ArrayList<>();
        for (ChannelEntity channel : result.get()) names.add(channel.name);
        // Alpha comes before Zeta although they were imported in the other order, so the result is
        // expected to be sorted by name.
        assertEquals(List.of("Alpha News", "Zeta News"), names);
    }

    private static int importFile(PlaylistManager manager, String m3u) throws Exception {
        // The list is written to a temp file in the app cache and imported through a file Uri, the
        // same path a picked document takes.
        File file = File.createTempFile("list", ".m3u", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), m3u.getBytes(StandardCharsets.UTF_8));
        AtomicReference<PlaylistEntity> done = new AtomicReference<>();
        manager.importFromFile(RuntimeEnvironment.getApplication(), file.getName(), Uri.fromFile(file), new PlaylistManager.PlaylistCallback() {
            @Override public void onSuccess(PlaylistEntity playlist) { done.set(playlist); }
            // Any import error is turned into an AssertionError that carries its message.
            @Override public void onError(String message) { throw new AssertionError(message); }
        });
        waitFor(() -> done.get() != null);
        // Returns the new playlist's id, which scopes the later channel query.
        return done.get().id;
    }

    private static PlaylistManager.PlaylistCallback callback(AtomicReference<String> error) {
        return new PlaylistManager.PlaylistCallback() {
            // A success is also written as a message, so waitFor returns on either outcome and the
            // assertion then shows "imported" instead of hanging.
            @Override public void onSuccess(PlaylistEntity playlist) { error.set("imported"); }
            @Override public void onError(String message) { error.set(message); }
        };
    }
}
