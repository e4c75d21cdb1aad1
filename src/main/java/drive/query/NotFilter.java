/*
 * Negates one other filter held in a FilterHolder; describe unwraps the held filter, describes it
 * with the same context and places it inside not( ), while writeToParcel sends the holder itself
 * as field 1.
 */
package drive.query;

import format.DescribeContext;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.drive.query.internal.FilterHolder;
import helpers.ConjugationTextHelper;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NotFilter extends Filter2
{
    public final FilterHolder filter;

    public NotFilter(FilterHolder filterholder)
    {
        filter = filterholder;
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        // Describing recurses through the held filter's subtree; the held filter must be a Filter2
        // or the cast throws.
        return ConjugationTextHelper.wrap("not(", ((Filter2) filter.getFilter()).describe(describecontext), ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, filter, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final Parcelable.Creator<NotFilter> CREATOR = new NotFilterCreator();
}
