package app.database;

import com.calderix.japaneseguru.ui.settings.SettingsFragment;
import com.calderix.japaneseguru.ui.settings.SubscriptionManagerCallback;
import com.calderix.japaneseguru.ui.settings.SubscriptionsFragment;

/**
 * Posted by BillingManager once the purchase state is read: kind 0 after an active purchase was
 * found, any other kind after none was. Either way the subscriptions screen drops its progress and
 * shows the products and the current plan again, and the settings screen redraws its subscription
 * row and its locks.
 */
public final class ListRunnable implements Runnable {
    public final BillingManager owner;
    public final int kind;

    public ListRunnable(BillingManager billingManager, int kind) {
        this.owner = billingManager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SubscriptionsFragment subscriptions = SubscriptionsFragment.Companion.getInstance();
        if (subscriptions != null) {
            SubscriptionManagerCallback.Companion.hideProgressAndReload(subscriptions);
        }
        SettingsFragment settings = SettingsFragment.Companion.getInstance();
        if (settings != null) {
            settings.refreshUserRights(true);
        }
    }
}
