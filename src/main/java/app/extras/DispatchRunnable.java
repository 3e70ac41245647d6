/*
 * Runnable that multiplexes two unrelated jobs through six untyped slots selected by kind. Kind 0,
 * posted by CrashReporter onto the UI thread, shows a non-cancelable crash dialog whose OK button
 * is a ClickAction of kind 0, then copies the full stack trace to the clipboard. Any other kind
 * does nothing.
 */
package app.extras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alvivex.itis.App;

/** Combined runnable: kind 0 shows the crash dialog. */
public final class DispatchRunnable implements Runnable {
    public final Object sixth;
    public final int kind;

    /**
     * Slot meaning depends on kind; the caller must supply objects whose runtime types match the
     * casts in run, or a ClassCastException is thrown there.
     */
    public DispatchRunnable(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;
    public final Object fifth;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                App app = (App) this.first;
                Throwable throwable = (Throwable) this.second;
                Activity activity = (Activity) this.third;
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) this.fourth;
                Thread thread = (Thread) this.fifth;
                String stackTrace = (String) this.sixth;
                try {
                    String simpleName = throwable.getClass().getSimpleName();
                    // With cancelable false, back presses cannot dismiss the dialog, so the crash
                    // proceeds through the OK button's ClickAction rather than being silently
                    // dropped.
                    new AlertDialog.Builder(activity).setTitle("GHD Crashed").setMessage(simpleName + ": " + throwable.getMessage() + "\n\nFull log copied to clipboard. Please screenshot this and send it to the developer.").setPositiveButton("OK", new ClickAction(uncaughtExceptionHandler, thread, throwable, 0)).setCancelable(false).show();
                    // The clipboard is filled only after show() returns; if building or showing
                    // the dialog throws, nothing is copied and the catch below takes over.
                    ClipboardManager clipboardManager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("crash", stackTrace));
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    if (uncaughtExceptionHandler != null) {
                        uncaughtExceptionHandler.uncaughtException(thread, throwable);
                        return;
                    } else {
                        System.exit(1);
                        return;
                    }
                }
        }
    }
}
