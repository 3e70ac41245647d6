/*
 * Receives the end of the consent form flow. As a UMP OnConsentFormDismissedListener it can be
 * passed to UserMessagingPlatform.loadAndShowConsentFormIfRequired; a form error arrives as a
 * ConsentFormError, and no error as null.
 */
package app.consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public interface ConsentResultListener extends ConsentForm.OnConsentFormDismissedListener {
    void onConsentResult(ConsentFormError error);

    @Override
    default void onConsentFormDismissed(FormError formError) {
        onConsentResult(formError == null ? null : new ConsentFormError(formError));
    }
}
