/*
 * Shows one movie's details and its server list. onCreate reads the stream id, title and poster
 * URL from the intent and shows the title and poster at once. It sets up the favourite toggle only
 * when isMagmaMode() is true, then starts two separate API requests, one for details and one for
 * server links, each with a callback holding this activity. initViews binds the views and the
 * adapter first, so loadServers has its spinner and the list has its adapter.
 */
package com.alvivex.itis.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.alvivex.itis.data.resolvers.VodResolverManager;
import com.ghdapp.thisistvapp.R;

import java.util.List;

import app.ui.adapters.ServerLinksAdapter;
import app.extras.TargetClickListener;
import inputconnection.DispatchingCallback;

/**
 * Activity to display movie details and available servers
 */
public class MovieDetailActivity extends AppCompatActivity {

    public MagmaApiService magmaApiService;
    public VodResolverManager resolverManager;
    
    public ImageView poster;
    public TextView title, year, rating, genre, plot, cast;
    public RecyclerView serversRecycler;
    public ProgressBar serversLoading;
    public ServerLinksAdapter adapter;
    public final Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * -1 when the intent carries no stream_id; the value is still used for the favourite id and
     * both requests.
     */
    public int streamId;
    public List resolvedLinks;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        
        magmaApiService = MagmaApiService.getInstance(this);
        resolverManager = new VodResolverManager();
        
        initViews();
        
        streamId = getIntent().getIntExtra("stream_id", -1);
        String name = getIntent().getStringExtra("title");
        String imageUrl = getIntent().getStringExtra("image_url");
        
        title.setText(name);
        // The poster is loaded only when a URL was passed; otherwise the view keeps its layout
        // default.
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(poster);
        }
        
        // Setup Favorite Button
        ImageView favoriteButton = findViewById(R.id.favorite_button);
        if (RemoteConfigManager.getInstance(this).isMagmaMode()) {
            favoriteButton.setVisibility(View.VISIBLE);
            // Favourites are keyed by the id as text plus the type "movie", e.g. stream 1234
            // becomes "1234".
            String favId = String.valueOf(streamId);
            
            FavoritesManager favManager = FavoritesManager.getInstance(this);
            // The check result arrives through the callback, which holds the button so its icon
            // can be set; the click listener gets the same manager and button.
            favManager.isFavorite(favId, "movie", new FavoriteIconCallback(favoriteButton, 0));

            favoriteButton.setOnClickListener(new FavoriteToggleListener(this, favId, name, imageUrl, favManager, favoriteButton, 0));
        } else {
            favoriteButton.setVisibility(View.GONE);
        }
        
        loadDetails();
        loadServers();
    }
    
    private void initViews() {
        poster = findViewById(R.id.detail_poster);
        title = findViewById(R.id.detail_title);
        year = findViewById(R.id.detail_year);
        rating = findViewById(R.id.detail_rating);
        genre = findViewById(R.id.detail_genre);
        plot = findViewById(R.id.detail_plot);
        cast = findViewById(R.id.detail_cast);
        serversRecycler = findViewById(R.id.servers_recycler);
        serversLoading = findViewById(R.id.servers_loading);
        
        adapter = new ServerLinksAdapter();
        serversRecycler.setLayoutManager(new LinearLayoutManager(this));
        serversRecycler.setAdapter(adapter);
        
        // The adapter's listener is attached after the adapter is set on the list; selector 9 goes
        // to the shared callback class.
        adapter.listener = new DispatchingCallback(this, 9);
        
        findViewById(R.id.back_button).setOnClickListener(new TargetClickListener(this, 2));
    }
    
    private void loadDetails() {
        magmaApiService.getVodInfo(streamId, new MovieInfoCallback(this));
    }
    
    private void loadServers() {
        // The spinner is shown before the request; this method does not hide it.
        serversLoading.setVisibility(View.VISIBLE);
        
        magmaApiService.getVodLinks(streamId, new ServerLinksCallback(this));
    }
}
