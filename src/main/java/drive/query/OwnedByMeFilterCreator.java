package drive.query;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OwnedByMeFilterCreator
    implements android.os.Parcelable.Creator
{
    public OwnedByMeFilterCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // i is the end of this object's data. Fields are read until the parcel position reaches
        // it, and ids this class does not write are skipped.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        while(parcel.dataPosition() < i)
        {
            int j = parcel.readInt();
            SafeParcelReader.skipUnknownField(parcel, j);
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new OwnedByMeFilter();
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new OwnedByMeFilter[i];
    }
}
