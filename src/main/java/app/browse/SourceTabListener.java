/*
 * Keeps the add-playlist source choice in step with tab selection. b stores tab.e in the shared
 * modeHolder array and shows only the matching input area, while a and c do nothing.
 */
package app.browse;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

public final class SourceTabListener implements a4.c_2 {
    public final int[] modeHolder;
    public final View urlPanel;
    public final LinearLayout xtreamPanel;
    public final MaterialButton filePickButton;

    public SourceTabListener(int[] modeHolder, View urlPanel, LinearLayout xtreamPanel, MaterialButton filePickButton) {
        this.modeHolder = modeHolder;
        this.urlPanel = urlPanel;
        this.xtreamPanel = xtreamPanel;
        this.filePickButton = filePickButton;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(a4.e_2 tab) {
        int position = tab.e;
        modeHolder[0] = position;
        // A value of 0 shows the URL panel, 1 the Xtream panel and 2 the file pick button; any
        // other value hides all three.
        urlPanel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        xtreamPanel.setVisibility(tab.e == 1 ? View.VISIBLE : View.GONE);
        filePickButton.setVisibility(tab.e == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void c() {
    }
}
