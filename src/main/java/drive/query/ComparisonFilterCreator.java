package drive.query;

import android.os.Parcel;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import settings.AppContainer;

public final class ComparisonFilterCreator
    implements android.os.Parcelable.Creator
{
    public ComparisonFilterCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // i marks where this object's data ends. Field headers are read until the parcel position
        // reaches it.
        int i = AppContainer.readHeader(parcel);
        // A field absent from the parcel stays null and reaches the constructor as null.
        MetadataBundle metadatabundle = null;
        LogicalOperator logicaloperator = null;
        while(parcel.dataPosition() < i)
        {
            int j = parcel.readInt();
            // the field id sits in the low 16 bits of the field header
            char c = (char)j;
            if (c != '\001')
            {
                if (c != '\002')
                {
                    // Ids other than 1 and 2 are skipped, so extra fields do not break reading.
                    AppContainer.skipUnknownField(parcel, j);
                } else
                {
                    metadatabundle = (MetadataBundle)AppContainer.readParcelable(parcel, j, MetadataBundle.CREATOR);
                }
            } else
            {
                logicaloperator = (LogicalOperator)AppContainer.readParcelable(parcel, j, LogicalOperator.CREATOR);
            }
        }
        // The check runs only after the loop, once every field up to i has been consumed.
        AppContainer.checkHeaderEnd(parcel, i);
        return new ComparisonFilter(logicaloperator, metadatabundle);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ComparisonFilter[i];
    }
}
