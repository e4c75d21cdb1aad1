package app.database;

import kotlin.jvm.internal.Lambda;

/**
 * Pairs an action with an int kind. Nothing here reads either value.
 */
public final class FunctionHolder {
    public final int kind;
    public final Lambda action;

    public FunctionHolder(Lambda action, int i) {
        this.kind = i;
        this.action = action;
    }
}
