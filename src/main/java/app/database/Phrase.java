package app.database;

public final class Phrase {

    public final String japanese;
    public final String reading;
    public final String translation;
    public final String example;

    /**
     * Only translation goes through k7.i.g; the other three are stored without that call.
     */
    public Phrase(String japanese, String reading, String translation, String example) {
        k7.i.g(translation, "translation");
        this.japanese = japanese;
        this.reading = reading;
        this.translation = translation;
        this.example = example;
    }


}
