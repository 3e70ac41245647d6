/*
 * Room row for a favorited movie or series, keyed by streamId together with type, so one id may be
 * saved once per type.
 */
package com.alvivex.itis.data.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "favorites", primaryKeys = {"streamId", "type"})
public class FavoriteEntity {
    public static final String TYPE_MOVIE = "movie";
    public static final String TYPE_SERIES = "series";

    // Non-null because it is part of the composite primary key.
    @NonNull
    public String streamId;

    @NonNull
    public String type; // "movie" or "series"

    public String title;
    public String imageUrl;
    public String rating;
    public long addedAt;

    // No-arg form for Room. Key fields start as empty strings to satisfy @NonNull, and addedAt
    // stays 0.
    public FavoriteEntity() {
        streamId = "";
        type = "";
    }

    public FavoriteEntity(@NonNull String streamId, @NonNull String type, 
                           String title, String imageUrl, String rating) {
        this.streamId = streamId;
        this.type = type;
        this.title = title;
        this.imageUrl = imageUrl;
        this.rating = rating;
        // Stamps creation time in epoch milliseconds, which FavoriteDao orders by.
        this.addedAt = System.currentTimeMillis();
    }
}
