/*
 * Forwards every tap on the subscriptions screen to a static handler on SubscriptionsFragment,
 * passing the captured fragment and the tapped view. One class with a code stands in for a
 * separate listener per control. Codes 0 to 3 go to the lifetime, monthly, six-monthly and yearly
 * handlers. Code 4 goes to onBackClick, 5 to onBuyClick and 6 to onStoreClick. Codes 7 and 8 go to
 * the privacy and terms handlers.
 */
package com.calderix.japaneseguru.ui.settings;

import android.view.View;

public final class SubscriptionsClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final SubscriptionsFragment fragment;

    public SubscriptionsClickListener(SubscriptionsFragment subscriptionsFragment, int action) {
        this.action = action;
        this.fragment = subscriptionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SubscriptionsFragment.onLifeTimeClick(this.fragment, view);
                return;
            case 1:
                SubscriptionsFragment.onMonthlyClick(this.fragment, view);
                return;
            case 2:
                SubscriptionsFragment.onSixMonthlyClick(this.fragment, view);
                return;
            case 3:
                SubscriptionsFragment.onYearlyClick(this.fragment, view);
                return;
            case 4:
                SubscriptionsFragment.onBackClick(this.fragment, view);
                return;
            case 5:
                SubscriptionsFragment.onBuyClick(this.fragment, view);
                return;
            case 6:
                SubscriptionsFragment.onStoreClick(this.fragment, view);
                return;
            case 7:
                SubscriptionsFragment.onPrivacyClick(this.fragment, view);
                return;
            case 8:
                SubscriptionsFragment.onTermsClick(this.fragment, view);
                return;
            // Any code outside 0 to 8, including a negative one, ends up calling onRefreshClick.
            default:
                SubscriptionsFragment.onRefreshClick(this.fragment, view);
                return;
        }
    }
}
