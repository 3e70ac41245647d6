/*
 * Uncaught-exception handler that renders the stack trace as text, logs it, and writes it with
 * thread and device details to crash_log.txt in the app's external files directory. If the App has
 * a current activity that is not finishing, it posts a DispatchRunnable of kind 0 onto that
 * activity's UI thread, which shows a crash dialog and later hands off to the saved handler.
 * Otherwise it delegates at once to the saved default handler, or exits with status 1 when none
 * was given.
 */
package app.extras;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.alvivex.itis.App;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final App app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(App app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        App app = this.app;
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.toString();
        Log.e("App", "CRASH: " + stackTrace);
        try {
            // Any exception while writing the file is swallowed, so the crash still reaches the
            // dialog or the saved handler.
            File file = new File(app.getExternalFilesDir(null), "crash_log.txt");
            try (FileWriter fileWriter = new FileWriter(file)) {
                fileWriter.write("GHD Crash — " + new Date() + "\n\n");
                fileWriter.write("Thread: " + thread.getName() + "\n");
                fileWriter.write("Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n");
                fileWriter.write("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n\n");
                fileWriter.write(stackTrace);
            }
        } catch (Exception ignored) {
        }
        Activity activity = app.currentActivity;
        // A missing or finishing activity cannot host the dialog, so the crash goes straight on.
        if (activity == null || activity.isFinishing()) {
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
                return;
            } else {
                System.exit(1);
                return;
            }
        }
        Activity activity2 = app.currentActivity;
        // The argument order App, Throwable, Activity, handler, Thread, stack trace must match the
        // slot casts in DispatchRunnable's kind 0 case.
        activity2.runOnUiThread(new DispatchRunnable(app, throwable, activity2, uncaughtExceptionHandler, thread, stackTrace, 0));
    }
}
