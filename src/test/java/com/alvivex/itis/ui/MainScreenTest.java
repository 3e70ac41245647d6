/*
 * Tests what MainActivity shows at launch. The backend variant decides which browse tabs appear,
 * and two start-up prompts, a rating request (REVIEW) and a channel invitation (TELEGRAM), are
 * timed by counters in the review_prefs and telegram_prefs SharedPreferences. Each test seeds
 * open_count or last_prompt_time before startAppUntil so that the wanted prompt is due on that
 * launch. It then finds the dialog by title with prompt, taps a button and checks the resulting
 * toast or started Intent.
 */
package com.alvivex.itis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alvivex.itis.AppTest;
import com.ghdapp.thisistvapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.browse.LiveTvFragment;
import app.browse.MoviesFragment;
import app.browse.PlaylistsFragment;
import app.browse.SeriesFragment;
import backend.BackendServer;

public class MainScreenTest extends AppTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * These are the titles by which prompt tells the two dialogs apart.
     */
    private static final String REVIEW = "Enjoying ThisIsTV?";
    private static final String TELEGRAM = "Join our channel";

    /** The showing dialog whose texts include the given title, or null. */
    private static Dialog prompt(String title) {
        // ShadowDialog also keeps dialogs that were dismissed, so only one that is still showing
        // counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(title)) return dialog;
        }
        return null;
    }

    @Test
    public void magmaModeSwitchesBrowseTabs() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        // In the default variant the bottom bar is shown without its playlists item, and the app
        // starts on live TV.
        assertEquals(View.VISIBLE, main.bottomNavigation.getVisibility());
        assertFalse(main.bottomNavigation.getMenu().findItem(R.id.nav_playlists).isVisible());
        assertTrue(shownFragment(main) instanceof LiveTvFragment);

        // Each click on a nav item swaps the fragment in fragment_container and moves the
        // selection with it.
        main.findViewById(R.id.nav_movies).performClick();
        idle(100);
        assertTrue(shownFragment(main) instanceof MoviesFragment);
        main.findViewById(R.id.nav_series).performClick();
        idle(100);
        assertTrue(shownFragment(main) instanceof SeriesFragment);
        assertEquals(R.id.nav_series, main.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void playlistsModeShowsOnlyPlaylists() throws Exception {
        // The playlists variant hides the bottom bar entirely and shows only PlaylistsFragment.
        BackendServer.setVariant("playlists");
        MainActivity main = startAppUntil(MainActivity.class);
        assertEquals(View.GONE, main.bottomNavigation.getVisibility());
        assertTrue(shownFragment(main) instanceof PlaylistsFragment);
    }

    @Test
    public void reviewPromptFiveStarsOpensStorePage() throws Exception {
        // A stored count of 2 makes this launch the third, which is when the rating prompt is due,
        // as promptsWaitForTheirOpenCounts shows.
        prefs("review_prefs").edit().putInt("open_count", 2).commit();
        MainActivity main = startAppUntil(MainActivity.class);
        Dialog review = prompt(REVIEW);

        // Five stars close the dialog and open this package's store page through a market URI.
        review.findViewById(R.id.star_5).performClick();
        idle(500);
        assertFalse(review.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), store.getData());
    }

    @Test
    public void lowRatingThanksAndNeverAsksAgain() throws Exception {
        prefs("review_prefs").edit().putInt("open_count", 2).commit();
        MainActivity main = startAppUntil(MainActivity.class);
        // A two-star rating shows a thank-you toast and starts no activity.
        prompt(REVIEW).findViewById(R.id.star_2).performClick();
        idle(500);
        assertNull(prompt(REVIEW));
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the day gap long past, only never-ask can hold the prompt back.
        prefs("review_prefs").edit().putLong("last_prompt_time", 1).commit();
        startAppUntil(MainActivity.class);
        assertNull(prompt(REVIEW));
    }

    @Test
    public void notNowClosesAndWaitsOutTheDayGap() throws Exception {
        prefs("review_prefs").edit().putInt("open_count", 2).commit();
        startAppUntil(MainActivity.class);
        // Tapping "not now" closes the dialog at once, with no idle needed.
        prompt(REVIEW).findViewById(R.id.btn_not_now).performClick();
        assertNull(prompt(REVIEW));

        // One day later the two-day gap has not passed yet.
        long lastPrompt = prefs("review_prefs").getLong("last_prompt_time", 0);
        // Moving the stored time back one day makes the last prompt look a day old.
        prefs("review_prefs").edit().putLong("last_prompt_time", lastPrompt - TimeUnit.DAYS.toMillis(1)).commit();
        startAppUntil(MainActivity.class);
        assertNull(prompt(REVIEW));

        // Moving it back two days meets the gap, and the prompt shows again.
        prefs("review_prefs").edit().putLong("last_prompt_time", lastPrompt - TimeUnit.DAYS.toMillis(2)).commit();
        startAppUntil(MainActivity.class);
        assertTrue(prompt(REVIEW).isShowing());
    }

    @Test
    public void promptsWaitForTheirOpenCounts() throws Exception {
        // Starting from empty prefs, the first launch shows no dialog, the second shows the
        // channel prompt and the third the rating prompt, each exactly once.
        startAppUntil(MainActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        startAppUntil(MainActivity.class);
        assertTrue(prompt(TELEGRAM).isShowing());
        assertNull(prompt(REVIEW));
        // The channel dialog is dismissed so that prompt(TELEGRAM) below can only find a new
        // dialog from the third launch.
        prompt(TELEGRAM).dismiss();
        startAppUntil(MainActivity.class);
        assertTrue(prompt(REVIEW).isShowing());
        assertNull(prompt(TELEGRAM));
    }

    @Test
    public void telegramPromptJoinOpensChannel() throws Exception {
        // A stored count of 1 makes this launch the second, which is when the channel prompt is
        // due.
        prefs("telegram_prefs").edit().putInt("open_count", 1).commit();
        MainActivity main = startAppUntil(MainActivity.class);
        Dialog telegram = prompt(TELEGRAM);
        String shown = texts(telegram.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Join our channel") && shown.contains("News about new channels and updates."));

        // Join closes the dialog and opens the channel link with ACTION_VIEW.
        telegram.findViewById(R.id.telegram_join).performClick();
        assertFalse(telegram.isShowing());
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals(Uri.parse("https://t.me/example_channel"), channel.getData());
    }

    @Test
    public void telegramSkipOnlyCloses() throws Exception {
        prefs("telegram_prefs").edit().putInt("open_count", 1).commit();
        MainActivity main = startAppUntil(MainActivity.class);
        Dialog telegram = prompt(TELEGRAM);
        // Skip closes the dialog and starts nothing.
        telegram.findViewById(R.id.telegram_skip).performClick();
        assertFalse(telegram.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noPromptsVariantTurnsPromptsOff() throws Exception {
        BackendServer.setVariant("no_prompts");
        // Counts of 5 are past both thresholds, so only the no_prompts variant can keep the
        // dialogs away.
        prefs("review_prefs").edit().putInt("open_count", 5).commit();
        prefs("telegram_prefs").edit().putInt("open_count", 5).commit();
        startAppUntil(MainActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
