package drive.query;

import format.DescribeContext;
import creators.JoinFormatKt;
import android.os.Parcel;
import android.os.Parcelable;
import writer.StudyListFactory;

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
        // An empty header with no fields is written, so the object carries no data.
        StudyListFactory.endHeader(StudyListFactory.beginHeader(20293, parcel), parcel);
    }

    public static final Parcelable.Creator<MatchAllFilter> CREATOR = new JoinFormatKt(8);
}
