/*
 * Combines several filters under one logical operator. The children are held as FilterHolder
 * objects, parceled as a typed list in field 2 after the operator in field 1; describe unwraps
 * each holder, describes its filter with the shared context and joins the results with commas
 * after the operator name. The list-only constructor always uses AND and fills both the plain
 * filter list and the holder list, while the other constructor leaves the plain list null.
 */
package drive.query;

import format.DescribeContext;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Iterator;

public final class LogicalFilter extends Filter2
{
    public final LogicalOperator operator;
    /**
     * Filled only by the list-only constructor; stays null when built from an operator and holder
     * list.
     */
    public ArrayList filters;
    public final ArrayList filterHolders;

    public LogicalFilter(LogicalOperator logicaloperator, ArrayList arraylist)
    {
        operator = logicaloperator;
        filterHolders = arraylist;
    }

    @Override
    public final String describe(DescribeContext describecontext)
    {
        ArrayList arraylist = new ArrayList();
        Iterator iterator = filterHolders.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            FilterHolder filterholder = (FilterHolder)iterator.next();
            // Each held filter is cast to Filter2, so another Filter type throws
            // ClassCastException.
            arraylist.add(((Filter2) filterholder.getFilter()).describe(describecontext));
        } while (true);
        // Example: operator and with children described as a and b gives and(a,b); with no
        // children the loops add nothing and the result is and().
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(operator.name).concat("("));
        String s = "";
        Iterator iterator1 = arraylist.iterator();
        do
        {
            if (!iterator1.hasNext())
            {
                break;
            }
            String s1 = (String)iterator1.next();
            stringbuilder.append(s);
            stringbuilder.append(s1);
            // The separator is empty before the first item and a comma after it, so no leading or
            // trailing comma appears.
            s = ",";
        } while (true);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int j = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, operator, i, false);
        SafeParcelWriter.writeTypedList(parcel, 2, filterHolders, false);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }

    public LogicalFilter(ArrayList arraylist)
    {
        super();
        operator = LogicalOperator.AND;
        filters = new ArrayList();
        filterHolders = new ArrayList();
        // Each input element is cast to Filter2, and input order is kept in both lists.
        Iterator iterator = arraylist.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            Filter2 filter2 = (Filter2)iterator.next();
            filters.add(filter2);
            filterHolders.add(new FilterHolder(filter2));
        } while (true);
    }

    public static final Parcelable.Creator<LogicalFilter> CREATOR = new LogicalFilterCreator();
}
