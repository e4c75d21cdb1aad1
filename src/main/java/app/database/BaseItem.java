package app.database;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Serializable, so subclass fields are part of any serialized form. title and description start
 * empty.
 */
public abstract class BaseItem implements Serializable {
    public String title ="";
    public String description ="";
    public int rank;

    public int sortOrder;
    public boolean enabled;
    public boolean selected;

    /**
     * Passes value to Intrinsics.checkNotNullParameter before storing it; direct writes to title skip that call.
     */
    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.title = value;
    }


}
