/*
 * Builds and checks ripple ColorStateLists. createRippleColor derives selected, focused and
 * default entries from a source list through getRippleColorForState, which doubles alpha.
 * sanitizeRippleColor maps null to transparent and, on old API levels, warns about a transparent
 * default. isInteractiveState tests a state set.
 */
package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import androidx.core.graphics.ColorUtils;

/** Utilities class for ripple colors. */
public abstract class RippleColors {

  public static final String tag = RippleColors.class.getSimpleName();

  public static final int[] enabledPressedState = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  public static final int[] pressedState = new int[] {android.R.attr.state_pressed};
  public static final int[] focusedState = new int[] {android.R.attr.state_focused};
  public static final int[] selectedState = new int[] {android.R.attr.state_selected};
  public static final int[] selectedPressedState =
      new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};

  /** Builds a ripple color list for the selected, focused and default states. */
  public static ColorStateList createRippleColor(ColorStateList rippleColor) {
    // Order matters because ColorStateList picks the first matching set. Selected takes the
    // source's selected-and-pressed color, focused takes its focused color, and the catch-all
    // StateSet.NOTHING takes its pressed color.
    return new ColorStateList(
        new int[][] {selectedState, focusedState, StateSet.NOTHING},
        new int[] {
          getRippleColorForState(rippleColor, selectedPressedState),
          getRippleColorForState(rippleColor, focusedState),
          getRippleColorForState(rippleColor, pressedState)
        });
  }

  public static int getRippleColorForState(
      @Nullable ColorStateList rippleColor, int[] state) {
    // The source's default color fills in for an unmatched state, and a null list gives base 0,
    // which yields alpha 0. For example, alpha 64 becomes 128, while alpha 200 doubles to 400 and
    // is capped at 255 before being passed to ColorAlphaUtils.withAlpha.
    @ColorInt
    int baseColor = rippleColor != null ? rippleColor.getColorForState(state, rippleColor.getDefaultColor()) : 0;
    // Double the alpha, capped at 255
    int alpha = Math.min(Color.alpha(baseColor) * 2, 255);
    return ColorUtils.setAlphaComponent(baseColor, alpha);
  }

  public static ColorStateList sanitizeRippleColor(@Nullable ColorStateList rippleColor) {
    if (rippleColor == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    // A non-null list is always returned unchanged. On API 27 and below, it only logs a warning
    // when the default is fully transparent but the enabled-and-pressed color is not.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
      // The default color should be non-transparent on API level <= 27.
      if (Color.alpha(rippleColor.getDefaultColor()) == 0 // Has transparent default color.
          && Color.alpha(rippleColor.getColorForState(enabledPressedState, 0)) != 0) { // Has non-transparent color for pressed state.
        Log.w(
            tag,
            "Use a non-transparent color for the default color as it will be used to finish"
                + " ripple animations.");
      }
    }
    return rippleColor;
  }

  public static boolean isInteractiveState(int[] stateSet) {
    boolean hasEnabledState = false;
    boolean hasInteractiveState = false;

    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        hasEnabledState = true;
      } else if (state == android.R.attr.state_focused
          || state == android.R.attr.state_pressed
          || state == android.R.attr.state_hovered) {
        hasInteractiveState = true;
      }
    }

    // Both enabled and at least one of focused, pressed or hovered are needed. For example,
    // {enabled, pressed} gives true, while {pressed}, {enabled, selected} and an empty array give
    // false.
    return hasEnabledState && hasInteractiveState;
  }
}
