/*
 * The consent form error handed to ConsentResultListener: the UMP FormError's message. When the
 * form closed without an error, the listener gets null instead.
 */
package app.consent;

import com.google.android.ump.FormError;

public final class ConsentFormError {
    public final String message;

    public ConsentFormError(FormError formError) {
        this.message = formError.getMessage();
    }
}
