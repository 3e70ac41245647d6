/*
 * Starts the splash screen's consent flow: asks UMP to update the consent information and hands
 * the result to ConsentUpdateListener, whose ConsentResultCallback stores the result in the
 * "consent_given" preference and calls initLevelPlay on a DispatchingCallback holding the splash
 * activity. If the update fails, the ads follow whatever consent UMP already holds.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alvivex.itis.ui.SplashActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.extras.ConsentUpdateListener;
import inputconnection.DispatchingCallback;

public final class ConsentRequest {
    private ConsentRequest() {
    }

    public static void start(SplashActivity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        SharedPreferences prefs = activity.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE);
        DispatchingCallback callback = new DispatchingCallback(activity, 0);
        consentInformation.requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(),
                new ConsentUpdateListener(activity, consentInformation, prefs, callback),
                formError -> {
                    Log.w("ConsentHelper", "Consent info update failed: " + formError.getMessage());
                    callback.initLevelPlay(consentInformation.canRequestAds());
                });
    }
}
