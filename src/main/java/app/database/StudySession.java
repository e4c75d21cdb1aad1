/*
 * Pairs a study module with a WordEntry and tracks per-session progress flags and a note.
 * Constructors given no WordEntry create a fresh one, and the no-argument form uses
 * StudyModule.None. The mark methods only ever set their flag to true; no method here clears one.
 */
package app.database;

import java.io.Serializable;

public final class StudySession implements Serializable {
    public final StudyModule module;
    public final WordEntry drawingStudy;
    public boolean reviewed;
    public boolean completed;
    public boolean skipped;
    public boolean answered;
    public String note;
    public boolean enabled;

    // Bit 0 of defaults selects the Learning module instead of the given one
    public StudySession(StudyModule module, int defaults) {
        // For example defaults 3 has bit 0 set, so the module is Learning whatever was passed;
        // defaults 2 keeps the given module.
        this((defaults & 1) != 0 ? StudyModule.Learning : module, new WordEntry());
    }

    public StudySession(StudyModule module, WordEntry drawingStudy) {
        this.module = module;
        this.drawingStudy = drawingStudy;
        // note starts as an empty string rather than null and enabled starts true; the other four
        // flags start false.
        this.note = "";
        this.enabled = true;
    }

    public final StudyModule getModule() {
        return this.module;
    }

    public final WordEntry getDrawingStudy() {
        return this.drawingStudy;
    }

    public final void markReviewed() {
        this.reviewed = true;
    }

    public final void markCompleted() {
        this.completed = true;
    }

    public final void markSkipped() {
        this.skipped = true;
    }

    public final void markAnswered() {
        this.answered = true;
    }

    /**
     * getDrawingStudy, getWord and getItem all return the same drawingStudy object.
     */
    public final WordEntry getWord() {
        return this.drawingStudy;
    }

    public StudySession() {
        this(StudyModule.None, new WordEntry());
    }

    public StudySession(StudyModule module) {
        this(module, new WordEntry());
    }

    public final WordEntry getItem() {
        return this.drawingStudy;
    }
}
