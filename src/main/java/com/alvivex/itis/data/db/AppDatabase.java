/*
 * Holds one process-wide Room database over the channels, playlists and favorites tables and hands
 * out its two DAOs. Callers must go through getInstance, which builds the database on first use
 * and returns the same object afterwards.
 */
package com.alvivex.itis.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import androidx.room.Room;

@Database(entities = {ChannelEntity.class, PlaylistEntity.class, FavoriteEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile so that a thread which skips the synchronized block still sees a fully built
    // instance.
    private static volatile AppDatabase INSTANCE;

    public abstract PlaylistDao playlistDao();
    public abstract FavoriteDao favoriteDao();

    public static AppDatabase getInstance(Context context) {
        // Double-checked locking: the second null test inside the lock stops two racing threads
        // from each building a database.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context so no Activity is kept alive. Any schema
                    // version change drops and recreates the tables, losing stored data.
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "iptv_player.db"
                    ).fallbackToDestructiveMigration()
                     .build();
                }
            }
        }
        return INSTANCE;
    }
}
