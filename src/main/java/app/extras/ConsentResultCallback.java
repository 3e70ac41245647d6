/*
 * Final step of the consent flow. It logs any form error, reads canRequestAds and the consent
 * status, stores the result in the static AdConsentState flag and the "consent_given" preference,
 * applies it, then calls initLevelPlay with the same value. A form error does not stop this;
 * consent is still read from the SDK.
 */
package app.extras;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.ump.ConsentInformation;

import app.consent.ConsentFormError;
import app.consent.ConsentResultListener;
import app.privacy.AdConsentState;
import inputconnection.DispatchingCallback;

public final class ConsentResultCallback implements ConsentResultListener {
    public final ConsentInformation consentInformation;
    public final SharedPreferences prefs;
    public final DispatchingCallback callback;

    public ConsentResultCallback(ConsentInformation consentInformation, SharedPreferences prefs, DispatchingCallback callback) {
        this.consentInformation = consentInformation;
        this.prefs = prefs;
        this.callback = callback;
    }

    @Override
    public final void onConsentResult(ConsentFormError error) {
        if (error != null) {
            Log.w("ConsentHelper", "Consent form error: " + error.message);
        }
        ConsentInformation consentInfo = this.consentInformation;
        boolean canRequestAds = consentInfo.canRequestAds();
        int status = consentInfo.getConsentStatus();
        // The static flag is written first so the stored preference and applyConsent use the same
        // value that initLevelPlay receives.
        AdConsentState.consentGranted = canRequestAds;
        this.prefs.edit().putBoolean("consent_given", AdConsentState.consentGranted).apply();
        Log.d("ConsentHelper", "Consent resolved — canRequestAds=" + canRequestAds + " status=" + status);
        AdConsentState.applyConsent(AdConsentState.consentGranted);
        this.callback.initLevelPlay(canRequestAds);
    }
}
