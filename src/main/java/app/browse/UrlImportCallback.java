/*
 * Reports the result of a URL playlist import on a PlaylistsFragment. A failure is toasted and the
 * form is unlocked for another try. A success is toasted with the channel count, closes the dialog
 * and reloads the playlists.
 */
package app.browse;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alvivex.itis.data.db.PlaylistEntity;
import com.alvivex.itis.data.playlist.PlaylistManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

public final class UrlImportCallback implements PlaylistManager.PlaylistCallback {
    public final PlaylistsFragment fragment;
    public final BottomSheetDialog dialog;
    public final ProgressBar progressBar;
    public final MaterialButton saveButton;

    public UrlImportCallback(PlaylistsFragment fragment, BottomSheetDialog dialog, ProgressBar progressBar, MaterialButton saveButton) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.saveButton = saveButton;
    }

    @Override
    public final void onError(String message) {
        Fragment fragment = this.fragment;
        // Results that arrive after the fragment is detached are dropped, since requireContext()
        // would throw.
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        // The dialog stays open; hiding the spinner and re-enabling save let the user correct the
        // URL and retry.
        progressBar.setVisibility(View.GONE);
        saveButton.setEnabled(true);
    }

    @Override
    public final void onSuccess(PlaylistEntity playlistEntity) {
        PlaylistsFragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), "Imported " + playlistEntity.channelCount + " channels", Toast.LENGTH_SHORT).show();
        // The spinner and button are left as they are, because the dialog is dismissed here.
        dialog.dismiss();
        fragment.loadPlaylists();
    }
}
