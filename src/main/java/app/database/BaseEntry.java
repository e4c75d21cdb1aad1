package app.database;

import java.io.Serializable;

/**
 * A row of the study and dictionary lists; a header row has isHeader set and shows its title.
 */
public abstract class BaseEntry implements Serializable {
    public String title = "";
    public boolean isHeader;
}
