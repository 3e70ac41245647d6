package app.ui.layout;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.badge.BadgeDrawable;

import com.google.android.material.navigation.NavigationBarItemView;

public final class ViewBoundsLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public ViewBoundsLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            default:
                NavigationBarItemView host = (NavigationBarItemView) this.target;
                View icon = host.findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view);
                if (icon.getVisibility() == View.VISIBLE && host.getBadge() != null) {
                    Rect rect = new Rect();
                    icon.getDrawingRect(rect);
                    BadgeDrawable badge = host.getBadge();
                    badge.setBounds(rect);
                    View view = icon;
                    badge.updateBadgeCoordinates(view, null);
                }
                break;
        }
    }
}
