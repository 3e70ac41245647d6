/*
 * Runs PlayerActivity under Robolectric for each way it gets a stream. A direct URL comes with
 * headers handed over in a static field. A live channel's tokened URL is fetched using the
 * config's headers. An embed URL is resolved by VodResolverManager, with the URL itself as the
 * fallback. created stops after onCreate so the loading overlay can be read before any reply
 * arrives, shown runs the rest of the lifecycle, and waitReady waits until the player is ready or
 * has failed. Each controller is kept in opened and torn down after its test.
 */
package com.alvivex.itis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.hls.HlsManifest;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.data.MagmaApiService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import backend.BackendServer;

public class PlayerActivityTest extends AppTest {

    /**
     * Holds every controller built in a test, so that closePlayers can tear each one down.
     */
    private final List<ActivityController<PlayerActivity>> opened = new ArrayList<>();

    /** Closes the players so that none keeps loading after its test. */
    @After
    public void closePlayers() {
        // Each activity is taken through pause, stop and destroy, in lifecycle order.
        for (ActivityController<PlayerActivity> controller : opened) controller.pause().stop().destroy();
    }

    /**
     * base is the backend's plain HTTP address, while https targets its TLS port, which the embed
     * resolvers use.
     */
    private String http(String path) {
        return base + path;
    }

    private static String https(String path) {
        return "https://127.0.0.1:" + BackendServer.httpsPort() + path;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
    }

    /** Fetches the remote config as the splash screen does, so that MagmaApiService knows the backend. */

    private PlayerActivity play(Intent intent) {
        return shown(created(intent));
    }

    /** The activity just after onCreate, before the main looper has run any reply. */
    private ActivityController<PlayerActivity> created(Intent intent) {
        // Only create() runs, so assertions can see the screen before the main looper delivers any
        // result.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        opened.add(controller);
        return controller;
    }

    private static PlayerActivity shown(ActivityController<PlayerActivity> controller) {
        // Runs the remaining lifecycle steps up to a visible activity and returns the activity
        // itself.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static void waitReady(PlayerActivity activity) throws Exception {
        // The wait ends on either state so that a failed load stops it at once, and the next line
        // then shows the player error instead of a timeout.
        waitFor(() -> activity.player != null && (activity.player.getPlaybackState() == Player.STATE_READY
                || activity.player.getPlayerError() != null));
        assertNull(activity.player.getPlayerError());
    }

    private static String playing(PlayerActivity activity) {
        // Returns the URI of the media item actually loaded, which differs from the intent's extra
        // when a token or a resolver supplied it.
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void directUrlPlaysAsGivenWithTitleForThreeSeconds() throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "https://example.org/");
        // The headers are set before the activity starts, as the detail screens do; creating the
        // activity takes them and clears the field, which is checked just below.
        PlayerActivity.preResolvedHeaders = headers;
        String url = http("/hls/public-news.m3u8");
        PlayerActivity activity = play(intent().putExtra("direct_url", url).putExtra("title", "Public News"));

        assertNull(PlayerActivity.preResolvedHeaders);
        assertEquals(View.VISIBLE, activity.channelInfoOverlay.getVisibility());
        assertEquals("Public News", activity.channelName.getText().toString());
        waitReady(activity);
        assertEquals(url, playing(activity));
        // An HLS manifest shows that the .m3u8 was played as HLS and not as a plain file.
        assertTrue(activity.player.getCurrentManifest() instanceof HlsManifest);
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());
        // The title overlay stays up for three seconds and is hidden once that time has passed.
        idle(3000);
        assertEquals(View.GONE, activity.channelInfoOverlay.getVisibility());
    }

    @Test
    public void liveChannelPlaysTokenedUrlWithLiveHeaders() throws Exception {
        loadConfig();
        // type 1 with stream_id 11 asks for a live channel, whose URL comes from a token request.
        ActivityController<PlayerActivity> controller = created(intent().putExtra("type", 1).putExtra("stream_id", 11)
                .putExtra("title", "Demo News 24").putExtra("icon_url", http("/img/live_11.png")));
        PlayerActivity activity = controller.get();

        // Right after onCreate the loading overlay and the channel name are already shown, before
        // the token reply arrives.
        assertEquals(View.VISIBLE, activity.loadingOverlay.getVisibility());
        assertEquals("Loading channel...", activity.loadingText.getText().toString());
        assertEquals("Demo News 24", activity.channelName.getText().toString());
        shown(controller);
        // The stand-in serves the live playlist and its segments only with a valid token and the
        // config's player headers.
        waitReady(activity);
        // The played URL is the tokened one for stream 11, not anything taken from the intent.
        assertTrue(playing(activity), playing(activity).startsWith(http("/live/11.m3u8?token=")));
        assertTrue(activity.player.getCurrentManifest() instanceof HlsManifest);
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());
    }

    @Test
    public void embedUrlPlaysTheResolvedStream() throws Exception {
        ActivityController<PlayerActivity> controller = created(intent().putExtra("embed_url", https("/dood/e/dd101a")));
        PlayerActivity activity = controller.get();

        // For an embed URL, the loading text says the link is being resolved first.
        assertEquals("Resolving video link...", activity.loadingText.getText().toString());
        assertEquals(View.VISIBLE, activity.loadingOverlay.getVisibility());
        shown(controller);
        waitReady(activity);
        // The dood embed resolves to its /cdn/ file.
        assertTrue(playing(activity), playing(activity).startsWith(https("/cdn/dd101a/")));
        // Progressive, not HLS: no manifest.
        assertNull(activity.player.getCurrentManifest());
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());
    }

    @Test
    public void unresolvableEmbedUrlFallsBackToTheUrlItself() throws Exception {
        // An mp3 on the plain HTTP backend matches no resolver.
        String url = http("/media/open-movie.mp3");
        PlayerActivity activity = play(intent().putExtra("embed_url", url));

        waitFor(() -> activity.player != null);
        // The resolver failure appears as a toast, yet playback goes on with the embed URL as
        // given.
        assertEquals("Resolution failed: Unsupported server: " + url, ShadowToast.getTextOfLatestToast());
        waitReady(activity);
        assertEquals(url, playing(activity));
    }

    @Test
    public void withoutAnyUrlTheActivityCloses() {
        // With no direct_url, embed_url or live type, the activity shows a toast and finishes.
        PlayerActivity activity = play(intent());

        assertEquals("No video URL provided", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveTokenFailureShowsItAndCloses() throws Exception {
        loadConfig();
        // The backend answers 404 for stream 99's token, so the activity shows the status, hides
        // the loading overlay and finishes without ever creating a player.
        PlayerActivity activity = play(intent().putExtra("type", 1).putExtra("stream_id", 99));

        waitFor(activity::isFinishing);
        assertEquals("Failed to get stream: HTTP 404", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());
        assertNull(activity.player);
    }

    @Test
    public void playerErrorShowsToast() throws Exception {
        // A file missing from the backend makes the player itself fail, which is reported as a
        // toast.
        PlayerActivity activity = play(intent().putExtra("direct_url", http("/media/no-such-file.mp3")));

        waitFor(() -> activity.player.getPlayerError() != null);
        assertEquals("Playback error: Source error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveHeadersGoOnlyToTheStreamHost() throws Exception {
        MagmaApiService api = loadConfig();
        // Gets a tokened URL for stream 12, the same kind of URL the live player opens.
        Object url = delivered(callback -> api.generateStreamToken(12, callback));
        DataSpec live = new DataSpec(Uri.parse((String) url));
        Map<String, String> headers = api.getLivePlayerHeaders();

        DataSource toStreamHost = new HeaderDataSourceFactory("127.0.0.1", headers).createDataSource();
        toStreamHost.open(live);
        toStreamHost.close();
        // A factory bound to a different host leaves the headers off, so the backend refuses the
        // request with 403, which surfaces as InvalidResponseCodeException.
        DataSource toOtherHost = new HeaderDataSourceFactory("cdn.example.org", headers).createDataSource();
        try {
            toOtherHost.open(live);
            fail("opened without the live headers");
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            assertEquals(403, e.responseCode);
        }
    }
}
