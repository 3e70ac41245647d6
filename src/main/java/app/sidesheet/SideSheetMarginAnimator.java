/*
 * An animation update listener that, on each frame, feeds the target margin, 0 and the animated
 * fraction to b3.a_2.c. It writes the result to the left or right margin of the given params,
 * chosen by the sheet's edge.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior sideSheet;
    public final ViewGroup.MarginLayoutParams marginParams;
    public final int targetMargin;
    public final View view;

    public SideSheetMarginAnimator(SideSheetBehavior sideSheet, ViewGroup.MarginLayoutParams marginParams, int targetMargin, View view) {
        this.sideSheet = sideSheet;
        this.marginParams = marginParams;
        this.targetMargin = targetMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SideSheetOffsets sideSheetOffsets = sideSheet.a;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        int margin = b3.a_2.c(this.targetMargin, 0, animatedFraction);

        switch (sideSheetOffsets.edge) {
            case 0:
                marginParams.leftMargin = margin;
                break;
            default:
                marginParams.rightMargin = margin;
                break;
        }
        // Changing the params object alone does not lay the view out again, so requestLayout is
        // needed for each frame's margin to show.
        view.requestLayout();
    }
}
