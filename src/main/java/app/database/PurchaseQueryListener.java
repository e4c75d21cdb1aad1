package app.database;

import java.util.HashSet;
import java.util.List;

public final class PurchaseQueryListener {
    // 0: subscription query result, otherwise in-app query result followed by a subscription query
    public final int kind;
    public final BillingManager owner;
    public final HashSet purchases;

    public PurchaseQueryListener(BillingManager billingManager, HashSet hashSet, int kind) {
        this.kind = kind;
        this.owner = billingManager;
        this.purchases = hashSet;
    }

    public final void onPurchasesResult(h1.c_2 billingResultInApp, List purchasesListInApp) {
        switch (this.kind) {
            case 0:
                BillingManager billingManager = this.owner;
                HashSet hashSet = this.purchases;
                int i = billingResultInApp.a;
                if (i == 0) {
                    hashSet.addAll(purchasesListInApp);
                }
                billingManager.validateReceipts(hashSet);
                return;
            default:
                BillingManager billingManager2 = this.owner;
                HashSet hashSet2 = this.purchases;
                if (billingResultInApp.a == 0) {
                    hashSet2.addAll(purchasesListInApp);
                }
                h1.a billingClient = billingManager2.billingClient;
                billingClient.c("subs", new PurchaseQueryListener(billingManager2, hashSet2, 0));
                return;
        }
    }
}
