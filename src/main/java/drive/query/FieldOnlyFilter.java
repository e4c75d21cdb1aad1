/*
 * Filters on a metadata field by itself: the bundle supplies the field, and unlike the comparison
 * and has filters, its stored value plays no part in the description. The bundle is parceled as
 * field 1.
 */
package drive.query;

import format.DescribeContext;
import com.google.android.gms.drive.metadata.MetadataField;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import helpers.ConjugationTextHelper;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FieldOnlyFilter extends Filter2
{
    public final MetadataField metadataField;
    public final MetadataBundle bundle;

    public FieldOnlyFilter(MetadataBundle metadatabundle)
    {
        bundle = metadatabundle;
        metadataField = metadatabundle.getField();
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        // Only the field's name goes into the text; the bundle's values are never read here.
        return ConjugationTextHelper.wrap("fieldOnly(", metadataField.getName(), ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final Parcelable.Creator<FieldOnlyFilter> CREATOR = new FieldOnlyFilterCreator();
}
