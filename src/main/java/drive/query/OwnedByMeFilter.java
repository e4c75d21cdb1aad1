package drive.query;

import format.DescribeContext;
import creators.JoinFormatKt;
import android.os.Parcel;
import android.os.Parcelable;
import writer.StudyListFactory;

public final class OwnedByMeFilter extends Filter2
{
    public OwnedByMeFilter()
    {
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        return "ownedByMe()";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // An empty header with no fields is written, so the object carries no data.
        StudyListFactory.endHeader(StudyListFactory.beginHeader(20293, parcel), parcel);
    }

    public static final Parcelable.Creator<OwnedByMeFilter> CREATOR = new JoinFormatKt(2);
}
