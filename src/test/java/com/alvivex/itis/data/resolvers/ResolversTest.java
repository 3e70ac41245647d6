/*
 * Tests the two VOD link resolvers and VodResolverManager against the local HTTPS backend.
 * DoodstreamResolver and VidhideResolver each turn an embed URL into a ResolvedStream, which holds
 * a playable URL plus the request headers it needs. fetch replays that URL with those headers and
 * expects 200, which proves the result works and not only that it is well formed.
 * VodResolverManager picks a resolver per link, and the manager tests record the callback's thread
 * to check that the outcome arrives on the main thread.
 */
package com.alvivex.itis.data.resolvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.models.ResolvedStream;
import com.alvivex.itis.data.models.ServerLink;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResolversTest extends AppTest {

    /**
     * One client serves both the resolvers and fetch.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Every resolver URL points at the backend's HTTPS port on 127.0.0.1.
     */
    private static String https(String path) {
        return "https://127.0.0.1:" + BackendServer.httpsPort() + path;
    }

    /** Status of a GET of the URL with the given stream's headers. */
    private int fetch(ResolvedStream stream) throws IOException {
        Request.Builder request = new Request.Builder().url(stream.getUrl());
        // Each of the stream's headers is copied onto the request, so a missing Referer or token
        // shows up as a status other than 200.
        stream.getHeaders().forEach(request::header);
        // try-with-resources closes the response; only the status code is read.
        try (Response response = client.newCall(request.build()).execute()) {
            return response.code();
        }
    }

    @Test
    public void canHandlePicksTheResolverByHost() {
        assertTrue(DoodstreamResolver.canHandle(https("/dood/e/dd101a")));
        assertFalse(VidhideResolver.canHandle(https("/dood/e/dd101a")));
        assertTrue(VidhideResolver.canHandle(https("/vidhide/v/vh101b")));
        assertFalse(DoodstreamResolver.canHandle(https("/vidhide/v/vh101b")));
        assertFalse(DoodstreamResolver.canHandle("https://example.org/e/abc"));
        assertFalse(VidhideResolver.canHandle("https://example.org/e/abc"));
    }

    @Test
    public void doodstreamFollowsPassMd5ToThePlayableFile() throws Exception {
        ResolvedStream stream = new DoodstreamResolver(client).resolve(https("/dood/e/dd101a"));

        // The resolved file sits under /cdn/dd101a/ and is followed by a word, a tilde and ten
        // word characters, with a 24-character token and a numeric expiry in the query.
        assertTrue(stream.getUrl(), stream.getUrl().matches(
                java.util.regex.Pattern.quote(https("/cdn/dd101a/")) + "\\w+~\\w{10}\\?token=\\w{24}&expiry=\\d+"));
        // The Referer uses the /d/ form of the id, although the input link used /e/.
        assertEquals(https("/d/dd101a"), stream.getHeaders().get("Referer"));
        assertEquals(200, fetch(stream));
    }

    @Test
    public void doodstreamShareLinkIsReadInItsEmbedForm() throws Exception {
        // A /f/ share link resolves too, to the same /cdn/ path for its own id.
        ResolvedStream stream = new DoodstreamResolver(client).resolve(https("/dood/f/dd103a"));

        assertTrue(stream.getUrl(), stream.getUrl().startsWith(https("/cdn/dd103a/")));
        assertEquals(200, fetch(stream));
    }

    @Test
    public void doodstreamPageWithoutPassMd5Fails() throws Exception {
        try {
            // The ddgone page has no pass_md5, so resolve must throw an IOException with exactly
            // this message rather than return a stream.
            new DoodstreamResolver(client).resolve(https("/dood/e/ddgone"));
            fail("resolved a page without pass_md5");
        } catch (IOException e) {
            assertEquals("Could not find pass_md5 in embed page", e.getMessage());
        }
    }

    @Test
    public void vidhideUnpacksTheHlsStream() throws Exception {
        ResolvedStream stream = new VidhideResolver(client).resolve(https("/vidhide/v/vh101b"));

        assertTrue(stream.getUrl(), stream.getUrl().matches(
                java.util.regex.Pattern.quote(https("/vh/vh101b/master.m3u8?t=")) + "\\w+"));
        // For this resolver the Referer is only the site root.
        assertEquals(https("/"), stream.getHeaders().get("Referer"));
        assertEquals(200, fetch(stream));
    }

    @Test
    public void vidhidePageWithoutPackedScriptIsReadAsItStandsOrFails() throws Exception {
        // vh5002 has no packed script but still yields a master playlist, while vhgone has neither
        // and must fail with the message below.
        ResolvedStream stream = new VidhideResolver(client).resolve(https("/vidhide/v/vh5002"));
        assertTrue(stream.getUrl(), stream.getUrl().startsWith(https("/vh/vh5002/master.m3u8?t=")));
        assertEquals(200, fetch(stream));

        try {
            new VidhideResolver(client).resolve(https("/vidhide/v/vhgone"));
            fail("resolved a page without a packed script");
        } catch (IOException e) {
            assertEquals("Could not find packed JS block in embed page", e.getMessage());
        }
    }

    @Test
    public void managerResolvesOneLinkOnTheMainThreadWithLiveHeadersAdded() throws Exception {
        // The config is loaded first because the manager adds the live player headers it provides.
        MagmaApiService api = loadConfig();
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // Both callback branches record their thread, so delivery on the wrong thread shows even
        // when resolution fails.
        new VodResolverManager().resolve(https("/vidhide/v/vh102a"), new VodResolverManager.ResolveCallback() {
            @Override public void onResolved(ResolvedStream stream) { thread.set(Thread.currentThread()); result.set(stream); }
            @Override public void onError(String message) { thread.set(Thread.currentThread()); result.set(message); }
        });
        waitFor(() -> result.get() != null);

        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        ResolvedStream stream = (ResolvedStream) result.get();
        assertTrue(stream.getUrl(), stream.getUrl().startsWith(https("/vh/vh102a/master.m3u8")));
        assertEquals(https("/"), stream.getHeaders().get("Referer"));
        // Besides the resolver's Referer, the stream must carry X-Hash from the live player
        // headers and a fixed Accept-Language.
        assertEquals(api.getLivePlayerHeaders().get("X-Hash"), stream.getHeaders().get("X-Hash"));
        assertEquals("es-419,es;q=0.9", stream.getHeaders().get("Accept-Language"));
    }

    @Test
    public void managerReportsAnUnsupportedLink() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        // No resolver accepts example.org, so the error message names the whole URL.
        new VodResolverManager().resolve("https://example.org/e/abc", new VodResolverManager.ResolveCallback() {
            @Override public void onResolved(ResolvedStream stream) { fail("resolved"); }
            @Override public void onError(String message) { error.set(message); }
        });
        waitFor(() -> error.get() != null);

        assertEquals("Unsupported server: https://example.org/e/abc", error.get());
    }

    @Test
    public void managerResolvesAllLinksOfAMovieAndDropsTheFailures() throws Exception {
        MagmaApiService api = loadConfig();
        // Fetches the server links of movie 101 and copies them into an ArrayList so that one more
        // link can be appended.
        Object links = delivered(callback -> api.getVodLinks(101, callback));
        @SuppressWarnings("unchecked")
        List<ServerLink> all = new ArrayList<>((List<ServerLink>) links);
        // This added link points at a page without pass_md5, so it fails to resolve and must be
        // dropped from the result.
        all.add(new com.google.gson.Gson().fromJson("{\"name\":\"Gone\",\"url\":\"" + https("/dood/e/ddgone") + "\"}", ServerLink.class));
        AtomicReference<List<VodResolverManager.ResolvedServerLink>> resolved = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        new VodResolverManager().resolveAll(all, list -> { thread.set(Thread.currentThread()); resolved.set(list); });
        waitFor(() -> resolved.get() != null);

        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        List<String> urls = new ArrayList<>();
        for (VodResolverManager.ResolvedServerLink link : resolved.get()) urls.add(link.getOriginalLink().getName() + " " + link.getPlayableUrl());
        // The strings are sorted so the check does not depend on the order in which results come
        // back.
        urls.sort(null);
        // Only Server 1 and Server 2 come back; the failing "Gone" link is left out of the list
        // rather than reported.
        assertEquals(urls.toString(), 2, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith("Server 1 " + https("/cdn/dd101a/")));
        assertTrue(urls.get(1), urls.get(1).startsWith("Server 2 " + https("/vh/vh101b/master.m3u8")));
    }

}
