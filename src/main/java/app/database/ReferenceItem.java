package app.database;

/**
 * A row of the reference lists: an example sentence, a grammar point or a word of a reference
 * table, with its texts and, for a header row, the title of its group.
 */
public final class ReferenceItem extends BaseItem {
    public String id = "";
    public StudyCategory category = StudyCategory.None;
    public boolean isHeader;
    public String headerTitle = "";
    public int itemCount;
    public int level;
    public boolean marked;
    public int icon;
    public String japanese = "";
    public String reading = "";
    public String translation = "";
    public String words = "";
    public String jlptLevel = "";
    public String exampleJapanese = "";
    public String exampleReading = "";
    public String exampleTranslation = "";
    public String searchText = "";
    public String sortKey = "";
}
