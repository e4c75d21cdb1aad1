package app.database;

import java.io.Serializable;

public final class StudySession implements Serializable {
    public final StudyModule module;
    public final DrawingStudy drawingStudy;
    public boolean reviewed;
    public boolean completed;
    public boolean skipped;
    public boolean answered;
    public String note;
    public boolean enabled;

    // Bit 0 of defaults selects the Learning module instead of the given one
    public StudySession(StudyModule module, int defaults) {
        this((defaults & 1) != 0 ? StudyModule.Learning : module, new DrawingStudy());
    }

    public StudySession(StudyModule module, DrawingStudy drawingStudy) {
        this.module = module;
        this.drawingStudy = drawingStudy;
        this.note = "";
        this.enabled = true;
    }

    public final StudyModule getModule() {
        return this.module;
    }

    public final DrawingStudy getDrawingStudy() {
        return this.drawingStudy;
    }

    public final void markReviewed() {
        this.reviewed = true;
    }

    public final void markCompleted() {
        this.answered = true;
    }

    public final void markSkipped() {
        this.skipped = true;
    }

    public final void markAnswered() {
        this.completed = true;
    }
}
