/*
 * Click handler for the favorite star: it builds a FavoriteEntity from the stored id, title and
 * image URL and asks FavoritesManager to toggle it. The mode picks the type written into the
 * entity, "movie" for 0 and "series" for any other value. It also picks the activity class that
 * the stored activity is cast to. The toggle result goes to an ActivityCallbacks object built with code 16 for
 * movies or 17 for series, together with that activity and the button.
 */
package com.alvivex.itis.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvivex.itis.data.FavoritesManager;
import com.alvivex.itis.data.db.FavoriteEntity;

public final class FavoriteToggleListener implements View.OnClickListener {
    /** 0 for the movie detail screen, otherwise the series detail screen. */
    public final int mode;
    public final AppCompatActivity activity;
    public final String itemId;
    public final String title;
    public final String imageUrl;
    public final FavoritesManager favorites;
    public final ImageView favoriteButton;

    public FavoriteToggleListener(AppCompatActivity activity, String itemId, String title, String imageUrl, FavoritesManager favorites, ImageView favoriteButton, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.itemId = itemId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.favorites = favorites;
        this.favoriteButton = favoriteButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The stored activity must match the mode; for example, a SeriesDetailActivity passed with
        // mode 0 throws ClassCastException at the cast.
        switch (this.mode) {
            case 0:
                MovieDetailActivity movieDetailActivity = (MovieDetailActivity) this.activity;
                // The last FavoriteEntity argument is null for both types, and the id is whatever
                // string the caller stored, such as "42" for series 42.
                this.favorites.toggle(new FavoriteEntity(this.itemId, "movie", this.title, this.imageUrl, null), new ActivityCallbacks(16, movieDetailActivity, this.favoriteButton));
                return;
            default:
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) this.activity;
                this.favorites.toggle(new FavoriteEntity(this.itemId, "series", this.title, this.imageUrl, null), new ActivityCallbacks(17, seriesDetailActivity, this.favoriteButton));
                return;
        }
    }
}
