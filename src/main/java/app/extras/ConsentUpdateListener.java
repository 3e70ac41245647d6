/*
 * Continues the splash screen's consent flow once consent information has been updated. It builds
 * one ConsentResultCallback holding the consent information, preferences and a
 * DispatchingCallback. If the consent SDK already allows ad requests, it reports straight to that
 * callback. Otherwise it asks the consent SDK to load and show the consent form if required, and
 * the callback gets the result when that form is dismissed.
 */
package app.extras;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alvivex.itis.ui.SplashActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.consent.ConsentInfoSuccessListener;
import inputconnection.DispatchingCallback;

public final class ConsentUpdateListener implements ConsentInfoSuccessListener {
    public final ConsentInformation consentInformation;
    public final Activity activity;
    public final SharedPreferences prefs;
    public final DispatchingCallback callback;

    public ConsentUpdateListener(SplashActivity activity, ConsentInformation consentInformation, SharedPreferences prefs, DispatchingCallback callback) {
        this.activity = activity;
        this.consentInformation = consentInformation;
        this.prefs = prefs;
        this.callback = callback;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        Activity activity = this.activity;
        // One listener instance serves the immediate path and the consent form, so consent is
        // recorded the same way whichever path finishes.
        ConsentResultCallback listener = new ConsentResultCallback(this.consentInformation, this.prefs, this.callback);
        // When ads may already be requested, the consent form need not be loaded.
        if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
            // Null means no form error, so the callback just records the current consent state.
            listener.onConsentResult(null);
            return;
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener);
    }
}
