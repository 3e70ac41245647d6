/*
 * Gives grid span sizes for PosterAdapter: ad slots take all three spans and posters take one. Its
 * position test must match PosterAdapter.getItemViewType.
 */
package app.ui.adapters;

import androidx.recyclerview.widget.GridLayoutManager;

public final class PosterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final PosterAdapter adapter;
    public final int spanCount;

    public PosterSpanSizeLookup(PosterAdapter posterAdapter) {
        this.adapter = posterAdapter;
        this.spanCount = 3;
    }

    @Override
    public final int getSpanSize(int position) {
        // Ad slots span the full row
        if (this.adapter.posters.size() > 6 && position > 0 && (position + 1) % 7 == 0) {
            return this.spanCount;
        }
        return 1;
    }
}
