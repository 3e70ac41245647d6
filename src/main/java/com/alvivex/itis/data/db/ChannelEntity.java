/*
 * Room row for one playlist entry. M3uParser fills it, PlaylistDao stores it, and rows are
 * filtered by playlistId and contentType.
 */
package com.alvivex.itis.data.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Represents a single channel from an M3U playlist.
 *
 * tvg-* attributes are the "tvg" (TV Guide) extension of the M3U format.
 *   tvg-id  → unique channel ID (links to EPG data)
 *   tvg-name→ human-readable channel name
 *   tvg-logo→ URL or path to channel logo image
 * group-title → category/group label (e.g. "Sports").
 */
@Entity(tableName = "channels")
public class ChannelEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Links the row to PlaylistEntity.id; the table's foreign key deletes the row with its playlist.
     */
    public int playlistId;
    public String name;
    public String url;
    public String tvgId;
    public String tvgName;
    public String logoUrl;
    public String groupTitle;
    /**
     * Set by M3uParser to "series", "movie" or "live".
     */
    public String contentType;
    public String seriesName;
    /**
     * Stays 0 unless an SxxEyy tag was found in the name.
     */
    public int seasonNumber;
    public int episodeNumber;
}
