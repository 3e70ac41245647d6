/*
 * Lists live streams and adds an ad slot after every six streams once there are more than six.
 * getItemCount, getItemViewType and onBindViewHolder share one modulo-7 position rule, so they
 * must change together. Stream rows show the name and a Glide-loaded icon, and clicks reach
 * listener through ItemClickListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alvivex.itis.data.models.LiveStream;
import com.ghdapp.thisistvapp.R;

import java.util.ArrayList;

public final class LiveStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList streams;
    public StreamClickListener listener;

    public LiveStreamAdapter() {
        this.streams = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        int size = this.streams.size();
        if (size > 6) {
            // Adds one slot per full group of six, so 7 streams give 8 positions and 13 give 15.
            return size + (size / 6);
        }
        return size;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every seventh position holds a native ad slot
        if (this.streams.size() > 6 && position > 0 && (position + 1) % 7 == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // The ad is loaded once per holder. A recycled ad holder bound at another ad position
            // keeps the ad it already shows.
            if (!adHolder.adLoaded) {
                Context context = holder.itemView.getContext();
                AdManager.getInstance(context).loadNativeAd(context, (FrameLayout) holder.itemView);
                adHolder.adLoaded = true;
                return;
            }
            return;
        }
        // Subtracts the ad slots that come before position. Position 7 maps to stream 6, and position 14
        // maps to stream 12, skipping the ads at 6 and 13.
        int streamIndex = position - (position / 7);
        // A position past the end of the list leaves the holder unbound.
        if (streamIndex >= this.streams.size()) {
            return;
        }

        ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
        LiveStream stream = (LiveStream) this.streams.get(streamIndex);
        channelHolder.nameView.setText(stream.getName());
        // Null or empty icon URLs fall back to the live TV drawable, which also serves as
        // Glide's placeholder and error image.
        if (stream.getStreamIcon() != null && !stream.getStreamIcon().isEmpty()) {
            Glide.with(channelHolder.itemView.getContext()).load(stream.getStreamIcon()).apply(new RequestOptions().transform(new RoundedCorners(8)).placeholder(R.drawable.ic_live_tv).error(R.drawable.ic_live_tv)).into(channelHolder.iconView);
        } else {
            channelHolder.iconView.setImageResource(R.drawable.ic_live_tv);
        }
        channelHolder.itemView.setOnClickListener(new ItemClickListener(this, stream, streamIndex, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Vertical margins of 12 dp are converted to pixels through the display density.
            layoutParams.topMargin = (int) (viewGroup.getContext().getResources().getDisplayMetrics().density * 12.0f);
            layoutParams.bottomMargin = (int) (viewGroup.getContext().getResources().getDisplayMetrics().density * 12.0f);
            frameLayout.setLayoutParams(layoutParams);
            return new AdViewHolder(frameLayout);
        }
        return new ChannelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel, viewGroup, false));
    }
}
