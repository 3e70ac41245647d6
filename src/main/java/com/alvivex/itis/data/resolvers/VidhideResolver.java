/*
 * Extracts a playable stream URL from an embed page, either by reversing a packed JavaScript block
 * or, when there is no such block, by scanning the raw HTML. resolve fetches the page once and
 * lets PACKED_PATTERN capture the payload, numeric base, token count and word list. unpackJs then
 * rebuilds the script, using intToBase to spell each index, and STREAM_PATTERNS are tried in order
 * against the result. Matches are filtered and made absolute before looksLikeStream accepts one.
 * buildResult then attaches a User-Agent and a Referer taken from the embed host.
 */
package com.alvivex.itis.data.resolvers;

import android.util.Log;

import com.alvivex.itis.data.models.ResolvedStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves Vidhide links to direct playable stream URLs.
 * <p>
 * Strategy:
 * <ol>
 *   <li>Fetch the embed page</li>
 *   <li>Find the packed JS block (or fall back to direct extraction from the page)</li>
 *   <li>Unpack: replace each encoded index, a whole word \bXXXXXX\b, with words[i] in one pass</li>
 *   <li>In unpacked JS find the stream URL via the stream patterns</li>
 *   <li>Return final URL with playback headers</li>
 * </ol>
 */
public class VidhideResolver {

    private static final String TAG = "VidhideResolver";
    private static final String CHROME_UA =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/129.0.0.0 Safari/537.36";
    private static final String DEFAULT_REFERER = "https://vidhidefast.com/";

    /**
     * Captures the tail of a packed call of the form
     * }('payload',base,count,'w0|w1|...'.split('|'). Group 1 is the payload, 2 the base, 3 the
     * token count and 4 the pipe-separated words. The payload group is lazy, so it ends at the
     * first quote that is followed by a comma and a number.
     */
    private static final Pattern PACKED_PATTERN =
            Pattern.compile("\\}\\s*\\(\\s*'(.*?)'\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*'([^']+)'\\.split\\('\\|'\\)");

    /**
     * Tried in this order, so an hls2/hls4 entry wins over any master.m3u8, then any .m3u8, then
     * master.txt, then a file: value. Only the first pattern can capture relative or
     * protocol-relative paths; the others require an http(s) scheme.
     */
    private static final Pattern[] STREAM_PATTERNS = {
            Pattern.compile("\"hls[24]\"\\s*:\\s*[\"']((?:https?:)?[^\"']+\\.m3u8[^\"']*)[\"']"),
            Pattern.compile("(https?://[^\"\\s]+master\\.m3u8[^\"\\s]*)"),
            Pattern.compile("(https?://[^\"\\s]+\\.m3u8[^\"\\s]*)"),
            Pattern.compile("(https?://[^\"\\s]+master\\.txt[^\"\\s]*)"),
            Pattern.compile("file:\\s*[\"'](https?://[^\"']+)[\"']")
    };

    private final OkHttpClient httpClient;

    public VidhideResolver(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Same substring approach as the other resolver; "vid." matches any URL that contains that
     * text anywhere.
     */
    public static boolean canHandle(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase();
        return lower.contains("vidhide")
                || lower.contains("streamwish")
                || lower.contains("filelions")
                || lower.contains("vid.")
                || lower.contains("swiftload")
                || lower.contains("alions")
                || lower.contains("zpjid")
                || lower.contains("wishfast")
                || lower.contains("sthtme")
                || lower.contains("mlions")
                || lower.contains("wolfstream")
                || lower.contains("swdyu")
                || lower.contains("bysejikuar");
    }

    /**
     * Writes num in the given base, using lowercase letters for digits 10 to 35 and uppercase
     * letters for 36 to 61, e.g. 45 in base 36 gives "19" and in base 62 "J". 0 gives "0". A base
     * outside 2..62 falls back to decimal. Negative numbers skip the loop and give an empty string.
     */
    private String intToBase(int num, int base) {
        if (num == 0) return "0";
        if (base <= 1 || base > 62) return String.valueOf(num);
        StringBuilder digits = new StringBuilder();
        int n = num;
        while (n > 0) {
            int remainder = n % base;
            if (remainder < 10) {
                digits.insert(0, (char) ('0' + remainder));
            } else if (remainder < 36) {
                digits.insert(0, (char) ('a' + remainder - 10));
            } else {
                digits.insert(0, (char) ('A' + remainder - 36));
            }
            n /= base;
        }
        return digits.toString();
    }

    /**
     * Replaces each token, matched as a whole word via \b, with words[i], where the token spells
     * i in the given base; indices from count-1 down to 0 are collected first and the code is then
     * rewritten in one pass, so an inserted word is never replaced again. Indices past the end of
     * words, or whose entry is null or empty, are left alone, so the token text stays in the code.
     */
    private String unpackJs(String code, int base, int count, String[] words) {
        Map<String, String> dictionary = new HashMap<>();
        for (int i = count - 1; i >= 0; i--) {
            if (i < words.length && words[i] != null && !words[i].isEmpty()) {
                dictionary.put(intToBase(i, base), words[i]);
            }
        }
        Matcher token = Pattern.compile("\\b\\w+\\b").matcher(code);
        StringBuffer result = new StringBuffer();
        while (token.find()) {
            String word = dictionary.get(token.group());
            token.appendReplacement(result, Matcher.quoteReplacement(word != null ? word : token.group()));
        }
        token.appendTail(result);
        return result.toString();
    }

    public ResolvedStream resolve(String embedUrl) throws IOException {
        Log.d(TAG, "Resolving: " + embedUrl);

        Request embedReq = new Request.Builder()
                .url(embedUrl)
                .header("User-Agent", CHROME_UA)
                .header("Referer", embedUrl)
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
                .header("Accept-Language", "en-US,en;q=0.5")
                .build();

        Response embedResp = httpClient.newCall(embedReq).execute();
        if (!embedResp.isSuccessful() || embedResp.body() == null) {
            embedResp.close();
            throw new IOException("Failed to fetch embed page: " + embedResp.code());
        }

        String html = embedResp.body().string();

        Matcher matcher = PACKED_PATTERN.matcher(html);
        // Once a packed block is found, the raw-HTML fallback is never tried; if no stream is
        // found in the unpacked script, resolution ends at the final exception.
        if (matcher.find()) {
            String payload = matcher.group(1);
            int base = Integer.parseInt(matcher.group(2));
            int count = Integer.parseInt(matcher.group(3));
            String[] words = matcher.group(4).split("\\|");

            String unpacked = unpackJs(payload, base, count, words);
            Log.d(TAG, "Unpacked JS length: " + unpacked.length());

            for (Pattern pattern : STREAM_PATTERNS) {
                Matcher sm = pattern.matcher(unpacked);
                while (sm.find()) {
                    String found = sm.group(1);
                    if (found == null) found = sm.group(0);
                    // Quotes are stripped from the captured text. Any candidate containing
                    // /stream/ is skipped, and the search moves on to the next match.
                    found = found.replace("\"", "").replace("'", "");

                    if (found.contains("/stream/")) continue;

                    String host = embedUrl.split("//")[1].split("/")[0];
                    if (found.startsWith("//")) {
                        found = "https:" + found;
                    } else if (found.startsWith("/")) {
                        found = "https://" + host + found;
                    }

                    // The first candidate that passes looksLikeStream is returned, and later
                    // patterns are not tried.
                    if (looksLikeStream(found)) {
                        Log.d(TAG, "Found stream URL: " + found);
                        return buildResult(found, embedUrl);
                    }
                }
            }
        } else {
            // The fallback returns group 1 of the first pattern that matches anywhere in the raw
            // HTML, made absolute as above. It skips the /stream/ filter and the looksLikeStream
            // check.
            String direct = tryDirectExtraction(html);
            if (direct != null) {
                if (direct.startsWith("//")) {
                    direct = "https:" + direct;
                } else if (direct.startsWith("/")) {
                    direct = "https://" + embedUrl.split("//")[1].split("/")[0] + direct;
                }
                return buildResult(direct, embedUrl);
            }
            throw new IOException("Could not find packed JS block in embed page");
        }

        throw new IOException("Could not extract stream URL from unpacked JS");
    }

    /**
     * Accepts any string containing a media extension (.m3u8, .mp4) or one of three fixed host
     * fragments.
     */
    private boolean looksLikeStream(String s) {
        return s.contains(".m3u8") || s.contains(".mp4")
                || s.contains("acek-cdn")
                || s.contains("cloudatacdn")
                || s.contains("dramiyos-cdn");
    }

    private String tryDirectExtraction(String html) {
        for (Pattern p : STREAM_PATTERNS) {
            Matcher m = p.matcher(html);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    private ResolvedStream buildResult(String streamUrl, String embedUrl) {
        String referer;
        try {
            String host = embedUrl.split("//")[1].split("/")[0];
            referer = "https://" + host + "/";
        } catch (Exception e) {
            referer = DEFAULT_REFERER;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", CHROME_UA);
        headers.put("Referer", referer);

        // Streams on this host always get DEFAULT_REFERER, overwriting the origin-based value.
        if (streamUrl.contains("acek-cdn")) {
            headers.put("Referer", DEFAULT_REFERER);
        }

        return new ResolvedStream(streamUrl, headers);
    }
}
