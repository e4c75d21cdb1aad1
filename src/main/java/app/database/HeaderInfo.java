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
    public boolean isEnabled;
    public boolean isDownloaded;
    public int percentDone;
    public int percentA;
    public int percentB;
    public boolean hasUpdate;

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
}
