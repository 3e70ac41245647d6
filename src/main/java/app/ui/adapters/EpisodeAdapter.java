/*
 * Shows episodes in list order, one row each, with the episode number, a title and an optional
 * duration line.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivex.itis.data.models.Episode;
import com.ghdapp.thisistvapp.R;

import inputconnection.DispatchingCallback;

import java.util.ArrayList;
import app.extras.MultiTargetClickListener;

public final class EpisodeAdapter extends RecyclerView.Adapter<EpisodeViewHolder> {
    public final ArrayList episodes;
    public DispatchingCallback listener;

    public EpisodeAdapter() {
        this.episodes = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.episodes.size();
    }

    @Override
    public final void onBindViewHolder(EpisodeViewHolder holder, int position) {
        Episode episode = (Episode) this.episodes.get(position);
        holder.numberView.setText(String.valueOf(episode.getEpisodeNum()));
        String title = episode.getTitle();
        // A null or empty title falls back to the number, so episode 3 shows as "Episode 3".
        if (title == null || title.isEmpty()) {
            title = "Episode " + episode.getEpisodeNum();
        }
        holder.titleView.setText(title);
        // The info line shows only when both the info object and its duration are non-null, and an
        // empty duration string is still shown. Otherwise it is set to GONE, so a recycled row
        // does not keep a stale duration.
        if (episode.getInfo() != null && episode.getInfo().getDuration() != null) {
            holder.infoView.setText(episode.getInfo().getDuration());
            holder.infoView.setVisibility(View.VISIBLE);
        } else {
            holder.infoView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(
                new MultiTargetClickListener(this, episode, holder, 3));
    }

    @Override
    public final EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode, viewGroup, false));
    }
}
