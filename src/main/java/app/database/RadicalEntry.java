package app.database;

/**
 * One radical of the reference table: its characters, its reading, the "|"-separated columns of
 * meanings and its stroke count.
 */
public final class RadicalEntry {
    public final String radical;
    public final String meaning;
    public final String columns;
    public final int strokeCount;

    public RadicalEntry(String radical, String meaning, String columns, int strokeCount) {
        this.radical = radical;
        this.meaning = meaning;
        this.columns = columns;
        this.strokeCount = strokeCount;
    }
}
