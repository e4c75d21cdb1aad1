/*
 * Immutable session snapshot: a word list, the current and next section names, whether moving to
 * the next section is enabled, and progress out of total. equals, hashCode and toString all cover
 * the same six fields, so snapshots built from equal values compare and hash alike.
 */
package app.database;

import java.util.ArrayList;
import java.util.List;

import helpers.ConjugationTextHelper;
import kotlin.jvm.internal.Intrinsics;
import util.SqlAppender;

public final class SessionData {
    /**
     * Untyped list; getWords casts it to a list of WordEntry without checking, so a wrong element
     * type fails only when an element is read. It must not be null, since equals and hashCode call
     * its methods.
     */
    public final ArrayList items;
    public final String currentSection;
    public final String nextSection;
    public final boolean nextEnabled;
    public final int progress;
    public final int total;

    /**
     * Only the two section names are checked for null here.
     */
    public SessionData(int progress, int total, String currentSection, String nextSection, ArrayList items, boolean nextEnabled) {
        Intrinsics.checkNotNullParameter(currentSection, "currentSection");
        Intrinsics.checkNotNullParameter(nextSection, "nextSection");
        this.items = items;
        this.currentSection = currentSection;
        this.nextSection = nextSection;
        this.nextEnabled = nextEnabled;
        this.progress = progress;
        this.total = total;
    }

    public final List getItems() {
        return this.items;
    }

    public final String getNextSection() {
        return this.nextSection;
    }

    public final boolean getNextEnabled() {
        return this.nextEnabled;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getTotal() {
        return this.total;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionData)) {
            return false;
        }
        SessionData sessionData = (SessionData) other;
        ArrayList arrayList = sessionData.items;
        if (!this.items.equals(arrayList)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentSection, sessionData.currentSection)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nextSection, sessionData.nextSection)) {
            return false;
        }
        if (this.nextEnabled != sessionData.nextEnabled) {
            return false;
        }
        if (this.progress != sessionData.progress) {
            return false;
        }
        return this.total == sessionData.total;
    }

    @Override
    public final int hashCode() {
        // Folds items and both section names through SqlAppender.mixHash with factor 31, then adds
        // the flag and folds in progress and total.
        int hash = SqlAppender.mixHash(SqlAppender.mixHash(this.items.hashCode() * 31, 31, this.currentSection), 31, this.nextSection);
        boolean z = this.nextEnabled;
        int i = z ? 1 : z ? 1 : 0;
        // With hash h, nextEnabled true, progress 2 and total 5, the result is ((h + 1) * 31 + 2)
        // * 31 + 5, in wrapping int arithmetic.
        return ((((hash + i) * 31) + this.progress) * 31) + this.total;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SessionData(items=");
        sb.append(this.items);
        sb.append(", currentSection=");
        sb.append(this.currentSection);
        sb.append(", nextSection=");
        sb.append(this.nextSection);
        sb.append(", nextEnabled=");
        sb.append(this.nextEnabled);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", total=");
        return ConjugationTextHelper.appendAndBuild(sb, this.total, ")");
    }

    @SuppressWarnings("unchecked")
    public final List<WordEntry> getWords() {
        return (List<WordEntry>) this.items;
    }

    /**
     * Returns the same value as getNextEnabled.
     */
    public final boolean isNextEnabled() {
        return this.nextEnabled;
    }
}
