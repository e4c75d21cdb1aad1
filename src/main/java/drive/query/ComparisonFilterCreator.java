/*
 * Rebuilds a ComparisonFilter from a safe-parcel by reading field headers until the object's end
 * position, taking field 1 as the operator and field 2 as the metadata bundle and skipping any
 * other id. A field that never appears stays null and is passed to the constructor that way.
 */
package drive.query;

import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ComparisonFilterCreator
    implements android.os.Parcelable.Creator
{
    public ComparisonFilterCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // validateObjectHeader returns the absolute end position of this object, which bounds the
        // loop below.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        MetadataBundle metadatabundle = null;
        LogicalOperator logicaloperator = null;
        while(parcel.dataPosition() < i)
        {
            int j = parcel.readInt();
            // the field id sits in the low 16 bits of the field header
            char c = (char)j;
            if (c != '\001')
            {
                if (c != '\002')
                {
                    SafeParcelReader.skipUnknownField(parcel, j);
                } else
                {
                    metadatabundle = (MetadataBundle)SafeParcelReader.createParcelable(parcel, j, MetadataBundle.CREATOR);
                }
            } else
            {
                logicaloperator = (LogicalOperator)SafeParcelReader.createParcelable(parcel, j, LogicalOperator.CREATOR);
            }
        }
        // Fails if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, i);
        // If field 2 was missing the bundle is null and the constructor's getField call throws; if
        // a field repeats, its last value wins.
        return new ComparisonFilter(logicaloperator, metadatabundle);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ComparisonFilter[i];
    }
}
