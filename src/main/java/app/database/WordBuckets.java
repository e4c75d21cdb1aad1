/*
 * Groups eleven SentencePair fields, one for each word bucket from newWords to total, plus a
 * bucketType int. The constructor fills every bucket before setting bucketType, so no field is
 * null after construction.
 */
package app.database;

public final class WordBuckets {

    public SentencePair newWords;
    public SentencePair reviewed;
    public SentencePair learning;
    public SentencePair mastered;
    public SentencePair hard;
    public SentencePair easy;
    public SentencePair known;
    public SentencePair unknown;
    public SentencePair skipped;
    public SentencePair pendingWords;
    /**
     * total is a bucket of its own; nothing in this class sums the other ten into it.
     */
    public SentencePair total;
    public int bucketType;
    /**
     * Each bucket gets its own SentencePair, so no two fields share an instance and updating one
     * leaves the others alone. bucketType is always 16 here.
     */
    public WordBuckets() {
        SentencePair newWords = new SentencePair();
        SentencePair reviewed = new SentencePair();
        SentencePair learning = new SentencePair();
        SentencePair mastered = new SentencePair();
        SentencePair hard = new SentencePair();
        SentencePair easy = new SentencePair();
        SentencePair known = new SentencePair();
        SentencePair unknown = new SentencePair();
        SentencePair skipped = new SentencePair();
        SentencePair pendingWords = new SentencePair();
        SentencePair total = new SentencePair();
        this.newWords = newWords;
        this.reviewed = reviewed;
        this.learning = learning;
        this.mastered = mastered;
        this.hard = hard;
        this.easy = easy;
        this.known = known;
        this.unknown = unknown;
        this.skipped = skipped;
        this.pendingWords = pendingWords;
        this.total = total;
        this.bucketType = 16;
    }
}
