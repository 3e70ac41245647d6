/*
 * Ad slot holder for the poster grid that tracks whether its ad was already loaded.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PosterAdViewHolder extends RecyclerView.ViewHolder {
    public boolean adLoaded;

    public PosterAdViewHolder(View view) {
        super(view);
        this.adLoaded = false;
    }
}
