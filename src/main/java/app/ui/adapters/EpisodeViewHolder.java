/*
 * Caches the number, title and info views of one episode row, looked up once at creation, so
 * EpisodeAdapter binds each episode without further findViewById calls.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ghdapp.thisistvapp.R;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final TextView infoView;
    public final TextView numberView;
    public final TextView titleView;

    public EpisodeViewHolder(View view) {
        super(view);
        this.numberView = view.findViewById(R.id.episode_number);
        this.titleView = view.findViewById(R.id.episode_title);
        this.infoView = view.findViewById(R.id.episode_info);
    }
}
