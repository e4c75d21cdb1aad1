package drive.query;

import format.DescribeContext;
import creators.JoinFormatKt;
import android.os.Parcel;
import android.os.Parcelable;
import text.ConjugationTextHelper;
import writer.StudyListFactory;

public final class FullTextSearchFilter extends Filter2
{
    public final String text;

    public FullTextSearchFilter(String s)
    {
        text = s;
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        // The search text is framed by "fullTextSearch(" and ")".
        return ConjugationTextHelper.wrapBuilder(new StringBuilder("fullTextSearch("), text, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = StudyListFactory.beginHeader(20293, parcel);
        // The text is the only field, under id 1.
        StudyListFactory.writeString(parcel, 1, text, false);
        StudyListFactory.endHeader(j, parcel);
    }

    public static final Parcelable.Creator<FullTextSearchFilter> CREATOR = new JoinFormatKt(6);
}
