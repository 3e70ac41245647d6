/*
 * Caches the icon and name views of one channel row, found once at creation, so LiveStreamAdapter
 * can bind streams without repeating view lookups.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ghdapp.thisistvapp.R;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView nameView;

    public ChannelViewHolder(View view) {
        super(view);
        this.iconView = view.findViewById(R.id.channel_icon);
        this.nameView = view.findViewById(R.id.channel_name);
    }
}
