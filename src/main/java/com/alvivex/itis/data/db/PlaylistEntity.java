/*
 * Room row describing one playlist source plus cached stats, read and written through PlaylistDao.
 */
package com.alvivex.itis.data.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Represents a playlist/source in the app.
 * Stores either a plain M3U URL / local file path, or Xtream Codes credentials.
 * Channels from this playlist are stored separately in ChannelEntity.
 */
@Entity(tableName = "playlists")
public class PlaylistEntity {
    /**
     * ChannelEntity.playlistId refers to this value.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    
    public String name;         // User-friendly name of the playlist
    public String type;
    public String source;       // URL or file path for M3U playlists
    
    // Xtream Codes fields
    public String xtreamUrl;
    public String xtreamUsername;
    public String xtreamPassword;
    
    /**
     * Stored copy that can differ from PlaylistDao.getChannelCount until updated.
     */
    public int channelCount;
    /**
     * Timestamp as a long; the unit is set by whoever writes it.
     */
    public long lastUpdated;
}
