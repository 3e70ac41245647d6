/*
 * Starts playback once VodResolverManager reports on a stream. A resolved stream plays with its
 * own URL and headers. A failure shows a short toast and falls back to playing the URL this
 * callback was built with, using no headers.
 */
package com.alvivex.itis.ui;

import android.widget.Toast;

import com.alvivex.itis.data.models.ResolvedStream;
import com.alvivex.itis.data.resolvers.VodResolverManager;

import java.util.HashMap;
import java.util.Map;

public final class ResolveResultCallback implements VodResolverManager.ResolveCallback {
    public final PlayerActivity activity;
    public final String url;

    public ResolveResultCallback(PlayerActivity playerActivity, String url) {
        this.activity = playerActivity;
        this.url = url;
    }

    @Override // com.alvivex.itis.data.resolvers.VodResolverManager.ResolveCallback
    public final void onError(String error) {
        PlayerActivity playerActivity = this.activity;
        // Both paths return without effect when the player is finishing or destroyed, so no toast
        // is shown and no playback starts on a closing screen.
        if (playerActivity.isFinishing() || playerActivity.isDestroyed()) {
            return;
        }
        Toast.makeText(playerActivity, "Resolution failed: " + error, Toast.LENGTH_SHORT).show();
        // An empty map, not null, is passed, so startPlayback gets a header map on this path too.
        HashMap emptyHeaders = new HashMap();
        playerActivity.startPlayback(this.url, emptyHeaders);
    }

    @Override // com.alvivex.itis.data.resolvers.VodResolverManager.ResolveCallback
    public final void onResolved(ResolvedStream resolvedStream) {
        PlayerActivity playerActivity = this.activity;
        if (playerActivity.isFinishing() || playerActivity.isDestroyed()) {
            return;
        }
        String url = resolvedStream.getUrl();
        Map<String, String> headers = resolvedStream.getHeaders();
        playerActivity.startPlayback(url, headers);
    }
}
