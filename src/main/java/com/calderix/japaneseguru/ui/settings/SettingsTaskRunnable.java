/*
 * Runs one of two deferred settings tasks on a target held as an Object. Code 0 expects a settings
 * list ItemViewHolder and starts a ClearDatabaseAction using that holder's view context. Any other
 * code expects a SubscriptionsFragment for hideProgressAndReload.
 */
package com.calderix.japaneseguru.ui.settings;

public final class SettingsTaskRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final Object target;

    public SettingsTaskRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                SettingsFragment.SettingsItemAdapter.ItemViewHolder holder = (SettingsFragment.SettingsItemAdapter.ItemViewHolder) this.target;
                // The context is taken from the holder's itemView at run time, not at
                // construction, so the holder's view must still be attached to a context when this
                // runs.
                new ClearDatabaseAction(holder.itemView.getContext(), holder).invoke();
                return;
            default:
                SubscriptionManagerCallback.Companion.hideProgressAndReload((SubscriptionsFragment) this.target);
                return;
        }
    }
}
