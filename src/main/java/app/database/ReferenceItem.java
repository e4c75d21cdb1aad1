package app.database;

/**
 * A row of the reference lists: an example sentence, a grammar point or a word of a reference
 * table, with its texts and, for a header row, the title of its group.
 */
public final class ReferenceItem extends BaseItem {
    public String id = "";
    public StudyCategory category = StudyCategory.None;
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

    // ANCHOR Names the reference lists use
    /** The grammar point as HTML: the form, its meaning and its reading. */
    public String grammar = "";
    /** The words of the example that are in the dictionary; each one gets a button. */
    public java.util.List<String> tagList = new java.util.ArrayList<>();
    /** The translation of the example as formatted text. */
    public transient CharSequence displayEnHtml = "";

    /** A header row of a grouped list: it shows its title and the count kept in rank. */
    public final boolean isHeader() {
        return enabled;
    }

    public final StudyCategory getType() {
        return category;
    }

    public final void setType(StudyCategory type) {
        category = type;
    }

    public final StudyCategory getReferenceType() {
        return category;
    }

    public final void setReferenceType(StudyCategory type) {
        category = type;
    }

    /** The Japanese text of the row: the grammar point, then its example, or the sentence. */
    public final String getDisplayJa() {
        return japanese;
    }

    public final void setDisplayJa(String text) {
        japanese = text;
    }

    public final String getChinese() {
        return japanese;
    }

    public final String getHanziText() {
        return japanese;
    }

    public final String getSpeechText() {
        return japanese;
    }

    public final String getReadingKana() {
        return reading;
    }

    public final void setReadingKana(String text) {
        reading = text;
    }

    public final String getKanaText() {
        return reading;
    }

    public final String getKanjiWord() {
        return translation;
    }

    public final void setKanjiWord(String text) {
        translation = text;
    }

    public final String getText() {
        return translation;
    }

    public final void setText(String text) {
        translation = text;
    }


    public final String getMeaningText() {
        return translation;
    }

    public final String getSentenceJa() {
        return exampleJapanese;
    }

    public final void setSentenceJa(String text) {
        exampleJapanese = text;
    }

    public final String getSentenceEn() {
        return exampleTranslation;
    }

    public final void setSentenceEn(String text) {
        exampleTranslation = text;
    }

    /** The reading of the example sentence, shown under it. */
    public final String getSentenceDe() {
        return exampleReading;
    }

    public final void setSentenceDe(String text) {
        exampleReading = text;
    }

    public final String getPinyin() {
        return exampleReading;
    }

    public final String getPinyinText() {
        return exampleReading;
    }

    public final String getHtmlText() {
        return grammar;
    }

    public final void setHtmlText(String html) {
        grammar = html;
    }

    public final String getGlossText() {
        return grammar;
    }

    public final String getDisplayText() {
        return searchText;
    }

    public final void setDisplayText(String text) {
        searchText = text;
    }

    public final String getExtraText() {
        return searchText;
    }

    /** The words of the example, separated by spaces. */
    public final String getTags() {
        return words;
    }

    public final void setTags(String tags) {
        words = tags;
    }

    /** The word the row stands for, which opens its details. */
    public final String getChineseText() {
        return title;
    }

    // ANCHOR Item details: an example sentence and a grammar point with its example
    public final String getSentence() {
        return japanese;
    }

    public final String getQuestion() {
        return exampleJapanese;
    }

    public final String getAnswer() {
        return exampleTranslation;
    }

    public final String getExample() {
        return exampleReading;
    }

    public final String getMeaning() {
        return translation;
    }

    public final String getSubtitle() {
        return reading;
    }

    public final String getRelatedWords() {
        return words;
    }

    public final void setRelatedWords(String relatedWords) {
        words = relatedWords;
    }
}
