/*
 * Base for the query filters here: each subclass supplies describe, and toString builds a new
 * DescribeContext on every call and passes describe's result to ConjugationTextHelper.wrap between
 * "Filter[" and "]".
 */
package drive.query;

import format.DescribeContext;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.drive.query.Filter;
import helpers.ConjugationTextHelper;

public abstract class Filter2 extends AbstractSafeParcelable implements Filter
{
    /**
     * Filters that hold children call describe on them with the same context, so one context spans
     * a whole filter tree.
     */
    public abstract String describe(DescribeContext describecontext);

    @Override
    public final String toString()
    {
        DescribeContext describecontext = new DescribeContext();
        return ConjugationTextHelper.wrap("Filter[", describe(describecontext), "]");
    }
}
