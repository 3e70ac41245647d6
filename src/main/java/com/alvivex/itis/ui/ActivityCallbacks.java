/*
 * Small listener chosen by an int code, with two held objects, an activity and an argument. 14 is the main screen's
 * bottom-navigation listener (MainActivity, the initial-selection flag), whose fragment switch
 * MainCallbacks.selectNavigationItem holds. 15 is the config callback of the maintenance screen's Retry
 * (MaintenanceActivity, its retry button). 16 and 17 take the favorite toggle result on the movie
 * and series detail screens (the activity, the star button).
 */
package com.alvivex.itis.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ImageView;

import com.alvivex.itis.data.FavoritesManager;
import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationBarView;

import actions.RetryAction;
import app.ui.main.MainCallbacks;

public final class ActivityCallbacks implements NavigationBarView.OnItemSelectedListener, RemoteConfigManager.ConfigCallback, FavoritesManager.Callback {
    public final int code;
    public final Object activity;
    public final Object argument;

    public ActivityCallbacks(int code, Object activity, Object argument) {
        this.code = code;
        this.activity = activity;
        this.argument = argument;
    }

    // Code 14. selectNavigationItem answers true when the item is refused, so a switched fragment selects the item.
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return !new MainCallbacks(this).selectNavigationItem(null, item);
    }

    // Code 15: with maintenance over the app goes on by the splash's rule (force update when the
    // installed version is below the minimum, else the main screen); otherwise Retry comes back.
    @Override
    public final void onConfigLoaded(RemoteConfig config) {
        MaintenanceActivity activity = (MaintenanceActivity) this.activity;
        activity.runOnUiThread(() -> {
            if (config.getMaintenance().enabled) {
                restoreRetry();
                return;
            }
            Class next = RetryAction.installedVersionCode(activity) < config.getUpdate().minVersionCode
                    ? ForceUpdateActivity.class : MainActivity.class;
            activity.startActivity(new Intent(activity, next));
            activity.finish();
        });
    }

    // Code 15: a failed fetch only gives Retry back.
    @Override
    public final void onError(String error) {
        ((Activity) this.activity).runOnUiThread(this::restoreRetry);
    }

    public final void restoreRetry() {
        MaterialButton retryButton = (MaterialButton) this.argument;
        retryButton.setEnabled(true);
        retryButton.setText("Retry");
    }

    // Codes 16 and 17: the Boolean is the item's state after the toggle, shown on the star.
    @Override
    public final void onResult(Object result) {
        Activity activity = (Activity) this.activity;
        ImageView favoriteButton = (ImageView) this.argument;
        boolean favorite = (Boolean) result;
        activity.runOnUiThread(() -> favoriteButton.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off));
    }
}
