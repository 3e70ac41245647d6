/*
 * Interpolator whose d ignores its second argument and feeds fraction to a fixed 0.4-to-1.0
 * interpolation call.
 */
package animation;

import androidx.work.o_2;

public final class SmoothInterpolator extends o_2 {
    @Override // androidx.work.o_2
    public float d(float fraction, float value) {
        return motion.Interpolation.interpolate(0.4f, 1.0f, fraction);
    }
}
