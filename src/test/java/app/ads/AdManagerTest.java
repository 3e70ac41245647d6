/*
 * Robolectric tests of AdManager against the backend server: the app open ad on the main screen
 * and its four-hour age limit, the interstitial cooldown on tab switches and channel clicks, the
 * loading dialog in front of a rewarded ad, and the native ad slot. The tests read and set
 * AdManager's fields directly and move its timestamps back to end an age limit or a cooldown. They
 * take a field that now holds a different ad object as the sign that an ad was shown and a fresh
 * one loaded.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivex.itis.AppTest;
import com.alvivex.itis.ui.MainActivity;
import com.alvivex.itis.ui.PlayerActivity;
import com.alvivex.itis.ui.SplashActivity;
import com.ghdapp.thisistvapp.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.browse.LiveTvFragment;
import backend.BackendServer;

public class AdManagerTest extends AppTest {

    /** The live channel list of the main screen, once it shows its channels. */
    private static RecyclerView channels(MainActivity main) throws InterruptedException {
        // Live TV is the fragment in the container right after launch. The wait lasts until its
        // list has laid out at least one row.
        LiveTvFragment live = (LiveTvFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> live.contentRecycler.getChildCount() > 0);
        return live.contentRecycler;
    }

    private static boolean startedPlayer(Activity activity) {
        // getNextStartedActivity removes the recorded intent, so each call checks one launch only.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && PlayerActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsAppOpenAdOnceOpen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so next(splash) can still take it.
        // By the time the splash has routed, the app open ad is loaded.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        AdManager ads = AdManager.getInstance(splash);
        // This is the ad loaded during the splash. The main screen should show it, after which the
        // field holds a newly loaded object.
        Object loaded = ads.admobAppOpenAd;
        assertNotNull(loaded);

        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        waitFor(() -> ads.admobAppOpenAd != null && ads.admobAppOpenAd != loaded);
    }

    @Test
    public void appOpenAdOlderThanFourHoursIsReplacedBeforeShowing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        AdManager ads = AdManager.getInstance(splash);
        Object expired = ads.admobAppOpenAd;
        // Moves the load time back 4 × 3600 × 1000 = 14,400,000 ms plus 1000 ms, so the ad is one
        // second past the four-hour limit when the main screen opens.
        ads.appOpenLoadedTime = System.currentTimeMillis() - 4 * 3600 * 1000L - 1000;

        next(splash);
        idle(1000);
        assertNotNull(ads.admobAppOpenAd);
        assertTrue(ads.admobAppOpenAd != expired);
        // A load time under 10 s old shows that a new ad was loaded, rather than the expired one
        // being kept.
        assertTrue(System.currentTimeMillis() - ads.appOpenLoadedTime < 10000);
    }

    @Test
    public void tabSwitchShowsInterstitialOnceCooldownIsOver() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        AdManager ads = AdManager.getInstance(main);
        // Waits until an interstitial is loaded, so the tab click finds one ready.
        waitFor(() -> ads.admobInterstitialAd != null);
        Object loaded = ads.admobInterstitialAd;
        // The last interstitial was shown 61 s ago; the cooldown is 60 s.
        ads.lastInterstitialTime = System.currentTimeMillis() - 61000;

        main.findViewById(R.id.nav_movies).performClick();
        waitFor(() -> ads.admobInterstitialAd != null && ads.admobInterstitialAd != loaded);
        // lastInterstitialTime being reset to about now shows that the show path ran.
        assertTrue(System.currentTimeMillis() - ads.lastInterstitialTime < 10000);
    }

    @Test
    public void interstitialWaitsOutCooldownFromLaunch() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        AdManager ads = AdManager.getInstance(main);
        waitFor(() -> ads.admobInterstitialAd != null);
        Object loaded = ads.admobInterstitialAd;

        // No timestamp is moved here, so the cooldown that began at launch is still running and
        // the same ad object must remain.
        main.findViewById(R.id.nav_movies).performClick();
        idle(500);
        assertSame(loaded, ads.admobInterstitialAd);
    }

    @Test
    public void channelClicksRotateToInterstitialOutsideCooldown() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        AdManager ads = AdManager.getInstance(main);
        RecyclerView channels = channels(main);
        Object loaded = ads.admobInterstitialAd;

        for (int click = 1; click <= 7; click++) {
            // Clicks 4 and 7 are due an interstitial: 4 comes within the cooldown that started at
            // launch, 7 after it has run out.
            if (click == 5) ads.lastInterstitialTime = System.currentTimeMillis() - 61000;
            channels.getChildAt(0).performClick();
            idle(100);
            assertTrue("click " + click, startedPlayer(main));
            assertEquals("click " + click, click == 7, ads.admobInterstitialAd != loaded);
        }
    }

    @Test
    public void rewardedAdWaitsBehindLoadingDialog() throws Exception {
        // Switches the backend to its "rewarded" variant before launch. The first channel click
        // opens the player directly.
        BackendServer.setVariant("rewarded");
        MainActivity main = startAppUntil(MainActivity.class);
        AdManager ads = AdManager.getInstance(main);
        RecyclerView channels = channels(main);
        channels.getChildAt(0).performClick();
        idle(100);
        assertTrue(startedPlayer(main));
        // As when the second click comes before a rewarded ad has loaded.
        ads.admobRewardedAd = null;

        channels.getChildAt(0).performClick();
        // While the ad loads, the dialog is showing and nothing has been started yet.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        assertTrue(texts(loading.getWindow().getDecorView()).contains("Loading ad..."));
        assertNull(shadowOf(main).getNextStartedActivity());

        // After 1500 ms the dialog is gone, the player has been started, and a new rewarded ad is
        // held.
        idle(1500);
        assertFalse(loading.isShowing());
        assertTrue(startedPlayer(main));
        assertNotNull(ads.admobRewardedAd);
    }

    @Test
    public void nativeAdSlotShowsLoadedAd() throws Exception {
        MainActivity main = startAppUntil(MainActivity.class);
        FrameLayout slot = new FrameLayout(main);
        // The slot starts hidden. loadNativeAd must make it visible and put a NativeAdView in it
        // as its first child.
        slot.setVisibility(View.GONE);

        AdManager.getInstance(main).loadNativeAd(main, slot);
        idle(100);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
    }
}
