/*
 * Tests whether a metadata field holds a given value, both taken from one bundle. The constructor
 * reads the field from the bundle, describe renders has(name,value) by pulling the value through
 * that field from the bundle's values, and writeToParcel sends just the bundle as field 1,
 * matching what HasFilterCreator reads.
 */
package drive.query;

import format.DescribeContext;
import com.google.android.gms.drive.metadata.MetadataField;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class HasFilter extends Filter2
{
    public final MetadataBundle bundle;
    public final MetadataField metadataField;

    public HasFilter(MetadataBundle metadatabundle)
    {
        bundle = metadatabundle;
        // A null bundle throws NullPointerException here, which is where a parcel lacking field 1
        // ends up.
        metadataField = metadatabundle.getField();
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        Bundle obj = bundle.getValues();
        MetadataField metadatafield = metadataField;
        return String.format("has(%s,%s)", new Object[] {
            metadatafield.getName(), metadatafield.getValue(obj)
        });
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final HasFilterCreator CREATOR = new HasFilterCreator();
}
