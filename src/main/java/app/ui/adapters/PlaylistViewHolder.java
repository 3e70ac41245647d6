/*
 * Holds one playlist row's name, info, type badge and delete button views, all found once at
 * creation. PlaylistAdapter allows a missing badge view, since findViewById returns null when the
 * layout lacks that id.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ghdapp.thisistvapp.R;

public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public final ImageView deleteButton;
    public final TextView infoView;
    public final TextView nameView;
    public final TextView typeBadgeView;

    public PlaylistViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(R.id.playlist_name);
        this.infoView = view.findViewById(R.id.playlist_info);
        this.typeBadgeView = view.findViewById(R.id.playlist_type_badge);
        this.deleteButton = view.findViewById(R.id.delete_button);
    }
}
