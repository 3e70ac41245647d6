/*
 * A drag callback for SideSheetBehavior that bounds horizontal positions and keeps the vertical
 * one. It accepts a view only when it is the one held in p, and it moves the margin of the view
 * held in q as the sheet moves. When the sheet is released it picks state 3 or 5. The
 * edge-specific geometry comes from the behavior's SideSheetOffsets in field a.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SideSheetDragCallback extends u5.b_2 {
    public final SideSheetBehavior sideSheet;

    public SideSheetDragCallback(SideSheetBehavior sideSheet) {
        this.sideSheet = sideSheet;
    }

    @Override // u5.b_2
    public final int V(View child, int left) {
        SideSheetBehavior sideSheet = this.sideSheet;
        SideSheetOffsets offsets = sideSheet.a;
        int minLeft;
        switch (offsets.edge) {
            case 0:
                minLeft = -offsets.sideSheet.l;
                break;
            default:
                minLeft = offsets.getExpandedOffset();
                break;
        }
        int maxLeft;
        switch (offsets.edge) {
            case 0:
                maxLeft = offsets.sideSheet.o;
                break;
            default:
                maxLeft = offsets.sideSheet.m;
                break;
        }
        // The left edge allows -l up to o; the right edge allows the expanded offset up to m, for
        // example 760 to 1080 with m 1080, l 300 and o 20.
        return u5.b_2.U(left, minLeft, maxLeft);
    }

    @Override // u5.b_2
    public final int W(View child, int top) {
        // The current top is returned and the proposed top ignored, so vertical input leaves the
        // top unchanged.
        return child.getTop();
    }

    @Override // u5.b_2
    public final int g1(View child) {
        return this.sideSheet.l + this.sideSheet.o;
    }

    @Override // u5.b_2
    public final boolean V2(int pointerId, View child) {
        SideSheetBehavior sideSheet = this.sideSheet;
        // While h is 1 no view is accepted; otherwise only the exact view held in p is, compared
        // by identity.
        if (sideSheet.h == 1) {
            return false;
        }
        Reference viewReference = sideSheet.p;
        return viewReference != null && viewReference.get() == child;
    }

    @Override // u5.b_2
    public final void S1(int state) {
        SideSheetBehavior sideSheet = this.sideSheet;
        if (state == 1 && sideSheet.g) {
            sideSheet.w(1);
        }
    }

    @Override // u5.b_2
    public final void T1(View view, int left, int top) {
        View sheet = null;
        SideSheetBehavior sideSheet = this.sideSheet;
        Reference viewReference = sideSheet.q;
        if (viewReference != null) {
            sheet = (View) viewReference.get();
        }
        if (sheet != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sheet.getLayoutParams();
            if (params != null) {
                SideSheetOffsets offsets = sideSheet.a;
                int left2 = view.getLeft();
                int right = view.getRight();
                switch (offsets.edge) {
                    case 0:
                        // Left edge: leftMargin follows the dragged sheet's right side, updated
                        // only while its left is at most m.
                        if (left2 <= offsets.sideSheet.m) {
                            params.leftMargin = right;
                        }
                        break;
                    default:
                        {
                            int parentWidth = offsets.sideSheet.m;
                            if (left2 <= parentWidth) {
                                // Right edge: with m 1080 and the sheet's left at 920, rightMargin
                                // becomes 160.
                                params.rightMargin = parentWidth - left2;
                            }
                            break;
                        }
                }
                // setLayoutParams is called so the changed margin triggers a new layout.
                sheet.setLayoutParams(params);
            }
        }
        Set callbacks = sideSheet.v;
        if (!callbacks.isEmpty()) {
            sideSheet.a.calculateSlideFraction(left);
            Iterator iterator = callbacks.iterator();
            if (iterator.hasNext()) {
                d0.f_2.q(iterator.next());
                throw null;
            }
        }
    }

    @Override // u5.b_2
    public final void U1(float xVelocity, float yVelocity, View releasedChild) {
        // State 3 is the default, and it stands whenever isFlingingTowardHidden returns true.
        int targetState = 3;
        SideSheetBehavior sideSheet = this.sideSheet;
        if (!sideSheet.a.isFlingingTowardHidden(xVelocity)) {
            if (sideSheet.a.isNearEdge(releasedChild, xVelocity)) {
                // Once isNearEdge passes, the result is 5 only if the fling is fast or the sheet
                // is mostly hidden.
                if (sideSheet.a.isFlingFast(xVelocity, yVelocity) || sideSheet.a.isMostlyHidden(releasedChild)) {
                    targetState = 5;
                }
            } else if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                int left = releasedChild.getLeft();
                // With zero or mostly vertical velocity, the nearer offset wins and ties go to 5:
                // a left of 930 against expanded 760 and collapsed 1080 gives 170 versus 150, so
                // 5.
                if (Math.abs(left - sideSheet.a.getExpandedOffset()) >= Math.abs(left - sideSheet.a.getCollapsedOffset())) {
                    targetState = 5;
                }
            } else {
                // A nonzero, mostly horizontal velocity that failed the earlier tests also gives
                // 5.
                targetState = 5;
            }
        }
        sideSheet.y(releasedChild, targetState, true);
    }
}
