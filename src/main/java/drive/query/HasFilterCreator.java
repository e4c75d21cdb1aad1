/*
 * Turns a safe-parcel back into a HasFilter: it loops over field headers until the end position
 * from validateObjectHeader, reads field 1 as a MetadataBundle, skips any other field by the size
 * in its header, and checks the end before building the filter.
 */
package drive.query;

import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class HasFilterCreator
    implements android.os.Parcelable.Creator
{
    public HasFilterCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // i is the absolute end position of this object, not a field count.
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
        return new HasFilter(metadatabundle);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new HasFilter[i];
    }
}
