/*
 * Browses one playlist's content by type and category. onCreate binds a horizontal category list
 * and a vertical content list and adds three tabs tagged "live", "movie" and "series". It then
 * asks the playlist manager for the categories of the current type and for all live channels. The
 * manager calls and both adapters each get a PlaylistContentListener holding this activity, told
 * apart by a selector from 0 to 3, and tab changes go through TabSelectionListener.
 */
package com.alvivex.itis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvivex.itis.data.playlist.PlaylistManager;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.tabs.TabLayout;

import app.ui.adapters.CategoryAdapter;
import app.ui.adapters.LiveStreamAdapter;
import app.extras.TargetClickListener;

/**
 * Activity for browsing playlist content by category
 * Shows content type tabs (Live/Movies/Series), categories, and content list
 */
public class PlaylistContentActivity extends AppCompatActivity {

    public PlaylistManager playlistManager;

    public TabLayout contentTypeTabs;
    public RecyclerView categoriesRecycler;
    public RecyclerView contentRecycler;
    public ProgressBar loadingProgress;
    public TextView emptyText;

    public CategoryAdapter categoriesAdapter;
    public LiveStreamAdapter contentAdapter;

    /**
     * -1 when the intent has no playlist_id; used unchanged in every manager query.
     */
    public int playlistId;
    /**
     * Starts as "live", the same type as the first tab and the initial channel load.
     */
    public String contentType = "live";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_content);

        playlistManager = new PlaylistManager(this);

        playlistId = getIntent().getIntExtra("playlist_id", -1);
        String playlistName = getIntent().getStringExtra("playlist_name");

        TextView titleText = findViewById(R.id.playlist_title);
        titleText.setText(playlistName);

        contentTypeTabs = findViewById(R.id.content_type_tabs);
        categoriesRecycler = findViewById(R.id.categories_recycler);
        contentRecycler = findViewById(R.id.content_recycler);
        loadingProgress = findViewById(R.id.loading_progress);
        emptyText = findViewById(R.id.empty_text);

        findViewById(R.id.back_button).setOnClickListener(new TargetClickListener(this, 3));

        // Setup adapters
        categoriesAdapter = new CategoryAdapter();
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoriesRecycler.setAdapter(categoriesAdapter);

        contentAdapter = new LiveStreamAdapter();
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(contentAdapter);

        // Setup listeners
        categoriesAdapter.listener = new PlaylistContentListener(this, 0);
        contentAdapter.listener = new PlaylistContentListener(this, 1);

        // Setup tabs
        TabLayout.Tab liveTab = contentTypeTabs.newTab();
        liveTab.setText("Live TV");
        // The tag, not the text, holds the type string a query needs.
        liveTab.setTag("live");
        contentTypeTabs.addTab(liveTab);

        TabLayout.Tab movieTab = contentTypeTabs.newTab();
        movieTab.setText("Movies");
        movieTab.setTag("movie");
        contentTypeTabs.addTab(movieTab);

        TabLayout.Tab seriesTab = contentTypeTabs.newTab();
        seriesTab.setText("Series");
        seriesTab.setTag("series");
        contentTypeTabs.addTab(seriesTab);

        // The listener is added after all three tabs, so the first tab's automatic selection does
        // not reach it; that is why onCreate loads the first data itself below.
        contentTypeTabs.addOnTabSelectedListener(new TabSelectionListener(this, 0));

        // Load categories for the initial content type
        playlistManager.getGroups(playlistId, contentType, new PlaylistContentListener(this, 3));

        // Load all channels
        loadContent("live", null);
    }

    /**
     * Shows the spinner and hides the list and the empty message before querying, so old rows or
     * an old empty notice are not seen during the load. A null group asks for every channel of the
     * type; a name asks for that category only, e.g. loadContent("movie", "Action").
     */
    public final void loadContent(String type, String group) {
        loadingProgress.setVisibility(View.VISIBLE);
        contentRecycler.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        // A new selector-2 listener is made for each call.
        PlaylistContentListener listener = new PlaylistContentListener(this, 2);

        if (group != null) {
            playlistManager.getChannelsByGroup(playlistId, group, type, listener);
        } else {
            playlistManager.getChannels(playlistId, type, listener);
        }
    }
}
