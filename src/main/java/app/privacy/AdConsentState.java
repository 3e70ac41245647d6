/*
 * Holds the consent result of this run for the ad code, and passes it on to the ad SDK that takes
 * a consent flag (LevelPlay / ironSource).
 */
package app.privacy;

import com.ironsource.mediationsdk.IronSource;

public final class AdConsentState {
    public static boolean consentGranted = false;

    private AdConsentState() {
    }

    public static void applyConsent(boolean granted) {
        IronSource.setConsent(granted);
    }
}
