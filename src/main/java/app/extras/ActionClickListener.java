/*
 * Click listener packing four unrelated actions into one class, chosen by kind, with its two slots
 * cast per case. The target slot is typed OnCreateContextMenuListener, a type implemented by
 * Dialog, Activity and Fragment, so each case downcasts it to the concrete screen it needs.
 */
package app.extras;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;
import com.alvivex.itis.ui.ForceUpdateActivity;
import com.alvivex.itis.ui.MaintenanceActivity;
import com.alvivex.itis.ui.ActivityCallbacks;
import com.google.android.material.button.MaterialButton;

import app.browse.PlaylistsFragment;
import androidx.appcompat.app.AlertDialog;

/**
 * Combined click listener: 0 closes the review prompt, 1 opens the Play Store for the new package,
 * 2 checks the config again, any other kind shows the privacy policy.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object payload;
    public final View.OnCreateContextMenuListener target;
    public final int kind;

    /**
     * Callers must pair slots with kind: 0 Dialog and SharedPreferences, 1 ForceUpdateActivity and
     * RemoteConfig.Update, 2 MaintenanceActivity and a MaterialButton, otherwise PlaylistsFragment
     * and a BottomSheetDialog.
     */
    public ActionClickListener(View.OnCreateContextMenuListener target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Dialog dialog = (Dialog) this.target;
                SharedPreferences prefs = (SharedPreferences) this.payload;
                dialog.dismiss();
                // The refusal time is saved in epoch milliseconds under last_prompt_time; apply()
                // writes asynchronously.
                prefs.edit().putLong("last_prompt_time", System.currentTimeMillis()).apply();
                Log.d("ReviewHelper", "User tapped 'Not now'");
                return;
            case 1:
                ForceUpdateActivity forceUpdateActivity = (ForceUpdateActivity) this.target;
                RemoteConfig.Update update = (RemoteConfig.Update) this.payload;
                String pkg = update.newPackageName;
                // A null or empty package name makes the button do nothing.
                if (pkg != null && !pkg.isEmpty()) {
                    try {
                        forceUpdateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=".concat(pkg))));
                        return;
                    } catch (Exception ignored) {
                        forceUpdateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=".concat(pkg))));
                        return;
                    }
                }
                return;
            case 2:
                MaintenanceActivity maintenanceActivity = (MaintenanceActivity) this.target;
                MaterialButton retryBtn = (MaterialButton) this.payload;
                // The button is disabled and relabelled before fetchConfig starts, so further taps
                // cannot start another fetch while it stays disabled.
                retryBtn.setEnabled(false);
                retryBtn.setText("Checking…");
                // fetchConfig receives an ActivityCallbacks built from the constant 15, this activity and the
                // retry button.
                RemoteConfigManager.getInstance(maintenanceActivity).fetchConfig(new ActivityCallbacks(15, maintenanceActivity, retryBtn));
                return;
            default:
                PlaylistsFragment playlistsFragment = (PlaylistsFragment) this.target;
                // The sheet is held as its Dialog supertype, which is enough to dismiss it.
                Dialog sheet = (Dialog) this.payload;
                AlertDialog.Builder builder = new AlertDialog.Builder(playlistsFragment.requireContext()).setTitle("Privacy Policy");
                builder.setMessage("This application is a media player that allows users to load and play their own playlists (M3U/Xtream Codes).\n\nWe do not host, distribute, or provide any media content. All content is streamed directly from URLs provided by the user.\n\nWe do not collect personal data. Anonymous usage analytics may be collected by our advertising partners (Google AdMob / Meta Audience Network) in accordance with their respective privacy policies.\n\nBy using this app you agree to the terms of the content providers whose URLs you enter.");
                builder.setPositiveButton("Got it", null);
                builder.create().show();
                // The policy dialog uses the fragment's context and is shown before the sheet
                // closes, so it does not depend on the sheet staying open.
                sheet.dismiss();
                return;
        }
    }
}
