/*
 * Shows the user's playlists in a vertical list and lets them add new ones through a bottom-sheet
 * dialog. PlaylistManager is created in onViewCreated, so loadPlaylists relies on that having run,
 * and onResume reloads the list each time the fragment returns. PlaylistDataCallback instances
 * receive the list result, item clicks, delete clicks and the import launcher's result, while
 * ClickActionListener instances carry small action codes for the buttons and cards. Inside the add
 * dialog, a one-element mode array is shared by the tab listener and the import listener.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.PlaylistAdapter;
import app.extras.MultiTargetClickListener;

import com.alvivex.itis.data.playlist.PlaylistManager;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;


public class PlaylistsFragment extends Fragment {

    public RecyclerView playlistsRecycler;
    public View emptyLayout;
    public PlaylistAdapter playlistsAdapter;
    public PlaylistManager playlistManager;

    public ActivityResultLauncher importLauncher;
    public String pendingPlaylistName;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_playlists, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playlistsRecycler = view.findViewById(R.id.playlists_recycler);
        emptyLayout = view.findViewById(R.id.empty_layout);
        ProgressBar loadingProgress = view.findViewById(R.id.loading_progress);

        playlistManager = new PlaylistManager(requireContext());

        playlistsAdapter = new PlaylistAdapter();
        playlistsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        playlistsRecycler.setAdapter(playlistsAdapter);
        playlistsAdapter.itemListener = new PlaylistDataCallback(this);
        playlistsAdapter.deleteListener = new PlaylistDataCallback(this);

        // Each button and card gets a ClickActionListener with its own code: 0 add button, 1 info,
        // 2 empty-state add, 3 M3U card, 4 Xtream card, 5 file card.
        view.findViewById(R.id.add_playlist_button).setOnClickListener(new ClickActionListener(this, 0));

        // Info button
        view.findViewById(R.id.info_button).setOnClickListener(new ClickActionListener(this, 1));

        // Empty state buttons
        View emptyAddButton = view.findViewById(R.id.empty_add_button);
        // findViewById returns null when the inflated layout lacks an id, so the empty-state
        // button and the three cards are wired only when present.
        if (emptyAddButton != null) {
            emptyAddButton.setOnClickListener(new ClickActionListener(this, 2));
        }

        View cardM3u = view.findViewById(R.id.card_m3u);
        if (cardM3u != null) {
            cardM3u.setOnClickListener(new ClickActionListener(this, 3));
        }

        View cardXtream = view.findViewById(R.id.card_xtream);
        if (cardXtream != null) {
            cardXtream.setOnClickListener(new ClickActionListener(this, 4));
        }

        View cardFile = view.findViewById(R.id.card_file);
        if (cardFile != null) {
            cardFile.setOnClickListener(new ClickActionListener(this, 5));
        }

        // onResume loads again right after this, so the first display triggers two loads.
        loadPlaylists();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because AndroidX requires fragments to register
        // for activity results before they are created, not later from a click handler.
        importLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PlaylistDataCallback(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadPlaylists();
    }

    public final void loadPlaylists() {
        // The playlists are not returned here; they arrive in PlaylistDataCallback.
        playlistManager.getAllPlaylists(new PlaylistDataCallback(this));
    }

    public final void showAddPlaylistDialog(final int initialTab) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // Inflated with a null root because the dialog, not a parent view group, hosts this
        // content.
        View dialogView = inflater.inflate(R.layout.dialog_add_playlist, null);
        dialog.setContentView(dialogView);

        final EditText nameInput = dialogView.findViewById(R.id.playlist_name_input);
        final EditText urlInput = dialogView.findViewById(R.id.playlist_url_input);
        final View urlInputLayout = dialogView.findViewById(R.id.url_input_layout);
        final LinearLayout xtreamLayout = dialogView.findViewById(R.id.xtream_layout);
        final EditText xtreamUrlInput = dialogView.findViewById(R.id.xtream_url_input);
        final EditText xtreamUsernameInput = dialogView.findViewById(R.id.xtream_username_input);
        final EditText xtreamPasswordInput = dialogView.findViewById(R.id.xtream_password_input);
        final MaterialButton filePickButton = dialogView.findViewById(R.id.pick_file_button);
        final MaterialButton importButton = dialogView.findViewById(R.id.import_button);
        final ProgressBar importProgress = dialogView.findViewById(R.id.import_progress);
        TabLayout typeTabs = dialogView.findViewById(R.id.import_type_tabs);

        // The three tabs are added in this order, so initialTab indexes them as 0 for M3U URL, 1
        // for Xtream and 2 for File.
        TabLayout.Tab m3uTab = typeTabs.newTab();
        m3uTab.setText("M3U URL");
        typeTabs.addTab(m3uTab);
        TabLayout.Tab xtreamTab = typeTabs.newTab();
        xtreamTab.setText("Xtream");
        typeTabs.addTab(xtreamTab);
        TabLayout.Tab fileTab = typeTabs.newTab();
        fileTab.setText("File");
        typeTabs.addTab(fileTab);

        // The one-element array is a shared, mutable slot handed to both SourceTabListener and
        // ImportClickListener; a plain local int could not be changed by either of them. It starts
        // at 0.
        final int[] mode = {0};

        typeTabs.addOnTabSelectedListener(new SourceTabListener(mode, urlInputLayout, xtreamLayout, filePickButton));

        // Index 0 and negative values skip this block; an index at or past getTabCount, such as 5
        // with three tabs, yields null and leaves the tabs untouched.
        if (initialTab > 0) {
            TabLayout.Tab tab = (initialTab >= 0 && initialTab < typeTabs.getTabCount())
                    ? typeTabs.getTabAt(initialTab) : null;
            if (tab != null) {
                // The tab's parent field must be set before the tab can be passed to the parent's
                // selectTab method; a tab without one throws IllegalArgumentException.
                TabLayout parent = tab.parent;
                if (parent == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }
                parent.selectTab(tab);
            }
        }

        filePickButton.setOnClickListener(new MultiTargetClickListener(this, nameInput, dialog, 5));

        ImportClickListener importListener;
        // ImportClickListener receives every input field, the progress bar, the import button, the
        // dialog and the shared mode slot.
        importListener = new ImportClickListener(this, nameInput, importProgress, importButton, mode, urlInput, dialog, xtreamUrlInput, xtreamUsernameInput, xtreamPasswordInput);
        importButton.setOnClickListener(importListener);

        dialog.show();
    }
}
