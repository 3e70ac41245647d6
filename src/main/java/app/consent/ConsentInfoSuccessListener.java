/*
 * Called once the UMP consent information has been updated; the same callback as UMP's
 * OnConsentInfoUpdateSuccessListener, under the name the consent flow uses.
 */
package app.consent;

import com.google.android.ump.ConsentInformation;

public interface ConsentInfoSuccessListener extends ConsentInformation.OnConsentInfoUpdateSuccessListener {
}
