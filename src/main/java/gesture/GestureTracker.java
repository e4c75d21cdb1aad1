package gesture;

/**
 * Tells a single tap from a quick second tap on a view. SessionTouchListener reports each
 * release: it keeps quickTap only when the release comes within 300 ms of the previous one, then
 * calls handleTap.
 */
public class GestureTracker {
    public long lastReleaseTime;
    public boolean quickTap;

    private final Runnable onTap;
    private final Runnable onQuickTap;

    public GestureTracker(Runnable onTap, Runnable onQuickTap) {
        this.onTap = onTap;
        this.onQuickTap = onQuickTap;
    }

    public void handleTap() {
        if (quickTap) {
            onQuickTap.run();
        } else {
            onTap.run();
        }
    }
}
