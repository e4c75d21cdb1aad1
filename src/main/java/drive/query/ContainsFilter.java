/*
 * Wraps a metadata bundle whose field is a collection field, for a query that tests membership.
 * The field is cast out of the bundle at construction, describe shows the field name with the
 * first element of the stored collection, and only the bundle is parceled, as field 1, for
 * ContainsFilterCreator.
 */
package drive.query;

import format.DescribeContext;
import com.google.android.gms.drive.metadata.CollectionMetadataField;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Collection;

public final class ContainsFilter extends Filter2
{
    public final MetadataBundle bundle;
    public final CollectionMetadataField collectionField;

    public ContainsFilter(MetadataBundle metadatabundle)
    {
        bundle = metadatabundle;
        // The cast throws ClassCastException if the bundle's field is not a
        // CollectionMetadataField.
        collectionField = (CollectionMetadataField)metadatabundle.getField();
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        Bundle obj = bundle.getValues();
        CollectionMetadataField collectionmetadatafield = collectionField;
        return String.format("contains(%s,%s)", new Object[] {
            collectionmetadatafield.getName(), ((Collection)collectionmetadatafield.getValue(obj)).iterator().next()
        });
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final ContainsFilterCreator CREATOR = new ContainsFilterCreator();
}
