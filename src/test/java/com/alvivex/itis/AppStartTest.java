/*
 * Tests behaviour that spans the app process: the uncaught-exception handler, loading ads once
 * consent is stored, and showing the app-open ad when the app returns to the foreground, except on
 * the maintenance screen. The foreground tests go through startAndSendToBackground. It runs
 * androidx.startup, so the process lifecycle sees the app start and then stop.
 */
package com.alvivex.itis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.startup.InitializationProvider;

import com.alvivex.itis.ui.MainActivity;
import com.alvivex.itis.ui.MaintenanceActivity;
import com.alvivex.itis.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.AdManager;
import app.privacy.AdConsentState;
import backend.BackendServer;

public class AppStartTest extends AppTest {

    @Test
    public void uncaughtExceptionWritesCrashLogAndShowsCrashDialog() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        // Joining first makes sure the handler has run; the idle then lets it show its dialog on
        // the main looper.
        worker.join();
        idle(100);

        String log = new String(Files.readAllBytes(new File(main.getExternalFilesDir(null), "crash_log.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Thread: worker") && log.contains("java.lang.IllegalStateException: boom"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GHD Crashed", shadowOf(dialog).getTitle().toString());
        // The message starts with the simple class name, while the clipboard copy holds the fully
        // qualified trace.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("IllegalStateException: boom"));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void configuredAdNetworkLoadsOnceConsentIsGiven() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        AdManager ads = AdManager.getInstance(main);
        // All three ad slots fill asynchronously after consent, so the test polls until every one
        // is set.
        waitFor(() -> ads.admobInterstitialAd != null && ads.admobRewardedAd != null && ads.admobAppOpenAd != null);
        SharedPreferences consent = main.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE);
        assertTrue(consent.getBoolean("consent_given", false));
        assertTrue(AdConsentState.consentGranted);
    }

    @Test
    public void returnToForegroundShowsAppOpenAd() throws Exception {
        ActivityController<?> screen = startAndSendToBackground();
        AdManager ads = AdManager.getInstance(screen.get());
        Object cached = ads.admobAppOpenAd;
        assertNotNull(cached);

        screen.restart().resume();
        // A different non-null object in the slot is the sign that the cached ad was used and a
        // new one loaded.
        waitFor(() -> ads.admobAppOpenAd != null && ads.admobAppOpenAd != cached);
    }

    @Test
    public void returnToForegroundOnMaintenanceScreenShowsNoAd() throws Exception {
        BackendServer.setVariant("maintenance");
        ActivityController<?> screen = startAndSendToBackground();
        assertTrue(screen.get() instanceof MaintenanceActivity);
        AdManager ads = AdManager.getInstance(screen.get());
        Object cached = ads.admobAppOpenAd;
        assertNotNull(cached);

        screen.restart().resume();
        idle(500);
        // The same object after resuming means the cached app-open ad was not used on the
        // maintenance screen.
        assertSame(cached, ads.admobAppOpenAd);
    }

    /**
     * Starts the process lifecycle as Android's startup provider does, launches the app into the
     * screen that the splash routes to, then sends the app to the background.
     */
    private static ActivityController<?> startAndSendToBackground() throws Exception {
        // Registering the startup provider under the app's authority runs its initializers, the
        // process lifecycle among them.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ghdapp.thisistvapp.androidx-startup");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        android.content.Intent route = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<?> screen = Robolectric.buildActivity(
                Class.forName(route.getComponent().getClassName()).asSubclass(android.app.Activity.class), route).setup();
        splash.pause().stop().destroy();
        idle(500);
        screen.pause().stop();
        // The long idle lets the process lifecycle report the app as stopped, which it does after
        // a delay.
        idle(1000);
        return screen;
    }
}
