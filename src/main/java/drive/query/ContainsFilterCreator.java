/*
 * Reads a ContainsFilter back from a safe-parcel by scanning field headers up to the object end,
 * keeping field 1 as the metadata bundle and skipping every other id before calling the
 * constructor.
 */
package drive.query;

import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ContainsFilterCreator
    implements android.os.Parcelable.Creator
{
    public ContainsFilterCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        MetadataBundle metadatabundle = null;
        while(parcel.dataPosition() < i) 
        {
            int j = parcel.readInt();
            // the field id sits in the low 16 bits of the field header
            char c = (char)j;
            if (c != '\001')
            {
                SafeParcelReader.skipUnknownField(parcel, j);
            } else
            {
                metadatabundle = (MetadataBundle)SafeParcelReader.createParcelable(parcel, j, MetadataBundle.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        // If field 1 was absent the bundle is null and the constructor fails on getField; if it
        // appeared twice, the later bundle wins.
        return new ContainsFilter(metadatabundle);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ContainsFilter[i];
    }
}
