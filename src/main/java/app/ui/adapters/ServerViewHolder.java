/*
 * Holds one server row and caches its name TextView, looked up once when the holder is created.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ghdapp.thisistvapp.R;

public final class ServerViewHolder extends RecyclerView.ViewHolder {
    public final TextView serverNameView;

    public ServerViewHolder(View view) {
        super(view);
        this.serverNameView = view.findViewById(R.id.server_name);
    }
}
