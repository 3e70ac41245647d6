/*
 * Stand-in for the app's outside servers, on this machine only: the remote config service, the
 * content backend that MagmaApiService calls (an Xtream-like player_api.php), the playlist hosts
 * for the URL and Xtream imports, the media hosts (HLS playlists and media files) and, over TLS on
 * a second port, the video hosts whose pages DoodstreamResolver and VidhideResolver read.
 * JDK only (com.sun.net.httpserver). Every answer is computed from the request and the data file
 * stubs/backend/data.json (or the file that -Dbackend.data names), which is read again when it
 * changes.
 *
 * Run: java backend.BackendServer [httpPort [httpsPort]]   (defaults 8089 and 8443)
 * In a test: BackendServer.start(); ... BackendServer.stop();
 * Config variants: BackendServer.setVariant("maintenance"), GET /settings?variant=maintenance or
 * -Dbackend.variant=maintenance; several names may be joined by commas, an empty value resets.
 * The TLS certificate is server.p12 beside the data file; clients trust it through
 * -Djavax.net.ssl.trustStore=stubs/backend/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    public static final int DEFAULT_HTTP_PORT = 8089;
    public static final int DEFAULT_HTTPS_PORT = 8443;
    public static final String STORE_PASSWORD = "changeit";

    private static HttpServer httpServer;
    private static HttpsServer httpsServer;
    private static ExecutorService executor;
    private static volatile List<String> variants = parseVariants(System.getProperty("backend.variant", ""));

    private static File dataFile;
    private static long dataStamp = -1;
    private static Map<String, Object> data;

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTP_PORT;
        int https = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_HTTPS_PORT;
        start(http, https);
        System.out.println("Backend stand-in on http://127.0.0.1:" + httpPort()
                + " and https://127.0.0.1:" + httpsPort() + " (data " + dataFile + ")");
    }

    public static synchronized void start() throws IOException {
        start(DEFAULT_HTTP_PORT, DEFAULT_HTTPS_PORT);
    }

    /**
     * Starts both listeners on 127.0.0.1; port 0 picks a free port. Does nothing when running.
     */
    public static synchronized void start(int http, int https) throws IOException {
        if (httpServer != null) return;
        dataFile = new File(System.getProperty("backend.data", "stubs/backend/data.json")).getAbsoluteFile();
        loadData();
        SSLContext ssl = sslContext(new File(dataFile.getParentFile(), "server.p12"));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", http), 0);
        httpServer.createContext("/", BackendServer::handle);
        httpServer.setExecutor(executor);
        httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", https), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        httpsServer.createContext("/", BackendServer::handle);
        httpsServer.setExecutor(executor);
        httpServer.start();
        httpsServer.start();
    }

    public static synchronized void stop() {
        if (httpServer == null) return;
        httpServer.stop(0);
        httpsServer.stop(0);
        executor.shutdownNow();
        httpServer = null;
        httpsServer = null;
        executor = null;
    }

    public static synchronized int httpPort() {
        return httpServer.getAddress().getPort();
    }

    public static synchronized int httpsPort() {
        return httpsServer.getAddress().getPort();
    }

    /**
     * Chooses the config variants (names under "variants" in the data file) merged over the base
     * config, in order; no names gives the base config.
     */
    public static void setVariant(String... names) {
        List<String> list = new ArrayList<>();
        for (String n : names) list.addAll(parseVariants(n));
        variants = list;
    }

    private static List<String> parseVariants(String value) {
        List<String> list = new ArrayList<>();
        if (value == null) return list;
        for (String n : value.split(",")) {
            if (!n.trim().isEmpty()) list.add(n.trim());
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> loadData() throws IOException {
        long stamp = dataFile.lastModified();
        if (data == null || stamp != dataStamp) {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            data = (Map<String, Object>) Json.parse(text);
            dataStamp = stamp;
        }
        return data;
    }

    private static SSLContext sslContext(File keyStoreFile) throws IOException {
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load " + keyStoreFile, e);
        }
    }

    // ---------------------------------------------------------------- request handling

    /**
     * One request: the parsed data, the query and the helpers that build addresses on this
     * server as the client reached it.
     */
    private static final class Req {
        final HttpExchange ex;
        final Map<String, Object> data;
        final String path;
        final Map<String, String> query;
        final boolean tls;

        Req(HttpExchange ex, Map<String, Object> data) {
            this.ex = ex;
            this.data = data;
            this.path = ex.getRequestURI().getRawPath();
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.tls = ex instanceof com.sun.net.httpserver.HttpsExchange;
        }

        String q(String key) {
            return query.get(key);
        }

        String hostName() {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) return "127.0.0.1";
            int colon = host.lastIndexOf(':');
            return colon > 0 && !host.endsWith("]") ? host.substring(0, colon) : host;
        }

        /** Base address of this server as the client reached it, e.g. http://127.0.0.1:8089 */
        String base() {
            return (tls ? "https://" : "http://") + hostName() + ":" + ex.getLocalAddress().getPort();
        }

        String httpBase() {
            return "http://" + hostName() + ":" + httpPort();
        }

        String tlsBase() {
            return "https://" + hostName() + ":" + httpsPort();
        }
    }

    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, loadData());
            route(r);
        } catch (HttpError e) {
            send(ex, e.code, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static final Pattern LIVE_TOKEN = Pattern.compile("^/live/(\\d+)\\.m3u8$");
    private static final Pattern LIVE_TOKEN_SEG = Pattern.compile("^/live/(\\d+)/(\\d+)\\.mp3$");
    private static final Pattern LIVE_ACCOUNT = Pattern.compile("^/live/([^/]+)/([^/]+)/(\\d+)\\.m3u8$");
    private static final Pattern LIVE_ACCOUNT_SEG = Pattern.compile("^/live/([^/]+)/([^/]+)/(\\d+)/(\\d+)\\.mp3$");
    private static final Pattern MOVIE_FILE = Pattern.compile("^/(movie|series)/([^/]+)/([^/]+)/(\\d+)\\.(\\w+)$");
    private static final Pattern PLAYLIST = Pattern.compile("^/playlists/([\\w-]+)\\.m3u8?$");
    private static final Pattern HLS = Pattern.compile("^/hls/([\\w-]+)\\.m3u8$");
    private static final Pattern HLS_SEG = Pattern.compile("^/hls/([\\w-]+)/(\\d+)\\.mp3$");
    private static final Pattern MEDIA = Pattern.compile("^/media/([\\w-]+)\\.mp3$");
    private static final Pattern IMAGE = Pattern.compile("^/img/([\\w-]+)\\.png$");
    private static final Pattern VIDHIDE_PAGE = Pattern.compile("^/vidhide/v/([A-Za-z0-9]+)$");
    private static final Pattern VIDHIDE_HLS = Pattern.compile("^/vh/([A-Za-z0-9]+)/master\\.m3u8$");
    private static final Pattern VIDHIDE_SEG = Pattern.compile("^/vh/([A-Za-z0-9]+)/(\\d+)\\.mp3$");
    private static final Pattern DOOD_PAGE = Pattern.compile("^(?:/[\\w-]+)*/[ed]/([A-Za-z0-9]+)$");
    private static final Pattern DOOD_PASS = Pattern.compile("^/pass_md5/([A-Za-z0-9]+)-([A-Za-z0-9]+)/([A-Za-z0-9]+)$");
    private static final Pattern DOOD_CDN = Pattern.compile("^/cdn/([A-Za-z0-9]+)/([A-Za-z0-9]+)~([A-Za-z0-9]*)$");

    private static void route(Req r) throws IOException {
        String p = r.path;
        Matcher m;
        if (p.equals("/config.json")) { config(r); return; }
        if (p.equals("/settings")) { settings(r); return; }
        if (p.equals("/player_api.php")) { playerApi(r); return; }
        if (p.equals("/get.php")) { xtreamPlaylist(r); return; }
        if ((m = PLAYLIST.matcher(p)).matches()) { publicPlaylist(r, m.group(1)); return; }
        if ((m = LIVE_TOKEN.matcher(p)).matches()) { liveByToken(r, m.group(1), null); return; }
        if ((m = LIVE_TOKEN_SEG.matcher(p)).matches()) { liveByToken(r, m.group(1), m.group(2)); return; }
        if ((m = LIVE_ACCOUNT.matcher(p)).matches()) { liveByAccount(r, m.group(1), m.group(2), m.group(3), null); return; }
        if ((m = LIVE_ACCOUNT_SEG.matcher(p)).matches()) { liveByAccount(r, m.group(1), m.group(2), m.group(3), m.group(4)); return; }
        if ((m = MOVIE_FILE.matcher(p)).matches()) { accountFile(r, m.group(1), m.group(2), m.group(3), m.group(4), m.group(5)); return; }
        if ((m = HLS.matcher(p)).matches()) { publicHls(r, m.group(1)); return; }
        if ((m = HLS_SEG.matcher(p)).matches()) { publicHlsSegment(r, m.group(1), m.group(2)); return; }
        if ((m = MEDIA.matcher(p)).matches()) { publicMedia(r, m.group(1)); return; }
        // Any name under /img answers 200 here, where a real image host returns 404 for a picture
        // it does not have.
        if ((m = IMAGE.matcher(p)).matches()) { send(r.ex, 200, "image/png", png(m.group(1))); return; }
        if ((m = VIDHIDE_PAGE.matcher(p)).matches()) { vidhidePage(r, m.group(1)); return; }
        if ((m = VIDHIDE_HLS.matcher(p)).matches()) { vidhideHls(r, m.group(1)); return; }
        if ((m = VIDHIDE_SEG.matcher(p)).matches()) { vidhideSegment(r, m.group(1), m.group(2)); return; }
        if ((m = DOOD_PASS.matcher(p)).matches()) { doodPass(r, m.group(1), m.group(2), m.group(3)); return; }
        if ((m = DOOD_CDN.matcher(p)).matches()) { doodCdn(r, m.group(1), m.group(2)); return; }
        if ((m = DOOD_PAGE.matcher(p)).matches()) { doodPage(r, m.group(1)); return; }
        throw new HttpError(404, "Not found: " + p);
    }

    // ---------------------------------------------------------------- config

    @SuppressWarnings("unchecked")
    private static void config(Req r) throws IOException {
        Map<String, Object> config = (Map<String, Object>) Json.copy(r.data.get("config"));
        List<String> chosen = r.q("variant") != null ? parseVariants(r.q("variant")) : variants;
        Map<String, Object> all = map(r.data.get("variants"));
        for (String name : chosen) {
            if (!all.containsKey(name)) throw new HttpError(400, "Unknown variant: " + name);
            Json.merge(config, map(all.get(name)));
        }
        Map<String, Object> backend = map(config.get("backend"));
        backend.put("url", r.httpBase());
        config.put("backend", backend);
        sendJson(r, config);
    }

    private static void settings(Req r) throws IOException {
        if (r.q("variant") != null) {
            List<String> chosen = parseVariants(r.q("variant"));
            for (String name : chosen) {
                if (!map(r.data.get("variants")).containsKey(name)) throw new HttpError(400, "Unknown variant: " + name);
            }
            variants = chosen;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("variant", new ArrayList<Object>(variants));
        out.put("variants", new ArrayList<Object>(map(r.data.get("variants")).keySet()));
        sendJson(r, out);
    }

    // ---------------------------------------------------------------- player_api.php

    private static void playerApi(Req r) throws IOException {
        if (!validAccount(r.data, r.q("username"), r.q("password"))) {
            Map<String, Object> refused = new LinkedHashMap<>();
            refused.put("user_info", map1("auth", 0L));
            sendJson(r, 401, refused);
            return;
        }
        String action = r.q("action") == null ? "" : r.q("action");
        String category = r.q("category_id");
        switch (action) {
            case "":
                Map<String, Object> info = new LinkedHashMap<>();
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("username", r.q("username"));
                user.put("auth", 1L);
                user.put("status", "Active");
                info.put("user_info", user);
                info.put("server_info", map1("url", r.httpBase()));
                sendJson(r, info);
                return;
            case "get_live_categories":
                sendJson(r, r.data.get("live_categories"));
                return;
            case "get_vod_categories":
                sendJson(r, r.data.get("vod_categories"));
                return;
            case "get_series_categories":
                sendJson(r, r.data.get("series_categories"));
                return;
            case "get_live_streams": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : filter(list(r.data.get("live_streams")), category)) {
                    Map<String, Object> copy = map(Json.copy(s));
                    copy.put("stream_icon", absolute(r, str(copy.get("stream_icon"))));
                    out.add(copy);
                }
                sendJson(r, out);
                return;
            }
            case "get_vod_streams": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : filter(list(r.data.get("vod_streams")), category)) {
                    Map<String, Object> copy = map(Json.copy(s));
                    copy.remove("links");
                    out.add(copy);
                }
                sendJson(r, out);
                return;
            }
            case "get_series": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : filter(list(r.data.get("series")), category)) {
                    Map<String, Object> copy = map(Json.copy(s));
                    copy.remove("seasons");
                    out.add(copy);
                }
                sendJson(r, out);
                return;
            }
            case "get_vod_info":
                sendJson(r, vodInfo(r, requireId(r, "vod_id")));
                return;
            case "get_vod_links":
                sendJson(r, vodLinks(r, requireId(r, "vod_id")));
                return;
            case "get_series_info":
                sendJson(r, seriesInfo(r, requireId(r, "series_id")));
                return;
            case "get_stream_token":
                sendJson(r, streamToken(r, requireId(r, "stream_id")));
                return;
            default:
                throw new HttpError(400, "Unknown action: " + action);
        }
    }

    private static String requireId(Req r, String key) {
        String id = r.q(key);
        if (id == null || !id.matches("-?\\d+")) throw new HttpError(400, "Missing or bad " + key);
        return id;
    }

    /**
     * Items whose category_id, or one of whose category_ids / categories_ids, equals the
     * category; a null or empty category keeps every item.
     */
    private static List<Map<String, Object>> filter(List<Object> items, String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> item = map(o);
            if (category == null || category.isEmpty() || inCategory(item, category)) out.add(item);
        }
        return out;
    }

    private static boolean inCategory(Map<String, Object> item, String category) {
        if (category.equals(str(item.get("category_id")))) return true;
        Object ids = item.get("category_ids");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) if (category.equals(str(id))) return true;
        }
        String plural = str(item.get("categories_ids"));
        if (plural != null) {
            for (String id : plural.split(",")) if (category.equals(id.trim())) return true;
        }
        return false;
    }

    private static Map<String, Object> findBy(List<Object> items, String key, String id) {
        for (Object o : items) {
            Map<String, Object> item = map(o);
            if (id.equals(str(item.get(key)))) return item;
        }
        return null;
    }

    private static Map<String, Object> vodInfo(Req r, String id) {
        Map<String, Object> vod = findBy(list(r.data.get("vod_streams")), "stream_id", id);
        if (vod == null) throw new HttpError(404, "No movie " + id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", vod.get("name"));
        info.put("movie_image", vod.get("stream_icon"));
        info.put("plot", vod.get("plot"));
        info.put("cast", vod.get("cast"));
        info.put("director", vod.get("director"));
        info.put("genre", vod.get("genre"));
        info.put("releasedate", vod.get("release_date"));
        info.put("rating", vod.get("rating"));
        info.put("duration", vod.get("duration"));
        Map<String, Object> movieData = new LinkedHashMap<>();
        movieData.put("stream_id", vod.get("stream_id"));
        movieData.put("name", vod.get("name"));
        movieData.put("category_id", vod.get("category_id"));
        movieData.put("container_extension", vod.get("container_extension"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("info", info);
        out.put("movie_data", movieData);
        return out;
    }

    /**
     * The links of the movie or episode with this id, each with the URL of its video host on the
     * TLS port.
     */
    private static List<Object> vodLinks(Req r, String id) {
        Map<String, Object> owner = findBy(list(r.data.get("vod_streams")), "stream_id", id);
        if (owner == null) owner = findEpisode(r.data, id);
        if (owner == null) throw new HttpError(404, "No movie or episode " + id);
        List<Object> out = new ArrayList<>();
        for (Object o : list(owner.get("links"))) {
            Map<String, Object> link = map(Json.copy(o));
            link.put("url", hostUrl(r, str(link.remove("host")), str(link.remove("file"))));
            out.add(link);
        }
        return out;
    }

    private static String hostUrl(Req r, String host, String file) {
        // Both video hosts are served by this one TLS listener under /dood and /vidhide, whereas
        // the real hosts are separate sites on their own domains.
        if ("dood".equals(host)) return r.tlsBase() + "/dood/e/" + file;
        if ("vidhide".equals(host)) return r.tlsBase() + "/vidhide/v/" + file;
        return r.httpBase() + "/media/" + file + ".mp3";
    }

    private static Map<String, Object> findEpisode(Map<String, Object> data, String id) {
        for (Object s : list(data.get("series"))) {
            for (Object season : map(map(s).get("seasons")).values()) {
                Map<String, Object> ep = findBy(list(season), "id", id);
                if (ep != null) return ep;
            }
        }
        return null;
    }

    private static Map<String, Object> seriesInfo(Req r, String id) {
        Map<String, Object> series = findBy(list(r.data.get("series")), "series_id", id);
        if (series == null) throw new HttpError(404, "No series " + id);
        Map<String, Object> info = map(Json.copy(series));
        Map<String, Object> seasons = map(info.remove("seasons"));
        List<Object> seasonList = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : seasons.entrySet()) {
            List<Object> eps = new ArrayList<>();
            for (Object o : list(e.getValue())) {
                Map<String, Object> ep = map(o);
                ep.remove("links");
                ep.remove("seconds");
                ep.put("season", Long.parseLong(e.getKey()));
                eps.add(ep);
            }
            episodes.put(e.getKey(), eps);
            Map<String, Object> season = new LinkedHashMap<>();
            season.put("season_number", Long.parseLong(e.getKey()));
            season.put("name", "Season " + e.getKey());
            season.put("episode_count", (long) eps.size());
            seasonList.add(season);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("info", info);
        out.put("seasons", seasonList);
        out.put("episodes", episodes);
        return out;
    }

    /**
     * A token for one live stream: expiry second and an HMAC over stream id and expiry.
     */
    private static Map<String, Object> streamToken(Req r, String id) {
        if (findBy(list(r.data.get("live_streams")), "stream_id", id) == null) {
            throw new HttpError(404, "No live stream " + id);
        }
        long ttl = num(r.data.get("token_ttl_seconds"), 3600);
        long expires = System.currentTimeMillis() / 1000 + ttl;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("stream_id", Long.parseLong(id));
        out.put("token", expires + "." + hmac(r.data, "live:" + id + ":" + expires));
        out.put("expires", expires);
        return out;
    }

    private static void checkLiveToken(Req r, String id) {
        String token = r.q("token");
        if (token == null) throw new HttpError(403, "Missing token");
        int dot = token.indexOf('.');
        if (dot <= 0) throw new HttpError(403, "Bad token");
        long expires;
        try {
            expires = Long.parseLong(token.substring(0, dot));
        } catch (NumberFormatException e) {
            throw new HttpError(403, "Bad token");
        }
        if (!token.substring(dot + 1).equals(hmac(r.data, "live:" + id + ":" + expires))) {
            throw new HttpError(403, "Bad token");
        }
        if (expires < System.currentTimeMillis() / 1000) throw new HttpError(403, "Token expired");
    }

    /** Live media by token also asks for the player headers that the config gives the app. */
    private static void checkPlayerHeaders(Req r) {
        for (Map.Entry<String, Object> h : map(map(map(r.data.get("config")).get("backend")).get("player_headers")).entrySet()) {
            if (!String.valueOf(h.getValue()).equals(r.ex.getRequestHeaders().getFirst(h.getKey()))) {
                throw new HttpError(403, "Missing or wrong header " + h.getKey());
            }
        }
    }

    // ---------------------------------------------------------------- live, files, playlists

    private static void liveByToken(Req r, String id, String seq) throws IOException {
        checkLiveToken(r, id);
        checkPlayerHeaders(r);
        if (findBy(list(r.data.get("live_streams")), "stream_id", id) == null) throw new HttpError(404, "No live stream " + id);
        String query = "?token=" + r.q("token");
        if (seq == null) {
            sendLivePlaylist(r, id + "/", query);
        } else {
            sendSegment(r, Long.parseLong(seq));
        }
    }

    private static void liveByAccount(Req r, String user, String pass, String id, String seq) throws IOException {
        if (!validAccount(r.data, user, pass)) throw new HttpError(401, "Invalid credentials");
        if (findBy(list(r.data.get("live_streams")), "stream_id", id) == null) throw new HttpError(404, "No live stream " + id);
        if (seq == null) {
            sendLivePlaylist(r, id + "/", "");
        } else {
            sendSegment(r, Long.parseLong(seq));
        }
    }

    /**
     * A live media playlist: the last three segments of a clock that ticks once a segment.
     */
    private static void sendLivePlaylist(Req r, String prefix, String query) throws IOException {
        long segSeconds = num(r.data.get("segment_seconds"), 4);
        // The segment list comes from the wall clock alone: with 4-second segments at second 1000
        // it lists segments 248 to 250, where a real live source lists segments as its encoder
        // produces them.
        long now = System.currentTimeMillis() / 1000 / segSeconds;
        long first = Math.max(0, now - 2);
        StringBuilder sb = new StringBuilder();
        sb.append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(segSeconds).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (long s = first; s <= now; s++) {
            sb.append("#EXTINF:").append(segSeconds).append(".0,\n").append(prefix).append(s).append(".mp3").append(query).append('\n');
        }
        sendText(r, 200, "application/vnd.apple.mpegurl", sb.toString());
    }

    private static void sendSegment(Req r, long seq) throws IOException {
        long segSeconds = num(r.data.get("segment_seconds"), 4);
        send(r.ex, 200, "audio/mpeg", segment(seq * segSeconds, segSeconds));
    }

    private static void accountFile(Req r, String kind, String user, String pass, String id, String ext) throws IOException {
        if (!validAccount(r.data, user, pass)) throw new HttpError(401, "Invalid credentials");
        Map<String, Object> item = "movie".equals(kind)
                ? findBy(list(r.data.get("vod_streams")), "stream_id", id)
                : findEpisode(r.data, id);
        if (item == null || !ext.equals(str(item.get("container_extension")))) throw new HttpError(404, "No " + kind + " " + id + "." + ext);
        send(r.ex, 200, "audio/mpeg", mp3(num(item.get("seconds"), 10)));
    }

    private static boolean validAccount(Map<String, Object> data, String user, String pass) {
        if (user == null || pass == null) return false;
        for (Object o : list(data.get("accounts"))) {
            Map<String, Object> a = map(o);
            if (user.equals(str(a.get("username"))) && pass.equals(str(a.get("password")))) return true;
        }
        return false;
    }

    /**
     * The Xtream playlist: every live stream, movie and episode of the data, with addresses that
     * carry the account; wrong credentials are refused.
     */
    private static void xtreamPlaylist(Req r) throws IOException {
        String user = r.q("username");
        String pass = r.q("password");
        if (!validAccount(r.data, user, pass)) throw new HttpError(401, "Invalid credentials");
        String type = r.q("type") == null ? "m3u" : r.q("type");
        if (!type.equals("m3u") && !type.equals("m3u_plus")) throw new HttpError(400, "Unknown type: " + type);
        boolean plus = type.equals("m3u_plus");
        String account = user + "/" + pass + "/";
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        Map<String, String> liveGroups = categoryNames(r.data.get("live_categories"));
        for (Object o : list(r.data.get("live_streams"))) {
            Map<String, Object> s = map(o);
            extinf(sb, plus, str(s.get("epg_channel_id")), str(s.get("name")), absolute(r, str(s.get("stream_icon"))),
                    liveGroups.get(str(s.get("category_id"))));
            sb.append(r.httpBase()).append("/live/").append(account).append(str(s.get("stream_id"))).append(".m3u8\n");
        }
        Map<String, String> vodGroups = categoryNames(r.data.get("vod_categories"));
        for (Object o : list(r.data.get("vod_streams"))) {
            Map<String, Object> s = map(o);
            extinf(sb, plus, "", str(s.get("name")), absolute(r, str(s.get("stream_icon"))), vodGroups.get(str(s.get("category_id"))));
            sb.append(r.httpBase()).append("/movie/").append(account).append(str(s.get("stream_id")))
                    .append('.').append(str(s.get("container_extension"))).append('\n');
        }
        Map<String, String> seriesGroups = categoryNames(r.data.get("series_categories"));
        for (Object o : list(r.data.get("series"))) {
            Map<String, Object> series = map(o);
            for (Map.Entry<String, Object> season : map(series.get("seasons")).entrySet()) {
                for (Object e : list(season.getValue())) {
                    Map<String, Object> ep = map(e);
                    String name = String.format("%s S%02dE%02d", str(series.get("name")),
                            Integer.parseInt(season.getKey()), num(ep.get("episode_num"), 0));
                    extinf(sb, plus, "", name, absolute(r, str(series.get("cover"))), seriesGroups.get(str(series.get("category_id"))));
                    sb.append(r.httpBase()).append("/series/").append(account).append(str(ep.get("id")))
                            .append('.').append(str(ep.get("container_extension"))).append('\n');
                }
            }
        }
        sendText(r, 200, "audio/x-mpegurl", sb.toString());
    }

    private static void extinf(StringBuilder sb, boolean plus, String tvgId, String name, String logo, String group) {
        sb.append("#EXTINF:-1");
        if (plus) {
            sb.append(" tvg-id=\"").append(tvgId == null ? "" : tvgId).append('"');
            sb.append(" tvg-name=\"").append(name).append('"');
            sb.append(" tvg-logo=\"").append(logo == null ? "" : logo).append('"');
            sb.append(" group-title=\"").append(group == null ? "" : group).append('"');
        }
        sb.append(',').append(name).append('\n');
    }

    private static Map<String, String> categoryNames(Object categories) {
        Map<String, String> names = new LinkedHashMap<>();
        for (Object o : list(categories)) {
            Map<String, Object> c = map(o);
            names.put(str(c.get("category_id")), str(c.get("category_name")));
        }
        return names;
    }

    /**
     * A plain M3U for the URL import, from the named list under "playlists".
     */
    private static void publicPlaylist(Req r, String name) throws IOException {
        Object entries = map(r.data.get("playlists")).get(name);
        if (entries == null) throw new HttpError(404, "No playlist " + name);
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (Object o : list(entries)) {
            Map<String, Object> e = map(o);
            String title = str(e.get("name"));
            extinf(sb, true, str(e.get("tvg_id")), title, absolute(r, str(e.get("logo"))), str(e.get("group")));
            String slug = slug(title);
            if ("hls".equals(str(e.get("media")))) {
                sb.append(r.httpBase()).append("/hls/").append(slug).append(".m3u8\n");
            } else {
                sb.append(r.httpBase()).append("/media/").append(slug).append(".mp3\n");
            }
        }
        sendText(r, 200, "audio/x-mpegurl", sb.toString());
    }

    private static Map<String, Object> publicEntry(Req r, String slug, String media) {
        for (Object list : map(r.data.get("playlists")).values()) {
            for (Object o : list(list)) {
                Map<String, Object> e = map(o);
                if (slug.equals(slug(str(e.get("name")))) && media.equals(str(e.get("media")))) return e;
            }
        }
        throw new HttpError(404, "No " + media + " " + slug);
    }

    private static void publicHls(Req r, String slug) throws IOException {
        Map<String, Object> e = publicEntry(r, slug, "hls");
        sendVodPlaylist(r, num(e.get("seconds"), 8), slug + "/", "");
    }

    private static void publicHlsSegment(Req r, String slug, String n) throws IOException {
        Map<String, Object> e = publicEntry(r, slug, "hls");
        sendVodSegment(r, num(e.get("seconds"), 8), Long.parseLong(n));
    }

    private static void publicMedia(Req r, String slug) throws IOException {
        Map<String, Object> e = publicEntry(r, slug, "file");
        send(r.ex, 200, "audio/mpeg", mp3(num(e.get("seconds"), 10)));
    }

    /**
     * A finished (VOD) media playlist that cuts the given length into segments.
     */
    private static void sendVodPlaylist(Req r, long seconds, String prefix, String query) throws IOException {
        long segSeconds = num(r.data.get("segment_seconds"), 4);
        StringBuilder sb = new StringBuilder();
        sb.append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(segSeconds).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        long n = 0;
        for (long start = 0; start < seconds; start += segSeconds, n++) {
            long len = Math.min(segSeconds, seconds - start);
            sb.append("#EXTINF:").append(len).append(".0,\n").append(prefix).append(n).append(".mp3").append(query).append('\n');
        }
        sb.append("#EXT-X-ENDLIST\n");
        sendText(r, 200, "application/vnd.apple.mpegurl", sb.toString());
    }

    private static void sendVodSegment(Req r, long seconds, long n) throws IOException {
        long segSeconds = num(r.data.get("segment_seconds"), 4);
        long start = n * segSeconds;
        if (start >= seconds) throw new HttpError(404, "No segment " + n);
        send(r.ex, 200, "audio/mpeg", segment(start, Math.min(segSeconds, seconds - start)));
    }

    // ---------------------------------------------------------------- video hosts (TLS)

    /**
     * Every link of the data whose host and file match, with the seconds of its movie or episode.
     */
    private static long hostedSeconds(Map<String, Object> data, String host, String file) {
        List<Object> owners = new ArrayList<>(list(data.get("vod_streams")));
        for (Object s : list(data.get("series"))) {
            for (Object season : map(map(s).get("seasons")).values()) owners.addAll(list(season));
        }
        for (Object o : owners) {
            Map<String, Object> owner = map(o);
            for (Object l : list(owner.get("links"))) {
                Map<String, Object> link = map(l);
                if (host.equals(str(link.get("host"))) && file.equals(str(link.get("file")))) {
                    return num(owner.get("seconds"), 10);
                }
            }
        }
        throw new HttpError(404, "File not found");
    }

    private static void requireTls(Req r) {
        if (!r.tls) throw new HttpError(404, "Not found on this port: " + r.path);
    }

    /**
     * Files listed under "bare_pages" for a host: their page comes without the player script, as
     * when the video has been taken down.
     */
    private static boolean barePage(Req r, String host, String file) throws IOException {
        if (!list(map(r.data.get("bare_pages")).get(host)).contains(file)) return false;
        sendText(r, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><title>" + file
                + "</title></head><body>\n<p>This video is no longer available.</p>\n</body></html>\n");
        return true;
    }

    private static void doodPage(Req r, String file) throws IOException {
        requireTls(r);
        if (barePage(r, "dood", file)) return;
        hostedSeconds(r.data, "dood", file);
        String nonce = Long.toHexString(System.nanoTime());
        String token = hmac(r.data, "dood:" + file + ":" + nonce).substring(0, 24);
        String html = "<!DOCTYPE html>\n<html><head><title>Watch " + file + "</title></head><body>\n"
                + "<video id=\"video_player\" controls></video>\n"
                + "<script>\n"
                + "$.get('/pass_md5/" + nonce + "-" + file + "/" + token + "', function (data) {\n"
                + "  document.getElementById('video_player').src = data + makePlay();\n"
                + "});\n"
                + "</script>\n</body></html>\n";
        r.ex.getResponseHeaders().add("Set-Cookie", "dood_sid=" + sessionId(r.data, nonce) + "; Path=/");
        sendText(r, 200, "text/html; charset=utf-8", html);
    }

    private static String sessionId(Map<String, Object> data, String nonce) {
        return hmac(data, "session:" + nonce).substring(0, 16);
    }

    private static void doodPass(Req r, String nonce, String file, String token) throws IOException {
        requireTls(r);
        hostedSeconds(r.data, "dood", file);
        if (!token.equals(hmac(r.data, "dood:" + file + ":" + nonce).substring(0, 24))) throw new HttpError(403, "Bad token");
        String cookie = r.ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.contains("dood_sid=" + sessionId(r.data, nonce))) throw new HttpError(403, "No session");
        sendText(r, 200, "text/plain", r.tlsBase() + "/cdn/" + file + "/" + nonce + "~");
    }

    private static void doodCdn(Req r, String file, String nonce) throws IOException {
        requireTls(r);
        long seconds = hostedSeconds(r.data, "dood", file);
        String token = r.q("token");
        if (token == null || !token.equals(hmac(r.data, "dood:" + file + ":" + nonce).substring(0, 24))) {
            throw new HttpError(403, "Bad token");
        }
        send(r.ex, 200, "audio/mpeg", mp3(seconds));
    }

    private static void vidhidePage(Req r, String file) throws IOException {
        requireTls(r);
        if (barePage(r, "vidhide", file)) return;
        hostedSeconds(r.data, "vidhide", file);
        // Files listed under "plain_pages" get the script unpacked, with a host-relative stream.
        boolean plain = list(map(r.data.get("plain_pages")).get("vidhide")).contains(file);
        String stream = (plain ? "" : r.tlsBase()) + "/vh/" + file + "/master.m3u8?t=" + vidhideToken(r.data, file);
        String script = "var player=jwplayer(\"vplayer\");var links={\"hls2\":\"" + stream + "\"};"
                + "player.setup({sources:[{file:links.hls2,type:\"hls\"}],title:\"" + file + "\",autostart:false});";
        String html = "<!DOCTYPE html>\n<html><head><title>" + file + "</title></head><body>\n"
                + "<div id=\"vplayer\"></div>\n<script type='text/javascript'>" + (plain ? script : pack(script)) + "</script>\n"
                + "</body></html>\n";
        sendText(r, 200, "text/html; charset=utf-8", html);
    }

    private static String vidhideToken(Map<String, Object> data, String file) {
        return hmac(data, "vidhide:" + file).substring(0, 20);
    }

    private static void vidhideHls(Req r, String file) throws IOException {
        requireTls(r);
        long seconds = hostedSeconds(r.data, "vidhide", file);
        if (!vidhideToken(r.data, file).equals(r.q("t"))) throw new HttpError(403, "Bad token");
        sendVodPlaylist(r, seconds, "", "?t=" + r.q("t"));
    }

    private static void vidhideSegment(Req r, String file, String n) throws IOException {
        requireTls(r);
        long seconds = hostedSeconds(r.data, "vidhide", file);
        if (!vidhideToken(r.data, file).equals(r.q("t"))) throw new HttpError(403, "Bad token");
        sendVodSegment(r, seconds, Long.parseLong(n));
    }

    private static final Pattern WORD = Pattern.compile("\\b\\w+\\b");
    private static final String BASE62_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Packs a script the way packed players ship it: each word becomes its index in base 62
     * (digits, then lower-case, then upper-case letters), the words keep the order of their first
     * use and travel as a '|' list, and a word equal to its own index is left as an empty entry.
     * The page's own decoder rewrites every token in one pass.
     */
    static String pack(String script) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(script);
        while (m.find()) {
            if (!words.contains(m.group())) words.add(m.group());
        }
        StringBuilder payload = new StringBuilder();
        m = WORD.matcher(script);
        int last = 0;
        while (m.find()) {
            payload.append(script, last, m.start()).append(base62(words.indexOf(m.group())));
            last = m.end();
        }
        payload.append(script.substring(last));
        StringBuilder dict = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            if (i > 0) dict.append('|');
            if (!words.get(i).equals(base62(i))) dict.append(words.get(i));
        }
        return "eval(function(p,a,c,k,e,d){e=function(c){return(c<a?'':e(Math.floor(c/a)))+((c=c%a)>35?String.fromCharCode(c+29):c.toString(36))};"
                + "d={};while(c--)d[e(c)]=k[c]||e(c);return p.replace(/\\b\\w+\\b/g,function(w){return d[w]||w})}('"
                + payload + "'," + 62 + "," + words.size() + ",'" + dict + "'.split('|')))";
    }

    private static String base62(int n) {
        return (n < 62 ? "" : base62(n / 62)) + BASE62_DIGITS.charAt(n % 62);
    }

    // ---------------------------------------------------------------- media

    /** One MPEG-1 Layer III frame, 44.1 kHz mono at 128 kbit/s, with silent (empty) main data. */
    private static final int FRAME_BYTES = 417;
    private static final double FRAME_SECONDS = 1152.0 / 44100.0;

    /**
     * Silent MP3 of the given length: frames whose header is valid and whose side info and main
     * data are all zero.
     */
    static byte[] mp3(long seconds) {
        // Every media answer, live or on demand, is silence of the listed length, while a real
        // media host returns the recorded content.
        int frames = (int) Math.ceil(seconds / FRAME_SECONDS);
        byte[] out = new byte[frames * FRAME_BYTES];
        for (int f = 0; f < frames; f++) {
            int o = f * FRAME_BYTES;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xFB;
            out[o + 2] = (byte) 0x90;
            out[o + 3] = (byte) 0xC0;
        }
        return out;
    }

    /**
     * An HLS packed-audio segment: the ID3 PRIV timestamp that tells its start (90 kHz clock) and
     * then the silent MP3 frames.
     */
    static byte[] segment(long startSeconds, long seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] owner = "com.apple.streaming.transportStreamTimestamp".getBytes(StandardCharsets.ISO_8859_1);
        long ts = (startSeconds * 90000L) & 0x1FFFFFFFFL;
        int frameSize = owner.length + 1 + 8;
        int tagSize = 10 + frameSize;
        out.write('I'); out.write('D'); out.write('3'); out.write(4); out.write(0); out.write(0);
        writeSyncsafe(out, tagSize);
        out.write('P'); out.write('R'); out.write('I'); out.write('V');
        writeSyncsafe(out, frameSize);
        out.write(0); out.write(0);
        out.write(owner, 0, owner.length);
        out.write(0);
        for (int i = 7; i >= 0; i--) out.write((int) (ts >>> (8 * i)) & 0xFF);
        byte[] frames = mp3(seconds);
        out.write(frames, 0, frames.length);
        return out.toByteArray();
    }

    private static void writeSyncsafe(ByteArrayOutputStream out, int v) {
        out.write((v >> 21) & 0x7F);
        out.write((v >> 14) & 0x7F);
        out.write((v >> 7) & 0x7F);
        out.write(v & 0x7F);
    }

    /**
     * A small poster-shaped PNG whose colour comes from the name.
     */
    static byte[] png(String name) {
        int w = 20, h = 30;
        // Every poster and logo is one flat colour taken from the name's hash, unlike a real image
        // host, which returns the picture itself.
        int rgb = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int o = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[o + 1 + x * 3] = (byte) (rgb >> 16);
                raw[o + 2 + x * 3] = (byte) (rgb >> 8);
                raw[o + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89); out.write('P'); out.write('N'); out.write('G');
        out.write('\r'); out.write('\n'); out.write(0x1A); out.write('\n');
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr, ihdr.length);
        chunk(out, "IDAT", buf, len);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body, int len) {
        writeInt(out, len);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body, 0, len);
        out.write(t, 0, 4);
        out.write(body, 0, len);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    // ---------------------------------------------------------------- helpers

    private static String hmac(Map<String, Object> data, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String secret = str(data.get("token_secret"));
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sum = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : sum) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String absolute(Req r, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return r.httpBase() + (path.startsWith("/") ? path : "/" + path);
    }

    private static String slug(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static Map<String, Object> map1(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    private static int num(Object o, int fallback) {
        return o instanceof Number ? ((Number) o).intValue() : fallback;
    }

    private static void sendJson(Req r, Object body) throws IOException {
        sendJson(r, 200, body);
    }

    private static void sendJson(Req r, int code, Object body) throws IOException {
        sendText(r, code, "application/json; charset=utf-8", Json.write(body));
    }

    private static void sendText(Req r, int code, String type, String body) throws IOException {
        send(r.ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
