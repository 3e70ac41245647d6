/*
 * Picks a resolver for each server link and runs it off the main thread, delivering results back
 * on the Android main looper. Both resolvers share one OkHttpClient that has 15 s connect and 30 s
 * read timeouts and follows redirects, including those between http and https. resolveSync checks
 * for a doodstream URL before a vidhide one, so a URL matching both goes to the first. Every
 * successful result passes through enrichHeaders before it reaches a callback. resolve handles one
 * URL; resolveAll fans a list out over the same four-thread pool and waits for all of them
 * together on a thread of its own.
 */
package com.alvivex.itis.data.resolvers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.models.ResolvedStream;
import com.alvivex.itis.data.models.ServerLink;

import app.dispatch.DispatchRunnable;
import app.dispatch.TaskRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Orchestrator that resolves VOD server links to playable URLs.
 * Handles Doodstream and Vidhide providers.
 * All resolution happens on a background thread pool.
 */
public class VodResolverManager {

    private static final String TAG = "VodResolverManager";
    private final DoodstreamResolver doodstreamResolver;
    private final VidhideResolver vidhideResolver;
    private final ExecutorService executor;
    private final Handler mainHandler;

    public VodResolverManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        this.doodstreamResolver = new DoodstreamResolver(client);
        this.vidhideResolver = new VidhideResolver(client);
        // Shared by single resolution and the per-link tasks of batch resolution. A resolveAll
        // waits on its own thread, so waiting batches never hold these four threads.
        this.executor = Executors.newFixedThreadPool(4);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Copies the resolver's headers, which must be non-null, so the original map is left
     * unchanged. MagmaApiService live player headers are then added only for keys not already set,
     * so the User-Agent and Referer set by the resolver win. Accept and Accept-Language are always
     * overwritten, whatever their source.
     */
    private ResolvedStream enrichHeaders(ResolvedStream resolved) {
        Map<String, String> headers = new HashMap<>(resolved.getHeaders());
        MagmaApiService api = MagmaApiService.getInstanceIfAvailable();
        if (api != null && api.isReady()) {
            Map<String, String> cdnHeaders = api.getLivePlayerHeaders();
            for (Map.Entry<String, String> e : cdnHeaders.entrySet()) {
                if (!headers.containsKey(e.getKey())) {
                    headers.put(e.getKey(), e.getValue());
                }
            }
        }
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7");
        headers.put("Accept-Language", "es-419,es;q=0.9");
        return new ResolvedStream(resolved.getUrl(), headers);
    }

    /**
     * For each resolve call, one of these runs on the main thread; onError receives the exception
     * message, which may be null.
     */
    public interface ResolveCallback {
        void onResolved(ResolvedStream stream);
        void onError(String message);
    }

    public interface ResolveAllCallback {
        void onAllResolved(List<ResolvedServerLink> resolvedLinks);
    }

    /**
     * Pairs the input ServerLink with its enriched stream; the getters read through to the
     * ResolvedStream.
     */
    public static class ResolvedServerLink {
        private final ServerLink originalLink;
        private final ResolvedStream resolvedStream;

        public ResolvedServerLink(ServerLink originalLink, ResolvedStream resolvedStream) {
            this.originalLink = originalLink;
            this.resolvedStream = resolvedStream;
        }

        public String getPlayableUrl() { return resolvedStream.getUrl(); }
        public Map<String, String> getPlaybackHeaders() { return resolvedStream.getHeaders(); }
        public ServerLink getOriginalLink() { return originalLink; }
        public ResolvedStream getResolvedStream() { return resolvedStream; }
    }

    /**
     * Resolve a single VOD server link to a playable URL.
     */
    public void resolve(String serverUrl, ResolveCallback callback) {
        executor.execute(new TaskRunnable(this, serverUrl, callback, 14));
    }

    /**
     * The pool task of resolve; the outcome is posted to the main thread.
     */
    public static void resolveInBackground(VodResolverManager manager, String serverUrl, ResolveCallback callback) {
            try {
                // Any exception from resolving or enriching is caught below and reported through
                // onError instead of onResolved.
                ResolvedStream resolved = manager.enrichHeaders(manager.resolveSync(serverUrl));
                manager.mainHandler.post(new DispatchRunnable(16, callback, resolved));
            } catch (Exception e) {
                Log.e(TAG, "Resolution failed for: " + serverUrl, e);
                manager.mainHandler.post(new DispatchRunnable(17, callback, e));
            }
    }

    public static void deliverResolved(ResolveCallback callback, ResolvedStream stream) {
        callback.onResolved(stream);
    }

    public static void deliverError(ResolveCallback callback, Exception error) {
        callback.onError(error.getMessage());
    }

    /**
     * The results are the ResolvedServerLink list that resolveAllLinks collected.
     */
    @SuppressWarnings("unchecked")
    public static void deliverAllResolved(ResolveAllCallback callback, List results) {
        callback.onAllResolved((List<ResolvedServerLink>) results);
    }

    /**
     * Resolve all server links for an episode and return them in completion order.
     */
    public void resolveAll(List<ServerLink> links, ResolveAllCallback callback) {
        new Thread(new TaskRunnable(this, links, callback, 15)).start();
    }

    /**
     * The waiting task of resolveAll, on a thread of its own; the list holds the ServerLinks to
     * resolve.
     */
    @SuppressWarnings("unchecked")
    public static void resolveAllLinks(VodResolverManager manager, List serverLinks, ResolveAllCallback callback) {
            List<ServerLink> links = (List<ServerLink>) serverLinks;
            ExecutorService executor = manager.executor;
            List<ResolvedServerLink> results = new ArrayList<>();
            // There is one count per link, including links skipped for an empty URL, because
            // countDown sits in finally and runs even after the early return. An empty list gives
            // a zero count, so the callback gets an empty result at once.
            CountDownLatch latch = new CountDownLatch(links.size());

            for (ServerLink link : links) {
                executor.execute(() -> {
                    try {
                        String url = link.getUrl();
                        // Null or empty URLs are dropped without an error being logged.
                        if (url == null || url.isEmpty()) { return; }
                        Log.d(TAG, "Resolving: " + url + " | isDood=" + DoodstreamResolver.canHandle(url) + " | isVidhide=" + VidhideResolver.canHandle(url));
                        ResolvedStream raw = manager.resolveSync(url);
                        Log.d(TAG, "Resolver returned URL: " + raw.getUrl() + " headers=" + raw.getHeaders());
                        ResolvedStream stream = manager.enrichHeaders(raw);
                        // The per-link tasks run concurrently, so additions are serialised on the
                        // list, and entries end up in completion order.
                        synchronized (results) {
                            results.add(new ResolvedServerLink(link, stream));
                        }
                        Log.d(TAG, "✅ Resolved: " + url + " → " + stream.getUrl());
                    } catch (Exception e) {
                        Log.e(TAG, "❌ Failed to resolve: " + link.getUrl(), e);
                    } finally {
                        latch.countDown();
                    }
                });
            }

            try {
                // Waits at most 30 seconds. After that, or on an interrupt, it stops waiting and
                // posts a copy of whatever has been collected so far, as late tasks may still add.
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.w(TAG, "Resolution timeout");
            }

            Log.d(TAG, "Resolved " + results.size() + "/" + links.size() + " links");
            List<ResolvedServerLink> collected;
            synchronized (results) {
                collected = new ArrayList<>(results);
            }
            manager.mainHandler.post(new DispatchRunnable(18, callback, collected));
    }

    /**
     * Synchronous resolution — dispatches to the appropriate resolver.
     */
    private ResolvedStream resolveSync(String embedUrl) throws Exception {
        // The order of these checks decides which resolver gets a URL that matches both. URLs that
        // match neither throw a plain Exception, which resolve reports through onError and which
        // makes resolveAll drop that link.
        if (DoodstreamResolver.canHandle(embedUrl)) {
            Log.d(TAG, "Using Doodstream resolver");
            return doodstreamResolver.resolve(embedUrl);
        } else if (VidhideResolver.canHandle(embedUrl)) {
            Log.d(TAG, "Using Vidhide resolver");
            return vidhideResolver.resolve(embedUrl);
        } else {
            Log.w(TAG, "No resolver for: " + embedUrl + " — skipping");
            throw new Exception("Unsupported server: " + embedUrl);
        }
    }
}
