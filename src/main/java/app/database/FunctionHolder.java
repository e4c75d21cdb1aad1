package app.database;

/**
 * Pairs an action with an int kind. Nothing here reads either value.
 */
public final class FunctionHolder {
    public final int kind;
    public final k7.k_2 action;

    public FunctionHolder(k7.k_2 action, int i) {
        this.kind = i;
        this.action = action;
    }
}
