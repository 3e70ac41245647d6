/*
 * Shows one series: onCreate reads series_id, title and image_url from the launching intent, fills
 * the header views, sets up the favorite star only in Magma mode, shows the progress bar and
 * requests the series info through a SeriesInfoCallback. Episodes are kept in episodesBySeason, a
 * TreeMap keyed by season number, so iterating it and calling firstKey follow ascending season
 * order; for example, keys 3, 1, 2 give the tabs Season 1, Season 2, Season 3. populateSeasons
 * expects that map to be filled already. It builds the season tabs and shows the lowest season,
 * and TabSelectionListener swaps the list on later tab picks. playResolvedLink sends an already
 * resolved stream to PlayerActivity.
 */
package com.alvivex.itis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvivex.itis.data.FavoritesManager;
import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.RemoteConfigManager;
import com.alvivex.itis.data.models.Episode;
import com.alvivex.itis.data.resolvers.VodResolverManager;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.ui.adapters.EpisodeAdapter;
import inputconnection.DispatchingCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Series detail page with season tabs and episode list.
 */
public class SeriesDetailActivity extends AppCompatActivity {

    public MagmaApiService apiService;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Gson gson = new Gson();

    public ImageView posterView;
    public TextView titleView;
    public TextView infoView;
    public TabLayout seasonTabs;
    public RecyclerView episodesRecycler;
    public ProgressBar loadingProgress;

    public EpisodeAdapter episodeAdapter;

    /** Episodes grouped by season */
    public final TreeMap<Integer, List<Episode>> episodesBySeason = new TreeMap<>();

    public VodResolverManager vodResolver;

    public int seriesId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);

        apiService = MagmaApiService.getInstance(this); vodResolver = new VodResolverManager();

        posterView = findViewById(R.id.detail_poster);
        titleView = findViewById(R.id.detail_title);
        infoView = findViewById(R.id.detail_info);
        seasonTabs = findViewById(R.id.season_tabs);
        episodesRecycler = findViewById(R.id.episodes_recycler);
        loadingProgress = findViewById(R.id.loading_progress);

        episodeAdapter = new EpisodeAdapter();
        episodesRecycler.setLayoutManager(new LinearLayoutManager(this));
        episodesRecycler.setAdapter(episodeAdapter);

        // The adapter's click listener is a DispatchingCallback that holds this activity and the
        // code 11.
        episodeAdapter.listener = new DispatchingCallback(this, 11);

        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        // When the intent has no series_id the value is -1, and the request at the end of onCreate
        // is still sent with it.
        seriesId = getIntent().getIntExtra("series_id", -1);
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image_url");

        titleView.setText(title);
        // Poster loading is skipped when no image_url extra was passed, while a null title is set
        // on the view as is.
        if (image != null) {
            Glide.with(this).load(image).into(posterView);
        }

        // Star / favorite toggle
        ImageView favoriteBtn = findViewById(R.id.favorite_button);
        RemoteConfigManager configManager = RemoteConfigManager.getInstance(this);
        // The star appears only in Magma mode. The id is the series id as a string, so 42 becomes
        // "42", and both the lookup and the toggle use the "series" type.
        if (!configManager.isMagmaMode()) {
            favoriteBtn.setVisibility(View.GONE);
        } else {
            favoriteBtn.setVisibility(View.VISIBLE);
            String favoriteId = String.valueOf(seriesId);
            FavoritesManager favorites = FavoritesManager.getInstance(this);
            // Mode 1 selects the series branch of both helpers, and the icon is set once
            // FavoritesManager hands its Boolean to the callback.
            favorites.isFavorite(favoriteId, "series", new FavoriteIconCallback(favoriteBtn, 1));
            favoriteBtn.setOnClickListener(
                    new FavoriteToggleListener(this, favoriteId, title, image, favorites, favoriteBtn, 1));
        }

        // Shown before the request, so it covers the wait for the series info.
        loadingProgress.setVisibility(View.VISIBLE);

        apiService.getSeriesInfo(seriesId, new SeriesInfoCallback(this));
    }

    public final void populateSeasons() {
        seasonTabs.removeAllTabs();

        // One tab per season key in ascending order, and each tab's tag holds the season Integer
        // that TabSelectionListener reads back; for example, key 2 gives the text "Season 2" and
        // the tag 2.
        for (Integer season : episodesBySeason.keySet()) {
            TabLayout.Tab tab = seasonTabs.newTab();
            tab.setText(String.format("Season %d", season));
            tab.setTag(season);
            seasonTabs.addTab(tab);
        }

        // Mode 1 makes TabSelectionListener take its season branch.
        seasonTabs.addOnTabSelectedListener(new TabSelectionListener(this, 1));

        // The first season's episodes are loaded here directly rather than through a selection
        // event. With no seasons, the adapter keeps whatever list it had.
        if (!episodesBySeason.isEmpty()) {
            Integer firstSeason = episodesBySeason.firstKey();
            List<Episode> firstEpisodes = episodesBySeason.get(firstSeason);
            // The adapter's own list is cleared and refilled in place, then every row is redrawn.
            ArrayList episodes = episodeAdapter.episodes;
            episodes.clear();
            episodes.addAll(firstEpisodes);
            episodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Play the resolved server link directly (no API calls needed).
     */
    public final void playResolvedLink(VodResolverManager.ResolvedServerLink resolved, String title) {
        // The playback headers go through the static PlayerActivity.preResolvedHeaders field
        // rather than the intent, and are put into a new HashMap before startActivity. Type 2 is
        // the same value PlaylistContentListener sends for content that is not live.
        String url = resolved.getPlayableUrl();
        Log.d("SeriesDetailActivity", "Playing resolved URL: " + url);

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("direct_url", url);
        intent.putExtra("title", title);
        PlayerActivity.preResolvedHeaders = new HashMap<>(resolved.getPlaybackHeaders());
        startActivity(intent);
    }
}
