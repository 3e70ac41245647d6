/*
 * Holder for a live stream ad slot that remembers whether an ad was already loaded into it.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public boolean adLoaded;

    public AdViewHolder(View view) {
        super(view);
        this.adLoaded = false;
    }
}
