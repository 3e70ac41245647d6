/*
 * Room access for both playlists and their channels. A refresh typically deletes a playlist's
 * channels and then bulk-inserts the new ones. Type filters match the contentType strings written
 * by M3uParser.
 */
package com.alvivex.itis.data.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PlaylistDao {
    /**
     * New entities have id 0, so auto-generation gives them fresh rows; REPLACE only matters when
     * an existing id is passed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(List<ChannelEntity> channels);
    
    @Query("SELECT * FROM channels WHERE playlistId = :playlistId AND contentType = :type ORDER BY groupTitle, name")
    List<ChannelEntity> getChannelsByType(int playlistId, String type);
    
    @Query("SELECT * FROM channels WHERE playlistId = :playlistId AND contentType = :type AND groupTitle = :group ORDER BY name")
    List<ChannelEntity> getChannelsByGroup(int playlistId, String type, String group);
    
    /**
     * Feeds group lists; rows without a group-title collapse into one null entry.
     */
    @Query("SELECT DISTINCT groupTitle FROM channels WHERE playlistId = :playlistId AND contentType = :type ORDER BY groupTitle")
    List<String> getGroupsByType(int playlistId, String type);
    
    /**
     * SQLite LIKE is case-insensitive for ASCII, and % or _ typed in the query act as wildcards.
     */
    @Query("SELECT * FROM channels WHERE playlistId = :playlistId AND name LIKE '%' || :query || '%' ORDER BY name")
    List<ChannelEntity> searchChannels(int playlistId, String query);

    /**
     * deletePlaylist and deletePlaylistById remove channels by cascade; a refresh calls this.
     */
    @Query("DELETE FROM channels WHERE playlistId = :playlistId")
    void deleteChannelsByPlaylist(int playlistId);
    
    @Query("SELECT * FROM channels WHERE playlistId = :playlistId ORDER BY groupTitle, name")
    List<ChannelEntity> getChannelsByPlaylist(int playlistId);
    
    @Query("SELECT COUNT(*) FROM channels WHERE playlistId = :playlistId")
    int getChannelCount(int playlistId);
    
    /**
     * Returns the new row id, which must be narrowed to int to match PlaylistEntity.id.
     */
    @Insert
    long insertPlaylist(PlaylistEntity playlist);
    
    @Query("SELECT * FROM playlists ORDER BY name")
    List<PlaylistEntity> getAllPlaylists();
    
    @Query("SELECT * FROM playlists WHERE id = :id")
    PlaylistEntity getPlaylistById(int id);
    
    @Update
    void updatePlaylist(PlaylistEntity playlist);
    
    @Delete
    void deletePlaylist(PlaylistEntity playlist);
    
    @Query("DELETE FROM playlists WHERE id = :id")
    void deletePlaylistById(int id);
}
