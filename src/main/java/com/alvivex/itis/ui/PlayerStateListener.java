/*
 * Shows the player's loading overlay with the text "Buffering..." while the player is buffering
 * and hides it in every other state. Playback errors are logged and shown in a long toast.
 */
package com.alvivex.itis.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

public final class PlayerStateListener implements Player.Listener {
    public final PlayerActivity activity;

    public PlayerStateListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int state) {
        PlayerActivity playerActivity = this.activity;
        if (state != Player.STATE_BUFFERING) {
            // Idle, ready and ended all hide the overlay.
            playerActivity.loadingOverlay.setVisibility(View.GONE);
        } else {
            playerActivity.loadingOverlay.setVisibility(View.VISIBLE);
            playerActivity.loadingText.setText("Buffering...");
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException playbackException) {
        Log.e("PlayerActivity", "Playback error", playbackException);
        Toast.makeText(this.activity, "Playback error: " + playbackException.getMessage(), Toast.LENGTH_LONG).show();
    }
}
