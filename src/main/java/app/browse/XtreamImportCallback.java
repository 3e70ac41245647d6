/*
 * Reports the result of an Xtream playlist import on a PlaylistsFragment. An error message is
 * toasted and the form is unlocked for a retry. A success toasts the imported channel count,
 * dismisses the dialog and reloads the playlist list.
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

public final class XtreamImportCallback implements PlaylistManager.PlaylistCallback {
    public final PlaylistsFragment fragment;
    public final BottomSheetDialog dialog;
    public final ProgressBar progressBar;
    public final MaterialButton saveButton;

    public XtreamImportCallback(PlaylistsFragment fragment, BottomSheetDialog dialog, ProgressBar progressBar, MaterialButton saveButton) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.saveButton = saveButton;
    }

    @Override
    public final void onError(String message) {
        Fragment fragment = this.fragment;
        // Ignores results that arrive once the fragment is detached, because requireContext()
        // throws then.
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        // Restores the form after a failure so the credentials can be edited and sent again; the
        // dialog is not closed.
        progressBar.setVisibility(View.GONE);
        saveButton.setEnabled(true);
    }

    @Override
    public final void onSuccess(PlaylistEntity playlistEntity) {
        PlaylistsFragment fragment = this.fragment;
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), "Imported " + playlistEntity.channelCount + " channels", Toast.LENGTH_SHORT).show();
        // Only the dialog is dismissed; the spinner and save button inside it are not reset.
        dialog.dismiss();
        fragment.loadPlaylists();
    }
}
