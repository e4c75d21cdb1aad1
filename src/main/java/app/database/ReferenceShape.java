package app.database;

/**
 * A shape or sign of the reference screens: its Japanese name, the reading of that name, its
 * translation and the drawable that shows it.
 */
public final class ReferenceShape {
    public final String chinese;
    public final String transcription;
    public final String translation;
    public final int icon;

    public ReferenceShape(String chinese, String transcription, String translation, int icon) {
        this.chinese = chinese;
        this.transcription = transcription;
        this.translation = translation;
        this.icon = icon;
    }

    public final Integer getImageId() {
        return icon;
    }
}
