/*
 * A filter that carries no data: describe always returns all() and writeToParcel writes an object
 * header with no fields.
 */
package drive.query;

import format.DescribeContext;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MatchAllFilter extends Filter2
{
    public MatchAllFilter()
    {
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        return "all()";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // An empty header is still written, so a reader finds a valid object of zero fields.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }

    public static final Parcelable.Creator<MatchAllFilter> CREATOR = new MatchAllFilterCreator();
}
