/*
 * Reacts to tab selection on two screens, chosen by mode. With mode 0 the tab tag is a content
 * type string for the playlist screen. With any other mode the tag is a season number for the
 * series screen. Reselect and unselect events are ignored.
 */
package com.alvivex.itis.ui;

import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvivex.itis.data.models.Episode;

import app.ui.adapters.EpisodeAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    /** 0 for the playlist content type tabs, otherwise the series season tabs. */
    public final int mode;
    /**
     * Held as KeyEvent.Callback and cast to the concrete activity according to mode; an activity
     * of the wrong class throws ClassCastException.
     */
    public final KeyEvent.Callback activity;

    public TabSelectionListener(KeyEvent.Callback activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        KeyEvent.Callback activity = this.activity;
        switch (this.mode) {
            case 0:
                PlaylistContentActivity playlistContentActivity = (PlaylistContentActivity) activity;
                String type = (String) tab.getTag();
                // The type is stored first, because both loads below read it back from the
                // activity. "live" gets a list layout, and every other type gets a grid.
                playlistContentActivity.contentType = type;
                if ("live".equals(type)) {
                    playlistContentActivity.contentRecycler.setLayoutManager(new LinearLayoutManager(playlistContentActivity));
                } else {
                    playlistContentActivity.contentRecycler.setLayoutManager(new GridLayoutManager(playlistContentActivity, 3));
                }
                // Group names are requested with a mode 3 PlaylistContentListener, which takes its
                // group-name branch. Content is then loaded with no group.
                playlistContentActivity.playlistManager.getGroups(playlistContentActivity.playlistId, playlistContentActivity.contentType, new PlaylistContentListener(playlistContentActivity, 3));
                playlistContentActivity.loadContent(playlistContentActivity.contentType, null);
                return;
            default:
                Integer season = (Integer) tab.getTag();
                // A tab with no season tag, or with a season that is not in the map, leaves the
                // current episodes on screen.
                if (season == null || !((SeriesDetailActivity) activity).episodesBySeason.containsKey(season)) {
                    return;
                }
                EpisodeAdapter episodeAdapter = ((SeriesDetailActivity) activity).episodeAdapter;
                List<Episode> episodes = ((SeriesDetailActivity) activity).episodesBySeason.get(season);
                ArrayList adapterEpisodes = episodeAdapter.episodes;
                adapterEpisodes.clear();
                adapterEpisodes.addAll(episodes);
                episodeAdapter.notifyDataSetChanged();
                return;
        }
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
