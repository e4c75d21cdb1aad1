package drive.query;

import format.DescribeContext;
import creators.JoinFormatKt;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.drive.query.internal.FilterHolder;
import text.ConjugationTextHelper;
import writer.StudyListFactory;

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
        // The nested filter is reached through the holder's n. For example, a MatchAllFilter
        // inside gives not(all()).
        return ConjugationTextHelper.wrap("not(", filter.n.describe(describecontext), ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = StudyListFactory.beginHeader(20293, parcel);
        // The holder is the only field, under id 1.
        StudyListFactory.writeParcelable(parcel, 1, filter, i, false);
        StudyListFactory.endHeader(j, parcel);
    }

    public static final Parcelable.Creator<NotFilter> CREATOR = new JoinFormatKt(9);
}
