/*
 * Turns M3U text into ChannelEntity rows for one playlist. parse reads line by line, keeping the
 * last #EXTINF line until the next non-comment line supplies its URL. parseChannel then pulls
 * quoted tvg and group attributes and the display name, and detectContentType labels the entry
 * "series", "movie" or "live". For series entries, season, episode and series name are read from
 * an SxxEyy tag in the name. The result is not stored here.
 */
package com.alvivex.itis.data.playlist;

import android.util.Log;

import com.alvivex.itis.data.db.ChannelEntity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses M3U / M3U8 playlist files.
 * 
 * M3U FORMAT REFERENCE:
 * ─────────────────────
 * An M3U file is a plain text file that contains a list of media URLs.
 * Each entry typically looks like this:
 * 
 *   #EXTINF:-1 tvg-id="BBC1" tvg-name="BBC 1" tvg-logo="http://..." group-title="UK",BBC 1 HD
 *   http://example.com/stream/bbc1.m3u8
 * 
 * Attributes explained:
 *   tvg-id    : A unique identifier for the channel in the Electronic Program Guide (EPG).
 *   tvg-name  : The display name of the channel.
 *   tvg-logo  : URL of the channel's logo image.
 *   group-title: The category/group of the channel (e.g. "Sports", "News", "UK").
 * 
 * The stream URL itself is on the line immediately AFTER the #EXTINF line.
 * The last part of the #EXTINF line (after the first comma outside the quoted attributes) is the
 * channel name; tvg-name is the fallback when it is absent.
 */
public class M3uParser {

    private static final String TAG = "M3uParser";

    // Pre-compiled patterns for extracting tvg-* attributes from #EXTINF lines
    private static final Pattern ATTR_TVG_ID    = Pattern.compile("tvg-id=\"([^\"]*)\"");
    /**
     * Each pattern captures the quoted value; an empty value gives "", while a missing attribute
     * gives null through extractAttribute.
     */
    private static final Pattern ATTR_TVG_NAME  = Pattern.compile("tvg-name=\"([^\"]*)\"");
    private static final Pattern ATTR_TVG_LOGO  = Pattern.compile("tvg-logo=\"([^\"]*)\"");
    private static final Pattern ATTR_GROUP     = Pattern.compile("group-title=\"([^\"]*)\"");
    /** Runs up to the first comma outside the quoted attributes, which ends the #EXTINF head. */
    private static final Pattern EXTINF_HEAD    = Pattern.compile("^[^,\"]*(?:\"[^\"]*\"[^,\"]*)*,");

    /**
     * Group 1 is the season (1–2 digits) and group 2 the episode (1–3 digits). For example, "Lost
     * S02E15" gives 2 and 15.
     */
    private static final Pattern SERIES_PATTERN = Pattern.compile("(?i)[Ss](\\d{1,2})\\s*[Ee](\\d{1,3})");
    /**
     * Lazy capture anchored at the start takes the text before the first SxxEyy tag, so "Lost
     * S02E15" gives "Lost". A bare "S01E02" has nothing before the tag and does not match.
     */
    private static final Pattern SERIES_NAME_PATTERN = Pattern.compile("(?i)^(.+?)\\s*[Ss]\\d{1,2}\\s*[Ee]\\d{1,3}");

    /**
     * The order of checks decides ties. A group of "Series" wins over a .mp4 URL, and a URL ending
     * ".mp4" under "/series/" with no movie group is labeled "series" because the series URL check
     * runs before the movie URL checks.
     */
    private String detectContentType(String title, String groupTitle, String url) {
        // urlLower holds the lowercased URL, not the title.
        String urlLower = url.toLowerCase();
        String groupLower = groupTitle != null ? groupTitle.toLowerCase() : "";

        Matcher m = SERIES_PATTERN.matcher(title != null ? title : "");
        if (m.find()) return "series";

        // Group keywords are checked before URL hints, so a group label outranks the address.
        if (groupLower.contains("series") || groupLower.contains("episode")) return "series";
        if (groupLower.contains("vod") || groupLower.contains("movie") || groupLower.contains("film")) return "movie";
        if (urlLower.contains("/series/") || urlLower.contains("/episode/")) return "series";
        if (urlLower.contains("/movie/") || urlLower.contains("/movies/")
                || urlLower.endsWith(".mp4") || urlLower.endsWith(".mkv") || urlLower.endsWith(".avi")) return "movie";

        // Anything not recognized defaults to live.
        return "live";
    }

    private String extractAttribute(String line, Pattern pattern) {
        Matcher m = pattern.matcher(line);
        // Only the first occurrence of the attribute on the line is used.
        return m.find() ? m.group(1) : null;
    }

    /**
     * Season, episode and series name are set only for series whose name carries an SxxEyy tag.
     * Series detected by group or URL keep 0, 0 and a null seriesName.
     */
    private ChannelEntity parseChannel(int playlistId, String extinfLine, String url) {
        ChannelEntity ch = new ChannelEntity();
        ch.playlistId = playlistId;
        ch.url = url;

        // Try to extract attributes from the #EXTINF metadata
        ch.tvgId     = extractAttribute(extinfLine, ATTR_TVG_ID);
        ch.tvgName   = extractAttribute(extinfLine, ATTR_TVG_NAME);
        ch.logoUrl   = extractAttribute(extinfLine, ATTR_TVG_LOGO);
        ch.groupTitle = extractAttribute(extinfLine, ATTR_GROUP);

        // The channel name appears after the first comma outside the quoted attributes, so it may
        // hold commas itself
        Matcher head = EXTINF_HEAD.matcher(extinfLine);
        int comma = head.find() ? head.end() - 1 : -1;
        // A comma as the last character leaves no name, so it falls back to tvg-name.
        if (comma >= 0 && comma < extinfLine.length() - 1) {
            ch.name = extinfLine.substring(comma + 1).trim();
        } else {
            // Fallback to tvg-name or "Unknown"
            ch.name = ch.tvgName != null ? ch.tvgName : "Unknown";
        }

        // Detect content type and extract series info
        ch.contentType = detectContentType(ch.name, ch.groupTitle, url);
        // The name is re-matched here because detectContentType only reports the type, not the
        // captured numbers.
        if ("series".equals(ch.contentType)) {
            Matcher m = SERIES_PATTERN.matcher(ch.name);
            if (m.find()) {
                // Cannot overflow, since the pattern limits both captures to at most three digits.
                ch.seasonNumber = Integer.parseInt(m.group(1));
                ch.episodeNumber = Integer.parseInt(m.group(2));
            }
            Matcher nm = SERIES_NAME_PATTERN.matcher(ch.name);
            if (nm.find()) {
                ch.seriesName = nm.group(1).trim();
            }
        }

        return ch;
    }

    /**
     * Parse an M3U InputStream and return a list of ChannelEntity objects.
     * @param inputStream  Stream of the M3U file content (can be from network or local file)
     * @return List of channels found in the file
     */
    public List<ChannelEntity> parse(int playlistId, InputStream inputStream) throws IOException {
        List<ChannelEntity> channels = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        // Other "#" lines, such as player options, leave this untouched, so they may sit between
        // #EXTINF and its URL.
        String pendingExtinf = null; // Holds the previous #EXTINF line waiting for URL on next line

        while ((line = reader.readLine()) != null) {
            line = line.trim();

            // Skip the M3U header marker
            if (line.startsWith("#EXTM3U")) continue;

            // A second #EXTINF before any URL replaces the first, so the earlier entry is dropped.
            if (line.startsWith("#EXTINF")) {
                // Save this EXTINF line; the stream URL will be on the next line
                pendingExtinf = line;
            } else if (!line.startsWith("#") && !line.isEmpty() && pendingExtinf != null) {
                // This line is the stream URL corresponding to the preceding #EXTINF
                ChannelEntity channel = parseChannel(playlistId, pendingExtinf, line);
                if (channel != null) channels.add(channel);
                // Cleared so that a URL line with no #EXTINF ahead of it is skipped.
                pendingExtinf = null;
            }
        }
        // Closing the reader also closes the caller's stream.
        reader.close();
        Log.d(TAG, "Parsed " + channels.size() + " channels");
        return channels;
    }

    /**
     * Convenience method: parse from a String (e.g., downloaded M3U content).
     */
    public List<ChannelEntity> parseText(int playlistId, String m3uContent) throws IOException {
        // Encodes as UTF-8 for the byte stream, while parse decodes with the platform default
        // charset.
        return parse(playlistId, new ByteArrayInputStream(m3uContent.getBytes(StandardCharsets.UTF_8)));
    }
}
