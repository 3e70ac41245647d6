/*
 * Lists a movie's working server links by display name; a tapped row reports its position to
 * listener, which plays the resolved link at the same position.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivex.itis.data.models.ServerLink;
import com.ghdapp.thisistvapp.R;

import java.util.ArrayList;

public final class ServerLinksAdapter extends RecyclerView.Adapter<ServerViewHolder> {
    public interface ServerClickListener {
        void onServerClick(int position);
    }

    public final ArrayList items = new ArrayList();
    public ServerClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        holder.serverNameView.setText(((ServerLink) items.get(position)).getDisplayName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onServerClick(holder.getBindingAdapterPosition());
        });
    }
}
