/*
 * Caches the image, title and rating views of one poster cell, found once at creation.
 * PosterAdapter shows or hides the rating per item and loads artwork into posterView.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ghdapp.thisistvapp.R;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final TextView ratingView;
    public final ImageView posterView;
    public final TextView titleView;

    public PosterViewHolder(View view) {
        super(view);
        this.posterView = view.findViewById(R.id.poster_image);
        this.titleView = view.findViewById(R.id.poster_title);
        this.ratingView = view.findViewById(R.id.poster_rating);
    }
}
