/*
 * Keeps the add-playlist source choice in step with tab selection. onTabSelected stores the
 * tab's position in the shared modeHolder array and shows only the matching input area, while
 * onTabReselected and onTabUnselected do nothing.
 */
package app.browse;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class SourceTabListener implements TabLayout.OnTabSelectedListener {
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
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        modeHolder[0] = position;
        // A value of 0 shows the URL panel, 1 the Xtream panel and 2 the file pick button; any
        // other value hides all three.
        urlPanel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        xtreamPanel.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
        filePickButton.setVisibility(tab.getPosition() == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
