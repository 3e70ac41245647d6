/*
 * Search box watcher of the two poster screens: mode 1 for MoviesFragment, mode 2 for
 * SeriesFragment. Each change stores the trimmed, lower-cased text as the fragment's searchQuery
 * and refilters.
 */
package app.browse;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

public final class SearchTextWatcher implements TextWatcher {
    public final Fragment fragment;
    public final int mode;

    public SearchTextWatcher(Fragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim().toLowerCase();
        if (mode == 1) {
            ((MoviesFragment) fragment).searchQuery = query;
            ((MoviesFragment) fragment).filterStreams();
        } else if (mode == 2) {
            ((SeriesFragment) fragment).searchQuery = query;
            ((SeriesFragment) fragment).applyFilters();
        }
    }
}
