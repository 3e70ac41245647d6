/*
 * Room queries over favorites, keyed by the (streamId, type) pair, with listings newest first by
 * addedAt.
 */
package com.alvivex.itis.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {

    /**
     * Re-adding an existing pair overwrites its row; a fresh addedAt moves it to the top of the
     * lists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavoriteEntity favorite);

    @Query("SELECT * FROM favorites ORDER BY addedAt DESC")
    List<FavoriteEntity> getAll();

    @Query("SELECT * FROM favorites WHERE type = :type ORDER BY addedAt DESC")
    List<FavoriteEntity> getByType(String type);

    @Query("SELECT streamId FROM favorites WHERE type = :type")
    List<String> getIdsByType(String type);

    /**
     * Returns 0 or 1, since the pair is the primary key.
     */
    @Query("SELECT COUNT(*) FROM favorites WHERE streamId = :streamId AND type = :type")
    int exists(String streamId, String type);

    @Query("DELETE FROM favorites WHERE streamId = :streamId AND type = :type")
    void delete(String streamId, String type);
}
