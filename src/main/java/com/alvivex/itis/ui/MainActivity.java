/*
 * Sets up the home screen and decides from the remote config whether it shows bottom navigation or
 * only the playlists fragment. After that it posts a deferred startup task and runs two separate
 * prompt checks, one for a review and one for a channel join. Each check keeps its own open count
 * and last prompt time in its own preferences file. A prompt shows once the count reaches the
 * configured minimum and, after the first prompt, only when enough whole days have passed; the
 * dialog methods record the prompt time as they show.
 */
package com.alvivex.itis.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alvivex.itis.data.RemoteConfig;
import com.alvivex.itis.data.RemoteConfigManager;
import com.ghdapp.thisistvapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

import java.util.concurrent.TimeUnit;

import app.browse.PlaylistsFragment;
import app.extras.ActionClickListener;
import app.extras.RatingStarClickListener;
import actions.RetryAction;
import app.extras.TargetClickListener;
import app.extras.MultiTargetClickListener;

/**
 * Main activity
 * Shows bottom navigation in Magma mode, otherwise only the playlists screen
 */
public class MainActivity extends AppCompatActivity {

    public BottomNavigationView bottomNavigation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = findViewById(R.id.bottom_navigation);

        // Check if we should use bottom navigation (Magma mode)
        RemoteConfigManager configManager = RemoteConfigManager.getInstance(this);

        if (configManager.isMagmaMode()) {
            // Show bottom navigation
            bottomNavigation.setVisibility(View.VISIBLE);

            // Hide the playlists tab
            bottomNavigation.getMenu().findItem(R.id.nav_playlists).setVisible(false);

            // Set up navigation listener; the flag is set once the initial selection is done
            final boolean[] initialSelection = {false};
            // The array lets the listener read a flag this method changes later; it is false while
            // the default selection below is made and set true right after, whether or not that
            // selection ran.
            bottomNavigation.setOnItemSelectedListener(
                    new ActivityCallbacks(14, this, initialSelection));

            // Select Live TV by default
            if (savedInstanceState == null) {
                // Only on a fresh start; when the activity is recreated with saved state the
                // default is not reapplied.
                bottomNavigation.setSelectedItemId(R.id.nav_live_tv);
            }
            initialSelection[0] = true;
        } else {
            // Hide bottom navigation, show playlists only
            bottomNavigation.setVisibility(View.GONE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, new PlaylistsFragment())
                    .commit();
        }

        // Run deferred startup task once the view is attached
        getWindow().getDecorView().post(new RetryAction(this, 9));

        // Show review prompt if conditions are met
        RemoteConfig.Review reviewConfig = RemoteConfigManager.getInstance(this).getConfig().getReview();
        if (reviewConfig.enabled) {
            SharedPreferences prefs = getSharedPreferences("review_prefs", MODE_PRIVATE);
            boolean neverAsk = prefs.getBoolean("never_ask_again", false);

            if (!neverAsk) {
                // Increment open count
                int openCount = prefs.getInt("open_count", 0) + 1;
                // The count is saved before the threshold check and is never reset after a prompt,
                // so once it reaches the minimum every later launch is limited only by the day
                // gap.
                prefs.edit().putInt("open_count", openCount).apply();

                // For example, with minOpensBeforePrompt 3 the first two launches store 1 and 2
                // and stop here; the third stores 3 and goes on to the time check.
                if (openCount >= reviewConfig.minOpensBeforePrompt) {
                    // Check if enough days have passed since last prompt
                    long lastPromptTime = prefs.getLong("last_prompt_time", 0);
                    long now = System.currentTimeMillis();
                    long daysSinceLastPrompt = TimeUnit.MILLISECONDS.toDays(now - lastPromptTime);

                    // A stored time of 0 means no earlier prompt, so the dialog shows at once.
                    // Otherwise toDays truncates: a prompt 47 hours ago gives 1 day, which passes
                    // a gap of 1 but not 2.
                    if (lastPromptTime <= 0 || daysSinceLastPrompt >= reviewConfig.daysBetweenPrompts) {
                        showReviewDialog(reviewConfig, prefs);
                    }
                }
            }
        }

        // Show Telegram join prompt if conditions are met
        RemoteConfig.Telegram telegramConfig = RemoteConfigManager.getInstance(this).getConfig().getTelegram();
        // Needs the feature on and a non-empty channel URL; unlike the review check there is no
        // never-ask flag, so this open count grows on every launch while these hold.
        if (telegramConfig.enabled && telegramConfig.channelUrl != null && !telegramConfig.channelUrl.isEmpty()) {
            SharedPreferences pref = getSharedPreferences("telegram_prefs", MODE_PRIVATE);
            int open = pref.getInt("open_count", 0) + 1;
            pref.edit().putInt("open_count", open).apply();

            if (open >= telegramConfig.minOpensBeforePrompt) {
                long lastPrompt = pref.getLong("last_prompt_time", 0);
                long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastPrompt);

                // Same rule as the review check, with its own prefs file so the two counts and
                // times never mix.
                if (lastPrompt <= 0 || days >= telegramConfig.daysBetweenPrompts) {
                    showTelegramDialog(telegramConfig, pref);
                }
            }
        }
    }

    /**
     * Show custom Telegram join dialog
     */
    private void showTelegramDialog(RemoteConfig.Telegram config, SharedPreferences pref) {
        Dialog dialog = new Dialog(this);
        // A plain Dialog with no title and a transparent window background, so the inflated layout
        // draws its own frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_telegram, null);
        dialog.setContentView(dialogView);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView title = dialogView.findViewById(R.id.telegram_title);
        TextView message = dialogView.findViewById(R.id.telegram_message);
        MaterialButton joinBtn = dialogView.findViewById(R.id.telegram_join);
        TextView skipBtn = dialogView.findViewById(R.id.telegram_skip);

        title.setText(config.title);
        message.setText(config.message);

        // The join listener receives the dialog, this activity and the config; the skip listener
        // gets only the dialog.
        joinBtn.setOnClickListener(new MultiTargetClickListener(dialog, this, config, 1));

        skipBtn.setOnClickListener(new TargetClickListener(dialog, 1));

        // Cancelable, so back or an outside tap also closes it; the prompt time is written when
        // the dialog is shown, not when answered, so such a dismissal still starts the day gap.
        dialog.setCancelable(true);
        dialog.show();

        // Update last prompt time
        pref.edit().putLong("last_prompt_time", System.currentTimeMillis()).apply();
    }

    /**
     * Show custom review dialog
     */
    private void showReviewDialog(RemoteConfig.Review config, SharedPreferences pref) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_review, null);
        dialog.setContentView(dialogView);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView titleText = dialogView.findViewById(R.id.review_title);
        titleText.setText("Enjoying " + getString(R.string.app_name) + "?");

        // All five star views are collected first so each listener gets the full array plus its
        // own rating from 1 to 5 (index i gives rating i + 1).
        ImageView[] stars = new ImageView[5];
        stars[0] = dialogView.findViewById(R.id.star_1);
        stars[1] = dialogView.findViewById(R.id.star_2);
        stars[2] = dialogView.findViewById(R.id.star_3);
        stars[3] = dialogView.findViewById(R.id.star_4);
        stars[4] = dialogView.findViewById(R.id.star_5);

        for (int i = 0; i < 5; i++) {
            final int rating = i + 1;
            stars[i].setOnClickListener(new RatingStarClickListener(stars, rating, dialog, this, pref, config));
        }

        dialogView.findViewById(R.id.btn_not_now).setOnClickListener(new ActionClickListener(dialog, pref, 0));

        dialog.setCancelable(true);
        dialog.show();

        // Update last prompt time
        pref.edit().putLong("last_prompt_time", System.currentTimeMillis()).apply();
    }
}
