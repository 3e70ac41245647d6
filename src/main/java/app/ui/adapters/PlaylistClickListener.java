/*
 * Handles the two click targets of a playlist row. Both paths work through the fragment held by
 * the adapter's matching PlaylistDataCallback. One opens PlaylistContentActivity for the playlist,
 * and the other asks for confirmation before deletion.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.browse.PlaylistDataCallback;
import app.browse.DeleteConfirmListener;
import androidx.appcompat.app.AlertDialog;

import com.alvivex.itis.data.db.PlaylistEntity;
import com.alvivex.itis.ui.PlaylistContentActivity;

public final class PlaylistClickListener implements View.OnClickListener {
    public final int kind;
    public final PlaylistAdapter adapter;
    public final PlaylistEntity playlist;
    public final PlaylistViewHolder holder;

    public PlaylistClickListener(PlaylistAdapter adapter, PlaylistEntity playlist, PlaylistViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.playlist = playlist;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // kind 0: open the playlist, otherwise confirm its deletion
        switch (this.kind) {
            case 0:
                // Does nothing when the adapter has no item listener.
                if (this.adapter.itemListener != null) {
                    PlaylistDataCallback callback = this.adapter.itemListener;
                    Fragment playlistsFragment = callback.fragment;
                    // The activity receives the playlist's id and name as the playlist_id and
                    // playlist_name extras. requireContext throws if the fragment is no longer
                    // attached.
                    Intent intent = new Intent(playlistsFragment.requireContext(), PlaylistContentActivity.class);
                    intent.putExtra("playlist_id", this.playlist.id);
                    intent.putExtra("playlist_name", this.playlist.name);
                    playlistsFragment.startActivity(intent);
                    return;
                }
                return;
            default:
                // Does nothing when the adapter has no delete listener.
                if (this.adapter.deleteListener != null) {
                    PlaylistDataCallback deleteCallback = this.adapter.deleteListener;
                    Fragment playlistsFragment = deleteCallback.fragment;
                    AlertDialog.Builder builder = new AlertDialog.Builder(playlistsFragment.requireContext()).setTitle("Delete Playlist");
                    // For a playlist named News, the message reads: Delete "News" and all its
                    // channels?
                    StringBuilder sb = new StringBuilder("Delete \"");
                    sb.append(this.playlist.name);
                    sb.append("\" and all its channels?");
                    builder.setMessage(sb.toString());
                    DeleteConfirmListener deleteAction = new DeleteConfirmListener(1, playlistsFragment, this.playlist);
                    builder.setPositiveButton("Delete", deleteAction);
                    // Deletion runs only from the positive button's action. Cancel gets no
                    // listener.
                    builder.setNegativeButton("Cancel", null);
                    builder.create().show();
                    return;
                }
                return;

        }

    }
}
