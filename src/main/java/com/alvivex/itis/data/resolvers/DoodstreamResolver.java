/*
 * Turns a share or embed link into a direct media URL plus the headers needed to play it, using
 * two HTTP GETs made one after the other through the injected OkHttpClient. resolve first rewrites
 * the link into its /e/ embed form and fetches that page. It then pulls a pass_md5 path out of the
 * HTML and requests it on the same host, sending the embed page's cookie. The body of that second
 * reply is the base media URL, and the last segment of the pass_md5 path becomes the token
 * appended to it. canHandle is a static check that callers run before choosing this class.
 */
package com.alvivex.itis.data.resolvers;

import android.util.Log;

import com.alvivex.itis.data.models.ResolvedStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves Doodstream links to direct playable URLs.
 * <p>
 * Strategy:
 * <ol>
 *   <li>Fetch the embed page</li>
 *   <li>Extract /pass_md5/ path from the HTML</li>
 *   <li>Call that path as a new request (with Cookie from set-cookie)</li>
 *   <li>If the response URL ends with '~', append random string + token + timestamp</li>
 *   <li>Return final URL with playback headers</li>
 * </ol>
 */
public class DoodstreamResolver {

    private static final String TAG = "DoodstreamResolver";
    private static final String CHROME_UA =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/129.0.0.0 Safari/537.36";

    /**
     * Matches the first pass_md5 path in the page. The middle segment allows letters, digits, '-'
     * and '_', the last only letters and digits, so a path such as /pass_md5/a-b_1/xyz9 matches
     * whole.
     */
    private static final Pattern PASS_MD5_PATTERN =
            Pattern.compile("/pass_md5/[A-Za-z0-9\\-_]+/[A-Za-z0-9]+");

    private final OkHttpClient httpClient;

    public DoodstreamResolver(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Case-insensitive substring test over the whole URL, not just the host, so a URL is accepted
     * if its path or query contains one of these fragments; null returns false.
     */
    public static boolean canHandle(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase();
        return lower.contains("dood")
                || lower.contains("d0o0d")
                || lower.contains("d000d")
                || lower.contains("ds2play")
                || lower.contains("doods")
                || lower.contains("do7go")
                || lower.contains("myvidplay");
    }

    /**
     * Builds length characters drawn uniformly from the 62 ASCII letters and digits, with a new
     * Random created on each call.
     */
    private String generateRandomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        Random rnd = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public ResolvedStream resolve(String embedUrl) throws IOException {
        Log.d(TAG, "Resolving: " + embedUrl);

        if (!embedUrl.contains("/e/") && !embedUrl.contains("/d/")) {
            String[] segs = embedUrl.split("/");
            String id = segs[segs.length - 1];
            String base = embedUrl.split("//")[1].split("/")[0];
            embedUrl = "https://" + base + "/e/" + id;
        }

        // --- Step 1: GET embed page ---
        Request embedReq = new Request.Builder()
                .url(embedUrl)
                .header("User-Agent", CHROME_UA)
                .header("Referer", embedUrl)
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
                .header("Accept-Language", "en-US,en;q=0.5")
                .build();

        // A non-2xx status or a missing body aborts resolution, with the status code in the
        // message.
        Response embedResp = httpClient.newCall(embedReq).execute();
        if (!embedResp.isSuccessful() || embedResp.body() == null) {
            embedResp.close();
            throw new IOException("Failed to fetch embed page: " + embedResp.code());
        }

        String html = embedResp.body().string();
        // Only this single header value is kept, and it is sent back unchanged as the Cookie of
        // the next request; if it is null or empty, no Cookie header is added.
        String setCookie = embedResp.header("set-cookie");

        // --- Step 2: Extract pass_md5 path ---
        Matcher matcher = PASS_MD5_PATTERN.matcher(html);
        if (!matcher.find()) {
            throw new IOException("Could not find pass_md5 in embed page");
        }
        String passMd5Path = matcher.group();
        // The token is the final path segment, e.g. xyz9 from /pass_md5/a-b_1/xyz9, and is reused
        // in the query of the final URL.
        String token = passMd5Path.substring(passMd5Path.lastIndexOf('/') + 1);

        // The pass_md5 request goes to the host of the embed URL, which may have been rewritten
        // above, because the path found in the HTML is host-relative.
        String host = embedUrl.split("//")[1].split("/")[0];
        String passMd5Url = "https://" + host + passMd5Path;

        Log.d(TAG, "Pass MD5 URL: " + passMd5Url);

        // --- Step 3: GET pass_md5 URL ---
        Request.Builder md5ReqBuilder = new Request.Builder()
                .url(passMd5Url)
                .header("User-Agent", CHROME_UA)
                .header("Referer", embedUrl)
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
                .header("Accept-Language", "en-US,en;q=0.5");
        if (setCookie != null && !setCookie.isEmpty()) {
            md5ReqBuilder.header("Cookie", setCookie);
        }
        Request md5Req = md5ReqBuilder.build();

        Response md5Resp = httpClient.newCall(md5Req).execute();
        if (!md5Resp.isSuccessful() || md5Resp.body() == null) {
            md5Resp.close();
            throw new IOException("Failed to fetch pass_md5: " + md5Resp.code());
        }

        // The trimmed body must itself be an absolute URL; otherwise at most its first 50
        // characters go into the exception message.
        String baseUrl = md5Resp.body().string().trim();
        if (!baseUrl.startsWith("http")) {
            throw new IOException("Invalid pass_md5 response: " + baseUrl.substring(0, Math.min(50, baseUrl.length())));
        }

        // --- Step 4: Build final URL ---
        String finalUrl;
        // A base ending in '~' is completed as base + 10 random letters/digits +
        // ?token=<token>&expiry=<current epoch millis>; any other base is returned as is.
        if (baseUrl.endsWith("~")) {
            String randomPart = generateRandomString(10);
            long timestamp = System.currentTimeMillis();
            finalUrl = baseUrl + randomPart + "?token=" + token + "&expiry=" + timestamp;
        } else {
            finalUrl = baseUrl;
        }

        Log.d(TAG, "Resolved URL: " + finalUrl);

        String playReferer = "https://" + host + "/d/" + embedUrl.substring(embedUrl.lastIndexOf('/') + 1);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", CHROME_UA);
        headers.put("Referer", playReferer);

        return new ResolvedStream(finalUrl, headers);
    }
}
