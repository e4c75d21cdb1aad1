/*
 * Names a logical operator for combining filters, with AND as a shared constant named "and".
 * Equality and hashing depend only on the name, so two separately created instances with the same
 * name compare equal, and the name is the only field written, as field 1.
 */
package drive.query;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LogicalOperator extends AbstractSafeParcelable
{
    public static final LogicalOperator AND = new LogicalOperator("and");
    public final String name;

    public LogicalOperator(String s)
    {
        name = s;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (obj == null || LogicalOperator.class != obj.getClass())
            {
                return false;
            }
            LogicalOperator logicaloperator = (LogicalOperator)obj;
            // Two null names are equal; a null name never equals a non-null one.
            if (name == null)
            {
                if (logicaloperator.name != null)
                {
                    return false;
                }
            } else
            if (!name.equals(logicaloperator.name))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        int i;
        if (name == null)
        {
            i = 0;
        } else
        {
            i = name.hashCode();
        }
        // Example: a null name hashes to 0 + 31 = 31; otherwise 31 is added to name.hashCode(),
        // with int overflow wrapping around.
        return i + 31;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, name, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public static final Parcelable.Creator<LogicalOperator> CREATOR = new LogicalOperatorCreator();
}
