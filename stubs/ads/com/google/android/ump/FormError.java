// Stand-in for the User Messaging Platform (UMP) consent SDK (com.google.android.ump.FormError).
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
