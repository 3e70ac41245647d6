/*
 * Plays one stream full-screen, choosing among three ways to get the URL. A direct_url extra plays
 * at once with any headers left in the static handoff map. Otherwise type 1 requests a stream
 * token for a stream id and other types resolve an embed_url, each through a callback holding this
 * activity. startPlayback builds a header-aware data source for type 1 or a plain HTTP one for
 * other types, picks HLS or progressive by the URL text, and creates the player. Lifecycle methods
 * pause in onPause, resume in onResume and release in onDestroy.
 */
package com.alvivex.itis.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.alvivex.itis.data.MagmaApiService;
import com.alvivex.itis.data.resolvers.VodResolverManager;
import com.ghdapp.thisistvapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen player activity
 * Supports direct streams from Magma and resolved embed URLs
 */
public class PlayerActivity extends AppCompatActivity {

    public PlayerView playerView;
    public View loadingOverlay;
    public TextView loadingText;
    public View channelInfoOverlay;
    public TextView channelName;
    public ImageView channelLogo;
    public ExoPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MagmaApiService magmaApiService;
    public VodResolverManager resolverManager;
    /**
     * Read from the intent with 2 as default, so an intent without the extra takes the non-type-1
     * paths both when choosing the URL source and when building the data source.
     */
    public int type;

    // Static variable to pass pre-resolved headers from other activities
    public static HashMap preResolvedHeaders = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep screen on during playback
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hide system UI
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        setContentView(R.layout.activity_player);

        playerView = findViewById(R.id.player_view);
        loadingOverlay = findViewById(R.id.loading_overlay);
        loadingText = findViewById(R.id.loading_text);
        channelInfoOverlay = findViewById(R.id.channel_info_overlay);
        channelName = findViewById(R.id.channel_name);
        channelLogo = findViewById(R.id.channel_logo);

        magmaApiService = MagmaApiService.getInstance(this);
        resolverManager = new VodResolverManager();

        // Get playback parameters
        type = getIntent().getIntExtra("type", 2);
        String directUrl = getIntent().getStringExtra("direct_url");

        // A non-empty direct URL wins over type and embed_url: this branch returns after starting
        // playback, so no token or resolve request is made.
        if (directUrl != null && !directUrl.isEmpty()) {
            // Direct URL provided
            String title = getIntent().getStringExtra("title");
            if (title != null) {
                channelName.setText(title);
                channelInfoOverlay.setVisibility(View.VISIBLE);
                // Each hide task gets a different selector (0, 1 or 2 across the three paths) and
                // runs 3000 ms later on the main looper.
                handler.postDelayed(new HideViewRunnable(this, 0), 3000);
            }

            // Check for pre-resolved headers
            HashMap preHeaders = preResolvedHeaders;
            if (preHeaders != null) {
                // The static map is read once and cleared, so a later launch that sets no headers
                // gets an empty map instead of stale ones.
                preResolvedHeaders = null; // Clear after use
                Log.d("PlayerActivity", "Using pre-resolved headers: " + preHeaders.size() + " entries");
            } else {
                preHeaders = new HashMap();
            }

            // Play directly with pre-resolved headers if available
            startPlayback(directUrl, preHeaders);
            return;
        }

        // Check if this is a Magma pure channel play
        if (type == 1) {
            // Magma channel - need to generate a stream token
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingText.setText("Loading channel...");

            // Defaults to -1 when the extra is absent; the value goes to generateStreamToken
            // unchanged.
            int streamId = getIntent().getIntExtra("stream_id", -1);
            String channelNameStr = getIntent().getStringExtra("title");
            String channelLogo = getIntent().getStringExtra("icon_url");

            if (channelNameStr != null) {
                channelName.setText(channelNameStr);
                channelInfoOverlay.setVisibility(View.VISIBLE);

                // Hide overlay after 3 seconds
                handler.postDelayed(new HideViewRunnable(this, 2), 3000);
            }

            if (channelLogo != null) {
                // this. is needed because the local String channelLogo shadows the ImageView field
                // of the same name.
                Glide.with(this).load(channelLogo).into(this.channelLogo);
            }

            // Generate stream token and play
            magmaApiService.generateStreamToken(streamId, new LiveUrlCallback(this));

        } else {
            // For external content, we need to resolve the embed URL
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingText.setText("Resolving video link...");

            String embedUrl = getIntent().getStringExtra("embed_url");
            String channelNameStr = getIntent().getStringExtra("title");

            // Without an embed URL there is nothing to resolve, so a toast is shown and the
            // activity finishes.
            if (embedUrl != null && !embedUrl.isEmpty()) {
                if (channelNameStr != null) {
                    channelName.setText(channelNameStr);
                    channelInfoOverlay.setVisibility(View.VISIBLE);
                    handler.postDelayed(new HideViewRunnable(this, 1), 3000);
                }

                // Use VOD resolver to get the actual stream URL
                resolverManager.resolve(embedUrl, new ResolveResultCallback(this, embedUrl));

            } else {
                Toast.makeText(this, "No video URL provided", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Start playback with the given URL and headers
     */
    public final void startPlayback(String url, Map headers) {
        Log.d("PlayerActivity", "Starting playback: " + url);
        Log.d("PlayerActivity", "Headers: " + (headers != null ? headers.size() : 0) + " entries");

        loadingOverlay.setVisibility(View.GONE);

        DataSource.Factory dataSourceFactory;

        // Configure the data source factory
        if (type == 1) { // Magma Mode
            // Extract host manually
            String host;
            // Only the host is taken from the URL and passed with the headers to
            // HeaderDataSourceFactory; a parse exception ends the activity with a toast before any
            // player is made.
            try {
                Uri uri = Uri.parse(url);
                host = uri.getHost();
            } catch (Exception e) {
                Log.e("PlayerActivity", "Failed to parse URL host", e);
                Toast.makeText(this, "Invalid stream URL", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Prepare headers (use provided or create new map)
            Map requestHeaders = (headers != null) ? headers : new HashMap();

            // Use custom factory
            dataSourceFactory = new HeaderDataSourceFactory(host, requestHeaders);
        } else { // IPTV Mode (Playlist)
            // Non-type-1 sources get a 15 s connect timeout, a 30 s read timeout and allow
            // redirects that switch between http and https.
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                    .setConnectTimeoutMs(15000)
                    .setReadTimeoutMs(30000)
                    .setAllowCrossProtocolRedirects(true);
            // Only add custom headers if provided
            if (headers != null && !headers.isEmpty()) {
                // Headers become default request properties, sent with every request this factory
                // makes; an empty or null map leaves the factory defaults.
                httpFactory.setDefaultRequestProperties(headers);
            }
            dataSourceFactory = httpFactory;
        }

        Uri uri = Uri.parse(url);

        BaseMediaSource mediaSource;

        // Check for HLS (.m3u8)
        boolean isHls = url.contains(".m3u8") || url.contains("m3u8");

        // HLS is chosen whenever "m3u8" appears anywhere in the URL, e.g. ".../index.m3u8?token=x"
        // or a query like "?format=m3u8"; ".../film.mp4" falls to the progressive source.
        if (isHls) {
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(uri));
        } else {
            // Fallback to Progressive for MP4/MKV/etc
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
        }

        // Initialize Player
        player = new ExoPlayer.Builder(this).build();
        // A new player is built on each call and bound to the view; onDestroy releases whichever
        // one is current.
        playerView.setPlayer(player);

        // Add listener for playback state
        player.addListener(new PlayerStateListener(this));

        player.setMediaSource(mediaSource);
        player.prepare();
        // Playback starts as soon as preparation finishes, without a separate play call.
        player.setPlayWhenReady(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            // Resumes only if startPlayback already created a player; before that, player is still
            // null.
            player.setPlayWhenReady(true);
        }
        // Re-hide system UI
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses but keeps the player prepared, so onResume can continue where it stopped.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            // Cleared after release so no later null check sees a released player.
            player = null;
        }
    }
}
