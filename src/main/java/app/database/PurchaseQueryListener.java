/*
 * Gathers purchases from Play Billing queries into one shared HashSet and then validates them. A
 * listener of any kind other than 0 handles the in-app result, then starts a subscription query
 * with a new kind 0 listener that shares the same set. That listener adds the subscription results
 * and passes the set to BillingManager.validateReceipts. Results are added only when the response
 * code is 0, the OK code.
 */
package app.database;

import java.util.HashSet;
import java.util.List;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

public final class PurchaseQueryListener implements PurchasesResponseListener {
    // 0: subscription query result, otherwise in-app query result followed by a subscription query
    public final int kind;
    public final BillingManager owner;
    public final HashSet purchases;

    public PurchaseQueryListener(BillingManager billingManager, HashSet hashSet, int kind) {
        this.kind = kind;
        this.owner = billingManager;
        this.purchases = hashSet;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResultInApp, List purchasesListInApp) {
        switch (this.kind) {
            case 0:
                BillingManager billingManager = this.owner;
                HashSet hashSet = this.purchases;
                int i = billingResultInApp.getResponseCode();
                if (i == 0) {
                    hashSet.addAll(purchasesListInApp);
                }
                // Runs even when the subscription query failed, so validation still sees whatever
                // the in-app step gathered.
                billingManager.validateReceipts(hashSet);
                return;
            default:
                BillingManager billingManager2 = this.owner;
                HashSet hashSet2 = this.purchases;
                if (billingResultInApp.getResponseCode() == 0) {
                    hashSet2.addAll(purchasesListInApp);
                }
                BillingClient billingClient = billingManager2.billingClient;
                billingClient.queryPurchasesAsync("subs", new PurchaseQueryListener(billingManager2, hashSet2, 0));
                return;
        }
    }
}
