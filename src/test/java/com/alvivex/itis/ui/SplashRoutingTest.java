/*
 * Robolectric tests for where app start-up lands depending on the config that the local
 * BackendServer serves: the main screen, a maintenance screen or a forced-update screen. Each test
 * picks a server variant, calls startAppUntil for the expected activity and checks the text shown.
 * Several tests then switch the variant and press a button to check the next routing step. The
 * last test stops the server to check the fallback when the config fetch fails. It restarts the
 * server in a finally block, on the port taken from config_url, so later tests again have a
 * server.
 */
package com.alvivex.itis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.alvivex.itis.AppTest;
import com.ghdapp.thisistvapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.browse.PlaylistsFragment;
import backend.BackendServer;

public class SplashRoutingTest extends AppTest {

    @Test
    public void startEndsOnMainScreenWithBrowseTabs() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        // The whole decor view's text is searched, so the check does not depend on which view
        // holds each label.
        String shown = texts(main.getWindow().getDecorView());
        // The shown text is passed as the assertion message, so a failure prints what the screen
        // actually displayed.
        assertTrue(shown, shown.contains("Live TV") && shown.contains("Movies") && shown.contains("Series"));
    }

    @Test
    public void maintenanceShowsConfigTextAndRetryGoesOnOnceOver() throws Exception {
        BackendServer.setVariant("maintenance");
        MaintenanceActivity maintenance = startAppUntil(MaintenanceActivity.class);
        String shown = texts(maintenance.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Under maintenance") && shown.contains("We are improving the service. Please come back soon."));

        // The server is switched before the tap, so the config fetched on retry no longer reports
        // maintenance.
        BackendServer.setVariant();
        maintenance.findViewById(R.id.retry_button).performClick();
        // Retry routes asynchronously; peekNextStartedActivity waits without consuming the Intent,
        // which getNextStartedActivity then takes.
        waitFor(() -> shadowOf(maintenance).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(maintenance).getNextStartedActivity().getComponent().getClassName());
        // The maintenance screen finishes itself after handing off to the main screen.
        assertTrue(maintenance.isFinishing());
    }

    @Test
    public void retryWhileMaintenanceLastsGivesRetryBack() throws Exception {
        BackendServer.setVariant("maintenance");
        MaintenanceActivity maintenance = startAppUntil(MaintenanceActivity.class);
        Button retry = maintenance.findViewById(R.id.retry_button);
        retry.performClick();
        // While the fetch runs, the button reads "Checking…" and is disabled; becoming enabled
        // again marks the end of the check.
        assertEquals("Checking…", retry.getText().toString());
        waitFor(retry::isEnabled);
        assertEquals("Retry", retry.getText().toString());
        // Maintenance still holds, so the retry starts no activity and only restores the button.
        assertNull(shadowOf(maintenance).getNextStartedActivity());
    }

    @Test
    public void forceUpdateDownloadOpensStorePageOfNewPackage() throws Exception {
        BackendServer.setVariant("force_update");
        ForceUpdateActivity update = startAppUntil(ForceUpdateActivity.class);
        String shown = texts(update.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Update required") && shown.contains("A new version is available. Please update to continue."));

        update.findViewById(R.id.download_button).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        // Download is expected to open an ACTION_VIEW Intent with a market: details URI for the
        // package named in the assertion.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.newapp"), store.getData());
    }

    @Test
    public void maintenanceWinsOverForceUpdateAndRetryKeepsTheUpdateGate() throws Exception {
        // With both variants set, start-up lands on maintenance, so maintenance is checked before
        // the update requirement.
        BackendServer.setVariant("maintenance", "force_update");
        MaintenanceActivity maintenance = startAppUntil(MaintenanceActivity.class);

        // Once maintenance lifts, retry goes to ForceUpdateActivity rather than the main screen,
        // because the update gate still applies after retry.
        BackendServer.setVariant("force_update");
        maintenance.findViewById(R.id.retry_button).performClick();
        waitFor(() -> shadowOf(maintenance).peekNextStartedActivity() != null);
        assertEquals(ForceUpdateActivity.class.getName(), shadowOf(maintenance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedConfigFetchGoesToMainScreenWithDefaults() throws Exception {
        // With the server stopped, the config fetch fails and start-up has to fall back to
        // defaults.
        BackendServer.stop();
        try {
            MainActivity main = startAppUntil(MainActivity.class);
            // The fallback hides the bottom navigation and shows the playlist list in
            // fragment_container.
            assertEquals(View.GONE, main.bottomNavigation.getVisibility());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PlaylistsFragment);
        } finally {
            String configUrl = RuntimeEnvironment.getApplication().getString(R.string.config_url);
            BackendServer.start(Uri.parse(configUrl).getPort(), 0);
        }
    }
}
