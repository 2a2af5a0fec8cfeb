/*
 * Holds the pager's saved state: the current item, the RecyclerView id and the adapter's own
 * Parcelable state, which CREATOR rebuilds from a Parcel.
 */
package pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.SavedStateCreator;

public final class PagerSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new SavedStateCreator(8);
    public Parcelable adapterState;
    public int currentItem;
    public int recyclerViewId;

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.currentItem = parcel.readInt();
        this.recyclerViewId = parcel.readInt();
        this.adapterState = parcel.readParcelable(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match the constructor's read order: currentItem, then
        // recyclerViewId, then adapterState.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.currentItem);
        parcel.writeInt(this.recyclerViewId);
        parcel.writeParcelable(this.adapterState, i);
    }
}
