package com.alvivex.itis.ui;

import android.content.Intent;
import android.view.View;

import com.alvivex.itis.data.db.ChannelEntity;
import com.alvivex.itis.data.models.Category;
import com.alvivex.itis.data.models.LiveStream;
import com.alvivex.itis.data.playlist.PlaylistManager;

import app.ui.adapters.CategoryClickListener;
import app.ui.adapters.LiveStreamAdapter;
import app.ui.adapters.StreamClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles three things for the playlist content screen: data from PlaylistManager, category clicks
 * and stream clicks. With mode 2 the data is a list of ChannelEntity that becomes LiveStream rows
 * in contentAdapter. With any other mode the data is a list of group names that become categories.
 * A category click reloads content for the current content type, and a stream click opens
 * PlayerActivity with the stream's direct URL.
 */
public final class PlaylistContentListener implements CategoryClickListener, StreamClickListener, PlaylistManager.DataCallback {
    /** 2 for loaded channels, otherwise loaded group names. */
    public final int mode;
    public final PlaylistContentActivity activity;

    public PlaylistContentListener(PlaylistContentActivity playlistContentActivity, int mode) {
        this.mode = mode;
        this.activity = playlistContentActivity;
    }

    @Override // com.alvivex.itis.data.playlist.PlaylistManager.DataCallback
    public final void onData(Object data) {
        switch (this.mode) {
            case 2:
                List<ChannelEntity> channels = (List) data;
                PlaylistContentActivity playlistContentActivity = this.activity;
                // Hidden before the empty check, so the progress bar goes away in both outcomes.
                playlistContentActivity.loadingProgress.setVisibility(View.GONE);
                // An empty channel list shows the empty text and hides the list, leaving the
                // adapter's earlier rows untouched.
                if (channels.isEmpty()) {
                    playlistContentActivity.emptyText.setVisibility(View.VISIBLE);
                    playlistContentActivity.contentRecycler.setVisibility(View.GONE);
                    return;
                }
                playlistContentActivity.emptyText.setVisibility(View.GONE);
                playlistContentActivity.contentRecycler.setVisibility(View.VISIBLE);
                ArrayList streams = new ArrayList();
                // Each channel is copied field by field. The group title becomes the category id,
                // and the channel URL becomes the direct URL that onStreamClick later requires.
                for (ChannelEntity channelEntity : channels) {
                    LiveStream liveStream = new LiveStream();
                    liveStream.setName(channelEntity.name);
                    liveStream.setStreamIcon(channelEntity.logoUrl);
                    liveStream.setStreamId(channelEntity.id);
                    liveStream.setCategoryId(channelEntity.groupTitle);
                    liveStream.setDirectUrl(channelEntity.url);
                    streams.add(liveStream);
                }
                LiveStreamAdapter liveStreamAdapter = playlistContentActivity.contentAdapter;
                ArrayList adapterStreams = liveStreamAdapter.streams;
                // The adapter's list is replaced in place and then redrawn in full.
                adapterStreams.clear();
                adapterStreams.addAll(streams);
                liveStreamAdapter.notifyDataSetChanged();
                return;
            default:
                List<String> groups = (List) data;
                ArrayList categories = new ArrayList();
                for (String group : groups) {
                    // Null group names are skipped. Each other name serves as both the category id
                    // and the category name, so "News" gives id "News" and name "News".
                    if (group != null) {
                        Category category = new Category();
                        category.setCategoryId(group);
                        category.setCategoryName(group);
                        categories.add(category);
                    }
                }
                this.activity.categoriesAdapter.setCategories(categories);
                return;
        }
    }

    @Override // app.ui.adapters.CategoryClickListener
    public final void onCategoryClick(Category category) {
        PlaylistContentActivity playlistContentActivity = this.activity;
        String categoryId = category.getCategoryId();
        // A null id and an empty id are both passed as null, so they load the same way. Any other
        // id is passed as is.
        if (categoryId == null || categoryId.isEmpty()) {
            playlistContentActivity.loadContent(playlistContentActivity.contentType, null);
        } else {
            playlistContentActivity.loadContent(playlistContentActivity.contentType, categoryId);
        }
    }

    @Override // app.ui.adapters.StreamClickListener
    public final void onStreamClick(LiveStream liveStream) {
        PlaylistContentActivity playlistContentActivity = this.activity;
        String directUrl = liveStream.getDirectUrl();
        // A stream without a direct URL is ignored, so clicking it does nothing.
        if (directUrl == null || directUrl.isEmpty()) {
            return;
        }
        Intent intent = new Intent(playlistContentActivity, PlayerActivity.class);
        intent.putExtra("title", liveStream.getName());
        intent.putExtra("direct_url", directUrl);
        // Type 1 is sent only for the "live" content type; every other type is sent as 2.
        if ("live".equals(playlistContentActivity.contentType)) {
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("type", 2);
        }
        playlistContentActivity.startActivity(intent);
    }
}
