package drive.query;

import creators.JoinFormatKt;
import parcel.ParcelableBase;
import android.os.Parcel;
import android.os.Parcelable;
import writer.StudyListFactory;

import java.util.Locale;

public final class SortOrder extends ParcelableBase
{
    public final boolean ascending;
    public final String fieldName;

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
        if (ascending)
        {
            s = "ASC";
        } else
        {
            s = "DESC";
        }
        // For example, "title" sorted ascending prints as FieldWithSortOrder[title ASC].
        return (new StringBuilder("FieldWithSortOrder[")).append(fieldName).append(" ").append(s).append("]").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = StudyListFactory.beginHeader(20293, parcel);
        // The field name goes under id 1, and the direction under id 2.
        StudyListFactory.writeString(parcel, 1, fieldName, false);
        // field 2 holds four bytes: the flag written as an int
        StudyListFactory.writeFieldHeader(parcel, 2, 4);
        // 1 means ascending and 0 means descending.
        parcel.writeInt(ascending ? 1 : 0);
        StudyListFactory.endHeader(j, parcel);
    }

    public static final Parcelable.Creator<SortOrder> CREATOR = new JoinFormatKt(4);
}
