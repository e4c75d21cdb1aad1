/*
 * Holds one comparison in a Drive query: an operator paired with a metadata bundle whose single
 * field and value are compared. The constructor reads the field out of the bundle once, describe
 * renders operator, field name and value, and writeToParcel sends the operator then the bundle as
 * safe-parcel fields 1 and 2, the ids ComparisonFilterCreator reads back.
 */
package drive.query;

import com.google.android.gms.drive.metadata.MetadataField;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import format.DescribeContext;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ComparisonFilter extends Filter2
{
    public final MetadataBundle bundle;
    public final LogicalOperator operator;
    public final MetadataField metadataField;

    public ComparisonFilter(LogicalOperator logicaloperator, MetadataBundle metadatabundle)
    {
        operator = logicaloperator;
        bundle = metadatabundle;
        // The field is taken from the bundle at once, so a null bundle throws NullPointerException
        // here.
        metadataField = metadatabundle.getField();
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        Bundle obj = bundle.getValues();
        MetadataField metadatafield = metadataField;
        // The value is looked up through the field in the bundle's values, giving text of the form
        // cmp(operator,name,value).
        return String.format("cmp(%s,%s,%s)", new Object[] {
            operator.name, metadatafield.getName(), metadatafield.getValue(obj)
        });
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, operator, i, false);
        SafeParcelWriter.writeParcelable(parcel, 2, bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final ComparisonFilterCreator CREATOR = new ComparisonFilterCreator();
}
