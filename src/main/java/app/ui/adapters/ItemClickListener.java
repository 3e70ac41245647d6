/*
 * Shared click handler for live stream and poster rows that forwards the bound item to whichever
 * listener its owning adapter holds.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivex.itis.data.models.LiveStream;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    /**
     * kind decides which adapter type and item type are cast to. A mismatched pair fails with
     * ClassCastException only when clicked.
     */
    public ItemClickListener(RecyclerView.Adapter adapter, Object item, int index, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // kind 0: live stream item, otherwise poster item
        switch (this.kind) {
            case 0:
                LiveStreamAdapter liveStreamAdapter = (LiveStreamAdapter) this.adapter;
                LiveStream stream = (LiveStream) this.item;
                // The listener is read at click time rather than bind time, so one set after
                // binding still receives clicks. A null listener makes the click do nothing.
                if (liveStreamAdapter.listener != null) {
                    liveStreamAdapter.listener.onStreamClick(stream);
                    return;
                }
                return;
            default:
                PosterAdapter posterAdapter = (PosterAdapter) this.adapter;
                ContentItem contentItem = (ContentItem) this.item;
                if (posterAdapter.listener != null) {
                    posterAdapter.listener.onPosterClick(contentItem);
                    return;
                }
                return;

        }

    }
}
