/*
 * A Parcelable snapshot of a side sheet's h value, written after the a field and restored from a
 * Parcel in the same order.
 */
package app.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import m.h3_2;

public final class SideSheetSavedState extends v0.b_2 {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new h3_2(11);
    public final int state;

    public SideSheetSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // This readInt must mirror writeToParcel, which writes the int after a; changing the order
        // on only one side misreads the state.
        this.state = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(a, flags);
        out.writeInt(this.state);
    }

    public SideSheetSavedState(AbsSavedState superState, SideSheetBehavior sideSheet) {
        super(superState);
        this.state = sideSheet.h;
    }
}
