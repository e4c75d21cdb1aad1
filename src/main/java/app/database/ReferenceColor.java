package app.database;

/**
 * A colour of the reference screen: the colour value, its Japanese name, the reading of that name
 * and its translation.
 */
public final class ReferenceColor {
    public final int color;
    public final String chinese;
    public final String transcription;
    public final String translation;

    public ReferenceColor(int color, String chinese, String transcription, String translation) {
        this.color = color;
        this.chinese = chinese;
        this.transcription = transcription;
        this.translation = translation;
    }
}
