/*
 * Holds an affirmative and a negative sentence; the no-argument constructor sets both to empty
 * strings, while the int constructor leaves both null.
 */
package app.database;

public final class SentencePair {
    public String affirmative;
    public String negative;

    public SentencePair() {
        this("", "", "", "");
    }

    public SentencePair(String affirmative, String affirmativeReading, String negative, String negativeReading) {
        this.affirmative = affirmative;
        this.negative = negative;
    }

    // Leaves both fields unset
    public SentencePair(int unused) {
    }
}
