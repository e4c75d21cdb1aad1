/*
 * Stand-in for Play services Drive's FilterHolder (Drive is not served by the registry): wraps one
 * filter so that lists of filters of different kinds can be parcelled; the filter is parcelled
 * with its class name and read back through that class's CREATOR.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.drive.query.Filter;

public final class FilterHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FilterHolder> CREATOR = new Parcelable.Creator<FilterHolder>() {
        @Override
        public FilterHolder createFromParcel(Parcel parcel) {
            return new FilterHolder((Filter) parcel.readParcelable(FilterHolder.class.getClassLoader()));
        }

        @Override
        public FilterHolder[] newArray(int size) {
            return new FilterHolder[size];
        }
    };

    private final Filter filter;

    public FilterHolder(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(filter, flags);
    }
}
