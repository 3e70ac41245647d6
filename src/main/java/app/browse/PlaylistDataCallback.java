/*
 * Handles two results for a PlaylistsFragment. An object passed to a can start a playlist file
 * import, and the list delivered to onData fills the playlist screen or shows its empty state.
 */
package app.browse;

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
        // Continues only when field a equals -1 and b is non-null, and then only if b.getData()
        // yields a Uri.
        if (result.getResultCode() != -1 || result.getData() == null) {
            return;
        }
        Uri data = result.getData().getData();
        if (data == null) {
            return;
        }
        // The import also needs pendingPlaylistName set and the fragment attached. That name and
        // the Uri are passed to importFromFile, and FileImportCallback reports the outcome.
        String str = fragment.pendingPlaylistName;
        if (str != null && fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Importing...", Toast.LENGTH_SHORT).show();
            fragment.playlistManager.importFromFile(fragment.requireContext(), str, data, new FileImportCallback(fragment));
        }
    }

    @Override
    public final void onData(Object obj) {
        List list = (List) obj;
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
            ArrayList arrayList = playlistAdapter.playlists;
            arrayList.clear();
            arrayList.addAll(list);
            playlistAdapter.notifyDataSetChanged();
        }
    }
}
