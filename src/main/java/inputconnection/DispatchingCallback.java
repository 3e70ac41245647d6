/*
 * Callback object that holds a target and a type. For the splash screen it runs initLevelPlay once
 * consent is resolved, and as the VOD server resolver's ResolveAllCallback it fills the movie
 * detail screen's server list. The target is cast on each call to the type the method expects.
 */
package inputconnection;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alvivex.itis.data.RemoteConfigManager;
import com.alvivex.itis.data.resolvers.VodResolverManager;
import com.alvivex.itis.ui.MovieDetailActivity;
import com.alvivex.itis.ui.PlayerActivity;
import com.alvivex.itis.ui.ServerLinksCallback;
import com.alvivex.itis.ui.SplashActivity;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.pangle.PangleAppOpenInteraction;

import app.ads.AdManager;
import app.ads.LevelPlayManager;

import app.ui.adapters.ServerLinksAdapter;

/**
 * Shared callback; the method called decides how {@code target} is used.
 */
public final class DispatchingCallback
        implements VodResolverManager.ResolveAllCallback, ServerLinksAdapter.ServerClickListener {
    /**
     * Kept as given to the constructor; no remaining method reads it.
     */
    public final int type;
    /**
     * Cast afresh on every call to whatever the called method expects, so an object of the wrong
     * type fails with ClassCastException only when that method runs, not at construction.
     */
    public final Object target;


    public DispatchingCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Does nothing unless canRequestAds is true. Then ads are preloaded, and LevelPlay is initialised
     * only if the remote config names "levelplay" as the ad network and the manager is neither
     * ready nor already loading.
     */
    public void initLevelPlay(boolean canRequestAds) {
        SplashActivity activity = (SplashActivity) this.target;
        if (canRequestAds) {
            final AdManager adManager = AdManager.getInstance(activity);
            adManager.preloadAds();
            if ("levelplay".equals(adManager.getRemoteConfig().getAdNetwork())) {
                final LevelPlayManager levelPlay = LevelPlayManager.getInstance(adManager.appContext);
                if (!levelPlay.ready && !levelPlay.loading) {
                    String appKey = RemoteConfigManager.getInstance(levelPlay.context)
                            .getConfig()
                            .getAdIds()
                            .levelplayAppKey;
                    // Returns before loading is set, so a later call can still try again once a
                    // key is available.
                    if (appKey == null || appKey.isEmpty()) {
                        Log.w("LevelPlayManager", "No LevelPlay app key in remote config — skipping init");
                        return;
                    }

                    // Set before init starts so that a repeat call while init is pending is
                    // stopped by the ready/loading check above.
                    levelPlay.loading = true;
                    LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey).build();

                    LevelPlay.init(
                            activity, initRequest, new PangleAppOpenInteraction(levelPlay, activity, 11));
                }
            }
        }

    }

    /**
     * Stops at once if the activity is finishing or destroyed, so no view of a dead activity is
     * touched.
     */
    @Override // com.alvivex.itis.data.resolvers.VodResolverManager.ResolveAllCallback
    public void onAllResolved(List list) {
        MovieDetailActivity activity = ((ServerLinksCallback) this.target).activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // Hidden before the empty check, so the loading indicator also disappears when nothing
        // resolved; in that case a toast is shown and resolvedLinks and the adapter keep their old contents.
        activity.serversLoading.setVisibility(View.GONE);

        if (list.isEmpty()) {
            Toast.makeText(activity, "No working servers found", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("MovieDetailActivity", "✅ " + list.size() + " working servers found");
        // With three resolved servers, the log reports 3, resolvedLinks holds the three resolved entries,
        // and the adapter gets their three original links in the same order.
        activity.resolvedLinks = list;

        List<Object> originalLinks = new ArrayList<>();
        for (VodResolverManager.ResolvedServerLink server : (List<VodResolverManager.ResolvedServerLink>) list) {
            originalLinks.add(server.getOriginalLink());
        }
        ServerLinksAdapter adapter = activity.adapter;
        // Clearing first makes the new results replace earlier items instead of being appended
        // after them.
        adapter.items.clear();
        adapter.items.addAll(originalLinks);
        adapter.notifyDataSetChanged();
    }

    /** Plays the resolved link of the tapped server row on the movie detail screen. */
    @Override
    public void onServerClick(int position) {
        MovieDetailActivity activity = (MovieDetailActivity) this.target;
        VodResolverManager.ResolvedServerLink resolved = (VodResolverManager.ResolvedServerLink) activity.resolvedLinks.get(position);
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("direct_url", resolved.getPlayableUrl());
        intent.putExtra("title", activity.getIntent().getStringExtra("title"));
        PlayerActivity.preResolvedHeaders = new HashMap<>(resolved.getPlaybackHeaders());
        activity.startActivity(intent);
    }
}
