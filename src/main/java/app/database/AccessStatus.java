package app.database;

public final class AccessStatus {
    public final int code;
    public final String label;
    public final int freeState;

    /**
     * memberState is not a parameter; the constant 2 goes to w_2.l under that name and is not
     * stored.
     */
    public AccessStatus(int code, String label, int freeState) {
        androidx.work.w_2.l(freeState, "freeState");
        androidx.work.w_2.l(2, "memberState");
        this.code = code;
        this.label = label;
        this.freeState = freeState;
    }
}
