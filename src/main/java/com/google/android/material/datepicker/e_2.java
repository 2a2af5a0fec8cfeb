package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's combined day rule for a date picker: several rules joined by an operator. p joins
 * them so that a day is valid only when every rule accepts it.
 */
public final class e_2 implements CalendarConstraints.DateValidator {

    /** How the rules are joined. */
    public interface Operator {
        boolean isValid(List<CalendarConstraints.DateValidator> validators, long date);

        int getId();
    }

    /** Every rule must accept the day. */
    public static final Operator p = new Operator() {
        @Override
        public boolean isValid(List<CalendarConstraints.DateValidator> validators, long date) {
            for (CalendarConstraints.DateValidator validator : validators) {
                if (validator != null && !validator.isValid(date)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int getId() {
            return 2;
        }
    };

    public final List<CalendarConstraints.DateValidator> validators;
    public final Operator operator;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public e_2(List validators, Operator operator) {
        this.validators = new ArrayList<>(validators);
        this.operator = operator;
    }

    @Override
    public boolean isValid(long date) {
        return operator.isValid(validators, date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(validators);
        dest.writeInt(operator.getId());
    }

    public static final Parcelable.Creator<e_2> CREATOR = new Parcelable.Creator<e_2>() {
        @Override
        @SuppressWarnings("unchecked")
        public e_2 createFromParcel(Parcel source) {
            ArrayList<CalendarConstraints.DateValidator> list = new ArrayList<>();
            source.readList(list, CalendarConstraints.DateValidator.class.getClassLoader());
            source.readInt();
            return new e_2(list, p);
        }

        @Override
        public e_2[] newArray(int size) {
            return new e_2[size];
        }
    };
}
