/*
 * Sets a star image from the Boolean result of a FavoritesManager lookup: the big star that is on
 * when true, and the big star that is off when false.
 */
package com.alvivex.itis.ui;

import android.widget.ImageView;

import com.alvivex.itis.data.FavoritesManager;

public final class FavoriteIconCallback implements FavoritesManager.Callback {
    /** 0 for the movie detail screen, otherwise the series detail screen. */
    public final int mode;
    public final ImageView iconView;

    public FavoriteIconCallback(ImageView iconView, int mode) {
        this.mode = mode;
        this.iconView = iconView;
    }

    @Override // com.alvivex.itis.data.FavoritesManager.Callback
    public final void onResult(Object result) {
        // Both branches do the same thing, so mode does not change the icon. A null result throws
        // when it is unboxed.
        switch (this.mode) {
            case 0:
                Boolean movieFavorite = (Boolean) result;
                this.iconView.setImageResource(movieFavorite.booleanValue() ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
                return;
            default:
                Boolean seriesFavorite = (Boolean) result;
                this.iconView.setImageResource(seriesFavorite.booleanValue() ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
                return;
        }
    }
}
