/*
 * Lists the study modules; Pronunciation refers to the same constant as Reading.
 */
package app.database;

public enum StudyModule {
    Learning,
    Writing,
    Translation,
    Reading,
    WritingTraining,
    SpeechTraining,
    None;

    public static final StudyModule Pronunciation = Reading;
}
