/*
 * Lists saved playlists, each row showing the name, channel count, last update time and a type
 * badge. The row and its delete button have separate click handling.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browse.PlaylistDataCallback;

import com.alvivex.itis.data.db.PlaylistEntity;
import com.ghdapp.thisistvapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {
    /**
     * Receives row clicks, while deleteListener receives delete button clicks. Either may be null,
     * which turns that click into a no-op.
     */
    public PlaylistDataCallback itemListener;
    public final ArrayList playlists;
    public PlaylistDataCallback deleteListener;

    public PlaylistAdapter() {
        this.playlists = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.playlists.size();
    }

    @Override
    public final void onBindViewHolder(PlaylistViewHolder holder, int position) {
        PlaylistEntity entity = (PlaylistEntity) this.playlists.get(position);
        holder.nameView.setText(entity.name);
        StringBuilder sb = new StringBuilder();
        sb.append(entity.channelCount);
        sb.append(" channels");
        String info = sb.toString();
        // The time suffix appears only when lastUpdated is positive, read as epoch milliseconds.
        // For example, "120 channels" becomes "120 channels •" followed by the time in "MMM dd,
        // HH:mm" form in the default locale.
        if (entity.lastUpdated > 0) {
            info = info + " \u2022 " + new SimpleDateFormat("MMM dd, HH:mm", Locale.getDefault()).format(new Date(entity.lastUpdated));
        }
        holder.infoView.setText(info);
        TextView typeBadge = holder.typeBadgeView;
        if (typeBadge != null) {
            String type = entity.type;
            // A null type shows as M3U. Uppercasing with Locale.ROOT keeps the badge text
            // independent of the device language.
            if (type == null) {
                type = "m3u";
            }
            typeBadge.setText(type.toUpperCase(Locale.ROOT));
            typeBadge.setVisibility(View.VISIBLE);
        }
        // kind 0 routes the row click to opening the playlist, and kind 1 routes the delete button
        // to confirmation.
        holder.itemView.setOnClickListener(new PlaylistClickListener(this, entity, holder, 0));
        PlaylistClickListener deleteClickListener = new PlaylistClickListener(this, entity, holder, 1);
        holder.deleteButton.setOnClickListener(deleteClickListener);
    }

    @Override
    public final PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_playlist, viewGroup, false));
    }
}
