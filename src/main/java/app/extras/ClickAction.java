/*
 * Dialog click listener sharing three untyped slots between two uses chosen by kind. Kind 0 is the
 * crash dialog's OK button: it passes the thread and throwable to the saved handler, or exits with
 * status 1 if there was none. Any other kind treats the clicked index as a position in a list of
 * resolved server links and plays that link through SeriesDetailActivity with a text argument.
 */
package app.extras;

import android.content.DialogInterface;

import com.alvivex.itis.data.resolvers.VodResolverManager;
import com.alvivex.itis.ui.SeriesDetailActivity;

import java.io.Serializable;
import java.util.List;

/** Combined dialog listener: kind 0 passes the crash on to the handler, any other kind plays the chosen link. */
public final class ClickAction implements DialogInterface.OnClickListener {
    public final Object first;
    public final Object second;
    public final Serializable third;
    public final int kind;

    /**
     * The third slot is typed Serializable so it can carry either a Throwable or a String, both of
     * which implement it.
     */
    public ClickAction(Object first, Object second, Serializable third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) this.first;
                Thread thread = (Thread) this.second;
                Throwable throwable = (Throwable) this.third;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, throwable);
                    return;
                } else {
                    System.exit(1);
                    return;
                }
            default:
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) this.first;
                List list = (List) this.second;
                String text = (String) this.third;
                // Index which is the clicked item's position; it must lie within the list, e.g.
                // tapping the third item gives which=2 and list.get(2).
                seriesDetailActivity.playResolvedLink((VodResolverManager.ResolvedServerLink) list.get(which), text);
                return;
        }
    }
}
