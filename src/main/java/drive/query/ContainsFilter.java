package drive.query;

import format.DescribeContext;
import lookup.FieldLookup;
import metadata.CollectionMetadataField;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import writer.StudyListFactory;

import java.util.Collection;

public final class ContainsFilter extends Filter2
{
    public final MetadataBundle bundle;
    public final CollectionMetadataField collectionField;

    public ContainsFilter(MetadataBundle metadatabundle)
    {
        bundle = metadatabundle;
        // The bundle's field must be a CollectionMetadataField, or this cast throws
        // ClassCastException.
        collectionField = (CollectionMetadataField)FieldLookup.lookup(metadatabundle);
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        Bundle obj = bundle.a_2;
        CollectionMetadataField collectionmetadatafield = collectionField;
        // Only the first element of the collection is printed, and an empty collection makes
        // next() throw NoSuchElementException.
        return String.format("contains(%s,%s)", new Object[] {
            collectionmetadatafield.getName(), ((Collection)collectionmetadatafield.getValue(obj)).iterator().next()
        });
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = StudyListFactory.beginHeader(20293, parcel);
        // Id 1 must match the id ContainsFilterCreator reads.
        StudyListFactory.writeParcelable(parcel, 1, bundle, i, false);
        StudyListFactory.endHeader(j, parcel);
    }

    public static final ContainsFilterCreator CREATOR = new ContainsFilterCreator();
}
