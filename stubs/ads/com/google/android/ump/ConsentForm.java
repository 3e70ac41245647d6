// Stand-in for the User Messaging Platform (UMP) consent SDK (ConsentForm and its dismissed listener).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
