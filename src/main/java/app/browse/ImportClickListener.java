/*
 * Validates the add-playlist form and starts the import for the chosen source. The source is read
 * from modeHolder[0] at click time: 0 imports from a URL and 1 from Xtream credentials. Results go
 * to UrlImportCallback or XtreamImportCallback, which close the dialog on success or restore the
 * form on error.
 */
package app.browse;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

public final class ImportClickListener implements View.OnClickListener {
    public final PlaylistsFragment fragment;
    public final EditText nameInput;
    public final ProgressBar progressBar;
    public final MaterialButton saveButton;
    public final int[] modeHolder;
    public final EditText urlInput;
    public final BottomSheetDialog dialog;
    public final EditText userInput;
    public final EditText passwordInput;
    public final EditText hostInput;

    public ImportClickListener(PlaylistsFragment fragment, EditText nameInput, ProgressBar progressBar, MaterialButton saveButton, int[] modeHolder, EditText urlInput, BottomSheetDialog dialog, EditText userInput, EditText passwordInput, EditText hostInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.progressBar = progressBar;
        this.saveButton = saveButton;
        this.modeHolder = modeHolder;
        this.urlInput = urlInput;
        this.dialog = dialog;
        this.userInput = userInput;
        this.passwordInput = passwordInput;
        this.hostInput = hostInput;
    }

    @Override
    public final void onClick(View view) {
        PlaylistsFragment fragment = this.fragment;
        // The name is checked first; a blank name only flags the field and changes nothing else.
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            nameInput.setError("Name required");
            return;
        }

        // The spinner is shown and the button disabled before the source checks, so each failed
        // check below must undo both. The button then stays disabled until a callback re-enables
        // it or the dialog closes.
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
        int mode = modeHolder[0];
        BottomSheetDialog bottomSheetDialog = dialog;

        // Any mode other than 0 or 1, such as 2, sends no request and leaves the spinner shown and
        // the button disabled.
        if (mode == 0) {
            String url = urlInput.getText().toString().trim();
            if (url.isEmpty()) {
                urlInput.setError("URL required");
                progressBar.setVisibility(View.GONE);
                saveButton.setEnabled(true);
                return;
            }
            fragment.playlistManager.importFromUrl(name, url, new UrlImportCallback(fragment, bottomSheetDialog, progressBar, saveButton));
            return;
        }

        if (mode == 1) {
            String username = userInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String serverUrl = hostInput.getText().toString().trim();
            // All three values are trimmed, the password included, and each must be non-empty.
            if (username.isEmpty() || password.isEmpty() || serverUrl.isEmpty()) {
                Toast.makeText(fragment.requireContext(), "Fill all Xtream fields", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                saveButton.setEnabled(true);
                return;
            }
            fragment.playlistManager.importXtream(name, username, password, serverUrl, new XtreamImportCallback(fragment, bottomSheetDialog, progressBar, saveButton));
        }
    }
}
