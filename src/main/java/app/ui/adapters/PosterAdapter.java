/*
 * Shows content posters in a grid and adds an ad slot after every six posters once there are more
 * than six. getItemCount, getItemViewType, onBindViewHolder and PosterSpanSizeLookup all apply the
 * same modulo-7 rule, so changing the ad spacing means changing all of them together. Poster cells
 * show a title, an optional rating and a rounded, center-cropped image, and clicks reach listener
 * through ItemClickListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ghdapp.thisistvapp.R;

import java.util.ArrayList;

public final class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList posters;
    public PosterClickListener listener;

    public PosterAdapter() {
        this.posters = new ArrayList();
    }

    /**
     * Copies the given elements into the backing list and redraws everything, so the ad slots are
     * recomputed from the new size.
     */
    public final void setPosters(ArrayList arrayList) {
        this.posters.clear();
        this.posters.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        int size = this.posters.size();
        if (size > 6) {
            // With 20 posters there are 20 + 20/6 = 23 positions, with ads at 6, 13 and 20.
            return size + (size / 6);
        }
        return size;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every seventh position holds a native ad slot
        if (this.posters.size() > 6 && position > 0 && (position + 1) % 7 == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PosterAdViewHolder) {
            PosterAdViewHolder adHolder = (PosterAdViewHolder) holder;
            // The ad is requested once per holder. A recycled ad holder keeps the ad it already
            // shows.
            if (!adHolder.adLoaded) {
                Context context = holder.itemView.getContext();
                AdManager.getInstance(context).loadNativeAd(context, (FrameLayout) holder.itemView);
                adHolder.adLoaded = true;
                return;
            }
            return;
        }
        // Removes the ad slots before this position. Position 21 maps to poster 18, and position 22
        // maps to poster 19.
        int posterIndex = position - (position / 7);
        // A position past the end of the list leaves the holder unbound.
        if (posterIndex >= this.posters.size()) {
            return;
        }
        PosterViewHolder posterHolder = (PosterViewHolder) holder;
        ContentItem contentItem = (ContentItem) this.posters.get(posterIndex);
        posterHolder.titleView.setText(contentItem.title);
        // A null or empty rating sets the view to GONE, so a recycled cell does not show an
        // earlier rating.
        if (contentItem.rating != null && !contentItem.rating.isEmpty()) {
            posterHolder.ratingView.setText("⭐ " + contentItem.rating);
            posterHolder.ratingView.setVisibility(View.VISIBLE);
        } else {
            posterHolder.ratingView.setVisibility(View.GONE);
        }
        // A missing poster URL shows the rounded card background, which also serves as the
        // placeholder and error image.
        if (contentItem.imageUrl != null && !contentItem.imageUrl.isEmpty()) {
            Glide.with(posterHolder.itemView.getContext()).load(contentItem.imageUrl).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12)).placeholder(R.drawable.bg_card_rounded).error(R.drawable.bg_card_rounded)).into(posterHolder.posterView);
        } else {
            posterHolder.posterView.setImageResource(R.drawable.bg_card_rounded);
        }
        posterHolder.itemView.setOnClickListener(new ItemClickListener(this, contentItem, posterIndex, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 12 dp above and below are converted to pixels with the screen density.
            layoutParams.topMargin = (int) (viewGroup.getContext().getResources().getDisplayMetrics().density * 12.0f);
            layoutParams.bottomMargin = (int) (viewGroup.getContext().getResources().getDisplayMetrics().density * 12.0f);
            frameLayout.setLayoutParams(layoutParams);
            return new PosterAdViewHolder(frameLayout);
        }
        return new PosterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_poster, viewGroup, false));
    }
}
