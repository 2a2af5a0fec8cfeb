package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.AbsSavedState;
import pager.PagerSavedState;

/**
 * Parcel creator for the app's saved states, chosen by kind: 3 for AbsSavedState (which only
 * ever holds "no parent state"), 8 for the pager's saved state.
 */
@SuppressWarnings("unchecked")
public final class SavedStateCreator<T> implements Parcelable.ClassLoaderCreator<T> {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public T createFromParcel(Parcel source, ClassLoader loader) {
        switch (kind) {
            case 3:
                // The base state is written with a null parent only; anything else is corrupt.
                if (source.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return (T) AbsSavedState.EMPTY_STATE;
            default:
                return (T) new PagerSavedState(source, loader);
        }
    }

    @Override
    public T[] newArray(int size) {
        switch (kind) {
            case 3:
                return (T[]) new AbsSavedState[size];
            default:
                return (T[]) new PagerSavedState[size];
        }
    }
}
