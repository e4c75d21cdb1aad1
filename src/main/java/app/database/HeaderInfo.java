package app.database;

/**
 * What the header row of a study list shows: its texts, its state and the progress of its items.
 */
public final class HeaderInfo {
    public String title = "";
    public String description = "";
    public String defaultText = "";
    public String displayText = "";
    public boolean showStatus;
    public boolean isOnlineList;
    public boolean isLocked;
    public int percentDone;
    public int percentA;
    public int percentB;

    /** The progress of the list's items overall, in writing and in the oral modules, in percent. */
    public final int getProgressTotal() {
        return percentDone;
    }

    public final int getProgressWriting() {
        return percentA;
    }

    public final int getProgressOral() {
        return percentB;
    }

    // ANCHOR The information header and the online folder of the study lists (lists area)
    /** The progress of the reading study, in percent. */
    public int percentC;

    /** The days in a row with a study session, up to today. */
    public int currentStreak;

    /** For the folder of the online lists: the position of its last list among the rows. */
    public int lastIndex;

    /** For the folder of the online lists: how many of its lists are already on the device. */
    public int hiddenCount;

    /** The list is part of the study plan: the header shows its status. */
    public final boolean isEnabled() {
        return showStatus;
    }

    public final void setEnabled(boolean enabled) {
        showStatus = enabled;
    }

    /** The list comes from the web service. */
    public final boolean isDownloaded() {
        return isOnlineList;
    }

    public final void setDownloaded(boolean downloaded) {
        isOnlineList = downloaded;
    }

    /** The list changed online since it was downloaded. */
    public final boolean getHasUpdate() {
        return isLocked;
    }

    public final void setHasUpdate(boolean update) {
        isLocked = update;
    }
}
