package drive.query;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FullTextSearchFilterCreator
    implements android.os.Parcelable.Creator
{
    public FullTextSearchFilterCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // i is the end of this object's data. Fields are read until the parcel position reaches
        // it, and ids this class does not write are skipped.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        while(parcel.dataPosition() < i)
        {
            int j = parcel.readInt();
            // the field id sits in the low 16 bits of the field header
            char c = (char)j;
            if (c == '\001')
            {
                s = SafeParcelReader.createString(parcel, j);
            }
            else
            {
                SafeParcelReader.skipUnknownField(parcel, j);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new FullTextSearchFilter(s);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new FullTextSearchFilter[i];
    }
}
