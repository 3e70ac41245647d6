/*
 * Dialog button listener chosen by an int code. 1 is the positive button of the playlist delete
 * confirmation (playlists fragment, playlist): the playlist is deleted and the list reloaded once
 * the deletion is done.
 */
package app.browse;

import android.content.DialogInterface;

import com.alvivex.itis.data.db.PlaylistEntity;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int code;
    public final Object first;
    public final Object second;

    public DeleteConfirmListener(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.code) {
            case 1:
                PlaylistsFragment fragment = (PlaylistsFragment) this.first;
                PlaylistEntity playlist = (PlaylistEntity) this.second;
                fragment.playlistManager.deletePlaylist(playlist, () -> {
                    // The reload needs the fragment's views, so a detached fragment skips it.
                    if (fragment.isAdded()) {
                        fragment.loadPlaylists();
                    }
                });
                return;
            default:
                return;
        }
    }
}
