/*
 * Holds the geometry for a side sheet that sits against the left edge (edge 0) or the right edge
 * (any other value), reading size fields from the SideSheetBehavior. The offsets give the sheet's
 * left position when collapsed and when expanded, and the release tests used by
 * SideSheetDragCallback compare velocity and position against them.
 */
package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetOffsets extends u5.b_2 {
    // 0 = sheet anchored to the left edge, anything else = right edge
    public final int edge;
    public final SideSheetBehavior sideSheet;

    public SideSheetOffsets(SideSheetBehavior sideSheet, int edge) {
        this.edge = edge;
        this.sideSheet = sideSheet;
    }

    public final boolean isMostlyHidden(View child) {
        switch (edge) {
            case 0:
                return child.getRight() < (getExpandedOffset() - getCollapsedOffset()) / 2;
            default:
                {
                    int left = child.getLeft();
                    int collapsedOffset = getCollapsedOffset();
                    // Right edge example: with collapsed 1080 and expanded 760, a left of 930 is
                    // past the midpoint 920 and counts as mostly hidden.
                    return left > (getExpandedOffset() + collapsedOffset) / 2;
                }
        }
    }

    public final boolean isFlingingTowardHidden(float velocityX) {
        switch (edge) {
            case 0:
                return velocityX > 0.0F;
            default:
                return velocityX < 0.0F;
        }
    }

    public final boolean isNearEdge(View child, float velocityX) {
        switch (edge) {
            case 0:
                {
                    float position = child.getLeft();
                    // The edge position is shifted by velocityX times the behavior's k field, and
                    // any resulting magnitude above 0.5 passes.
                    return Math.abs(velocityX * this.sideSheet.k + position) > 0.5F;
                }
            default:
                {
                    float position = child.getRight();
                    return Math.abs(velocityX * this.sideSheet.k + position) > 0.5F;
                }
        }
    }

    public final boolean isFlingFast(float velocityX, float velocityY) {
        switch (edge) {
            case 0:
                // Both edges use the same test: horizontal speed must exceed vertical speed and
                // also exceed 500.
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
            default:
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
        }
    }

    public final int getCollapsedOffset() {
        switch (edge) {
            case 0:
                return -this.sideSheet.l - this.sideSheet.o;
            default:
                return this.sideSheet.m;
        }
    }

    public final int getExpandedOffset() {
        switch (edge) {
            case 0:
                return Math.max(0, this.sideSheet.n + this.sideSheet.o);
            default:
                // On the right edge m is the collapsed left, and the expanded left sits l plus o
                // further in, clamped at 0; with m 1080, l 300 and o 20 it is 760.
                return Math.max(0, getCollapsedOffset() - this.sideSheet.l - this.sideSheet.o);
        }
    }

    public final float calculateSlideFraction(int left) {
        switch (edge) {
            case 0:
                {
                    float collapsedOffset = getCollapsedOffset();
                    // This is the fraction of the way from collapsed to expanded; the division is
                    // in float, so equal offsets give infinity or NaN instead of throwing.
                    return (left - collapsedOffset) / (getExpandedOffset() - collapsedOffset);
                }
            default:
                {
                    float collapsedOffset = getCollapsedOffset();
                    // Right edge example: collapsed 1080, expanded 760 and left 920 give 160 / 320
                    // = 0.5.
                    return (collapsedOffset - left) / (collapsedOffset - getExpandedOffset());
                }
        }
    }
}
