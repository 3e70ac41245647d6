package app.ui.layout;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

import animation.c_2;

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
            case 0:
                ((BottomAppBar.Behavior) this.target).getClass();
                throw null;
            default:
                c_2 host = (c_2) this.target;
                if (host.n.getVisibility() == 0 && host.F != null) {
                    Rect rect = new Rect();
                    host.n.getDrawingRect(rect);
                    d3.a_2 badge = host.F;
                    badge.setBounds(rect);
                    View view = host.n;
                    badge.i(view, null);
                }
                break;
        }
    }
}
