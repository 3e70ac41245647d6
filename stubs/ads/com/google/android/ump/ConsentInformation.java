// Stand-in for the User Messaging Platform (UMP) consent SDK (ConsentInformation).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /**
     * Only OBTAINED is defined here, while the SDK also has UNKNOWN, REQUIRED and NOT_REQUIRED.
     */
    interface ConsentStatus {
        int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    boolean canRequestAds();

    int getConsentStatus();
}
