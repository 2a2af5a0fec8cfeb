package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's lower-bound day rule for a date picker: a day is valid when it is on or after point
 * (UTC epoch milliseconds).
 */
public final class j_2 implements CalendarConstraints.DateValidator {
    public final long point;

    public j_2(long point) {
        this.point = point;
    }

    @Override
    public boolean isValid(long date) {
        return date >= point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(point);
    }

    public static final Parcelable.Creator<j_2> CREATOR = new Parcelable.Creator<j_2>() {
        @Override
        public j_2 createFromParcel(Parcel source) {
            return new j_2(source.readLong());
        }

        @Override
        public j_2[] newArray(int size) {
            return new j_2[size];
        }
    };
}
