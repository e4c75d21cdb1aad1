package app.database;

/**
 * The strings start empty, not null; sortMode is 0 and all flags are false by default.
 */
public final class SearchOptions {

    public String query ="";

    public int sortMode;
    public boolean ascending;
    public boolean onlyFavorites;
    public String category="";
    public String tag="";
    public boolean showAll;

    /** The text a filter chip shows: its query. */
    public final String getTitle() {
        return query;
    }
}
