package app.database;

public final class AccessStatus {
    public final int code;
    public final String label;
    public final int freeState;

    /**
     * freeState stands for a state that is never absent (0).
     */
    public AccessStatus(int code, String label, int freeState) {
        if (freeState == 0) throw new NullPointerException("freeState");
        this.code = code;
        this.label = label;
        this.freeState = freeState;
    }
}
