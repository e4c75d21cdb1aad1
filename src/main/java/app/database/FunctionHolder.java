package app.database;

import com.google.firebase.storage.OnProgressListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Relays a storage task's progress snapshots to an action; the kind tells which transfer it
 * follows (1: the download of a cloud backup).
 */
public final class FunctionHolder implements OnProgressListener<Object> {
    public final int kind;
    public final Lambda action;

    public FunctionHolder(Lambda action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onProgress(Object snapshot) {
        ((Function1) action).invoke(snapshot);
    }
}
