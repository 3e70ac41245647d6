/*
 * Reports the result of a file import started by PlaylistDataCallback.onActivityResult. Errors are
 * toasted, and a success toasts the channel count and reloads the playlists. There is no dialog or
 * progress bar to reset.
 */
package app.browse;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alvivex.itis.data.db.PlaylistEntity;
import com.alvivex.itis.data.playlist.PlaylistManager;

public final class FileImportCallback implements PlaylistManager.PlaylistCallback {

    public final PlaylistsFragment fragment;

    public FileImportCallback(PlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String message) {
        Fragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        // A failure only shows the message; nothing is reloaded.
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(PlaylistEntity playlistEntity) {
        PlaylistsFragment fragment = this.fragment;
        // Drops results that arrive after the fragment is detached.
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), "Imported " + playlistEntity.channelCount + " channels", Toast.LENGTH_SHORT).show();
        fragment.loadPlaylists();
    }
}
