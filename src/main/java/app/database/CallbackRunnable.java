/*
 * Calls the owning BillingManager's errorCallback if one is set; the kind 0 branch and every other
 * kind do the same thing, so kind does not change the result. The callback is read when run()
 * executes, not when the runnable is built.
 */
package app.database;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final BillingManager owner;

    public CallbackRunnable(BillingManager billingManager, int kind) {
        this.kind = kind;
        this.owner = billingManager;
    }

    @Override
    public final void run() {
        int i = this.kind;
        BillingManager billingManager = this.owner;
        switch (i) {
            case 0:
                Function0 errorCallback = billingManager.errorCallback;
                if (errorCallback != null) {
                    errorCallback.invoke();
                }
                break;
            default:
                Function0 errorCallback2 = billingManager.errorCallback;
                if (errorCallback2 != null) {
                    errorCallback2.invoke();
                }
                break;
        }
    }
}
