/*
 * Carries a free-text search string as a filter; describe puts the text after "fullTextSearch("
 * through a builder helper, and writeToParcel stores the string alone as safe-parcel field 1.
 */
package drive.query;

import format.DescribeContext;
import android.os.Parcel;
import android.os.Parcelable;
import helpers.ConjugationTextHelper;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FullTextSearchFilter extends Filter2
{
    public final String text;

    /**
     * The string is kept as given, with no check for null or empty text.
     */
    public FullTextSearchFilter(String s)
    {
        text = s;
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        return ConjugationTextHelper.wrapBuilder(new StringBuilder("fullTextSearch("), text, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, text, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final Parcelable.Creator<FullTextSearchFilter> CREATOR = new FullTextSearchFilterCreator();
}
