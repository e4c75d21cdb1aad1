package drive.query;

import format.DescribeContext;
import lookup.FieldLookup;
import metadata.MetadataField;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import writer.StudyListFactory;

public final class HasFilter extends Filter2
{
    public final MetadataBundle bundle;
    public final MetadataField metadataField;

    public HasFilter(MetadataBundle metadatabundle)
    {
        bundle = metadatabundle;
        // The field is resolved once from the bundle and used later to read the value.
        metadataField = FieldLookup.lookup(metadatabundle);
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        Bundle obj = bundle.a_2;
        MetadataField metadatafield = metadataField;
        // The output looks like has(<field name>,<value>).
        return String.format("has(%s,%s)", new Object[] {
            metadatafield.getName(), metadatafield.getValue(obj)
        });
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = StudyListFactory.beginHeader(20293, parcel);
        // Id 1 must match the id HasFilterCreator reads.
        StudyListFactory.writeParcelable(parcel, 1, bundle, i, false);
        StudyListFactory.endHeader(j, parcel);
    }

    public static final HasFilterCreator CREATOR = new HasFilterCreator();
}
