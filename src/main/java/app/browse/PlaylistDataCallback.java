/*
 * Handles two results for a PlaylistsFragment. onActivityResult can start a playlist file
 * import, and the list delivered to onData fills the playlist screen or shows its empty state.
 */
package app.browse;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.adapters.PlaylistAdapter;

import com.alvivex.itis.data.playlist.PlaylistManager;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistDataCallback implements ActivityResultCallback<ActivityResult>, PlaylistManager.DataCallback {
    public final PlaylistsFragment fragment;

    public PlaylistDataCallback(PlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        PlaylistsFragment fragment = this.fragment;
        // Goes on only with RESULT_OK and an Intent, and then only if the Intent's getData()
        // yields a Uri.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Uri uri = result.getData().getData();
        if (uri == null) {
            return;
        }
        // The import also needs pendingPlaylistName set and the fragment attached. That name and
        // the Uri are passed to importFromFile, and FileImportCallback reports the outcome.
        String playlistName = fragment.pendingPlaylistName;
        if (playlistName != null && fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Importing...", Toast.LENGTH_SHORT).show();
            fragment.playlistManager.importFromFile(fragment.requireContext(), playlistName, uri, new FileImportCallback(fragment));
        }
    }

    @Override
    public final void onData(Object result) {
        List list = (List) result;
        PlaylistsFragment fragment = this.fragment;
        if (fragment.isAdded()) {
            // An empty list shows the empty layout and leaves the adapter's old rows in place.
            if (list.isEmpty()) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.playlistsRecycler.setVisibility(View.GONE);
                return;
            }

            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.playlistsRecycler.setVisibility(View.VISIBLE);
            PlaylistAdapter playlistAdapter = fragment.playlistsAdapter;
            // The adapter's own list is cleared and refilled in place, then notifyDataSetChanged
            // redraws every row.
            ArrayList playlists = playlistAdapter.playlists;
            playlists.clear();
            playlists.addAll(list);
            playlistAdapter.notifyDataSetChanged();
        }
    }
}
