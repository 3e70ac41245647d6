/*
 * Click listener chosen by an int code with one held object: 1 closes the Telegram prompt, 2 and 3
 * are the back buttons of the movie detail and playlist content screens, 6 and 7 the retry buttons
 * of the movies and series tabs, which load their categories and lists again.
 */
package app.extras;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.browse.MoviesFragment;
import app.browse.SeriesFragment;

public final class TargetClickListener implements View.OnClickListener {
    public final Object target;
    public final int code;

    public TargetClickListener(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 1:
                ((Dialog) this.target).dismiss();
                return;
            case 2:
            case 3:
                ((Activity) this.target).finish();
                return;
            case 6:
                ((MoviesFragment) this.target).loadCategoriesAndStreams();
                return;
            case 7:
                ((SeriesFragment) this.target).loadCategoriesAndSeries();
                return;
            default:
                return;
        }
    }
}
