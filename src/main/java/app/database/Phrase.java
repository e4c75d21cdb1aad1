package app.database;

import kotlin.jvm.internal.Intrinsics;

public final class Phrase {

    public final String japanese;
    public final String reading;
    public final String translation;
    public final String example;

    /**
     * Only translation goes through Intrinsics.checkNotNullParameter; the other three are stored without that call.
     */
    public Phrase(String japanese, String reading, String translation, String example) {
        Intrinsics.checkNotNullParameter(translation, "translation");
        this.japanese = japanese;
        this.reading = reading;
        this.translation = translation;
        this.example = example;
    }


}
