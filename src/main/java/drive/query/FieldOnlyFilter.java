package drive.query;

import format.DescribeContext;
import lookup.FieldLookup;
import metadata.MetadataField;
import creators.JoinFormatKt;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import text.ConjugationTextHelper;
import writer.StudyListFactory;

public final class FieldOnlyFilter extends Filter2
{
    public final MetadataField metadataField;
    public final MetadataBundle bundle;

    public FieldOnlyFilter(MetadataBundle metadatabundle)
    {
        bundle = metadatabundle;
        // The field is resolved once here. Only its name is used in describe, never its value.
        metadataField = FieldLookup.lookup(metadatabundle);
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        // The text is framed by "fieldOnly(" and ")". The bundle's value is left out.
        return ConjugationTextHelper.wrap("fieldOnly(", metadataField.getName(), ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = StudyListFactory.beginHeader(20293, parcel);
        // The bundle is the only field, under id 1.
        StudyListFactory.writeParcelable(parcel, 1, bundle, i, false);
        StudyListFactory.endHeader(j, parcel);
    }

    public static final Parcelable.Creator<FieldOnlyFilter> CREATOR = new JoinFormatKt(3);
}
