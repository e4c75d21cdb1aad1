/*
 * Holds one sort key: a field name and whether the sort runs ascending. toString shows it as
 * FieldWithSortOrder[name ASC] or FieldWithSortOrder[name DESC], and writeToParcel sends the name
 * as field 1 and the flag as field 2.
 */
package drive.query;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Locale;

public final class SortOrder extends AbstractSafeParcelable
{
    public final boolean ascending;
    public final String fieldName;

    /**
     * The name is not checked; a null name prints as null in toString.
     */
    public SortOrder(String s, boolean flag)
    {
        fieldName = s;
        ascending = flag;
    }

    @Override
    public final String toString()
    {
        Locale locale = Locale.US;
        String s;
        // Example: fieldName title with ascending false gives FieldWithSortOrder[title DESC].
        if (ascending)
        {
            s = "ASC";
        } else
        {
            s = "DESC";
        }
        return (new StringBuilder("FieldWithSortOrder[")).append(fieldName).append(" ").append(s).append("]").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, fieldName, false);
        // field 2 holds four bytes: the flag written as an int
        SafeParcelWriter.writeBoolean(parcel, 2, ascending);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final Parcelable.Creator<SortOrder> CREATOR = new SortOrderCreator();
}
