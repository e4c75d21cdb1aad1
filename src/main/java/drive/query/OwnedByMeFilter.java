/*
 * A data-free filter whose description is always ownedByMe(); its parcel form is an object header
 * with no fields.
 */
package drive.query;

import format.DescribeContext;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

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
        // Begin and finish wrap nothing, leaving a header whose size covers zero fields.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }

    public static final Parcelable.Creator<OwnedByMeFilter> CREATOR = new OwnedByMeFilterCreator();
}
