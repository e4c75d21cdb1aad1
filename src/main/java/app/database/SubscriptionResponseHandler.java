/*
 * Handles the verdict on one subscription purchase by branching on the ordinal of the
 * ReceiptStatus it receives. Ordinal 0 (logged as VALID) adds the purchase to BillingManager's
 * static purchases collection and acknowledges it. Ordinal 1 (FRAUD) may show a message and then
 * calls refreshState. Ordinal 2 (ERROR) may show a message, clears dialogPending and runs
 * errorCallback if it is set. Any other ordinal does nothing. Messages appear only while
 * SubscriptionsFragment has an instance and the manager's dialogPending flag is true.
 */
package app.database;

import com.android.billingclient.api.Purchase;
import com.calderix.japaneseguru.classes.Utils;
import com.calderix.japaneseguru.ui.settings.SubscriptionsFragment;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SubscriptionResponseHandler extends Lambda implements Function1 {
        public final BillingManager owner;
        public final Purchase purchase;

        public SubscriptionResponseHandler(Purchase purchase, BillingManager billingManager) {
            super(1);
            this.purchase = purchase;
            this.owner = billingManager;
        }

        @Override
        public final Object invoke(Object obj) {
            ReceiptStatus receiptStatus = (ReceiptStatus) obj;
            Intrinsics.checkNotNullParameter(receiptStatus, "response");
            // Branching uses the declaration order of the ReceiptStatus constants, so reordering
            // that enum changes which branch runs.
            int ordinal = receiptStatus.ordinal();
            BillingManager billingManager = this.owner;
            if (ordinal == 0) {
                // Joins the purchase's SKUs with ", " for the log line below; a limit of -1 means
                // every SKU is joined with no truncation.
                String s = CollectionsKt.joinToString(this.purchase.getSkus(), ", ", "", "", -1, "...", null);
                if (StringsKt.startsWith("google", "debug", false)) {
                    Utils.Companion utils = UtilsHolder.utils;
                    Utils.Companion.debugLog("ACTIVE SUBSCRIPTION --------------------");
                    Utils.Companion.debugLog(s + " : " + this.purchase.isAutoRenewing() + " - " + this.purchase.getPurchaseState() + " / " + this.purchase.getPurchaseTime());
                    Utils.Companion.debugLog("SUBSCRIPTION : VALID");
                }
                // The purchase goes into the collection shared across BillingManager instances
                // before acknowledgePurchase is called on this manager.
                BillingManager.purchases.add(this.purchase);
                billingManager.acknowledgePurchase(this.purchase);
            } else if (ordinal != 1) {
                if (ordinal == 2) {
                    if (StringsKt.startsWith("google", "debug", false)) {
                        Utils.Companion utils2 = UtilsHolder.utils;
                        Utils.Companion.debugLog("SUBSCRIPTION : ERROR");
                    }
                    SubscriptionsFragment.Companion companion = SubscriptionsFragment.Companion;
                    if (companion.getInstance() != null && billingManager.dialogPending) {
                        Utils.Companion.showMessage(Utils.Companion.getString(billingManager.context, 2132018873), 2131231454, Utils.Companion.getString(billingManager.context, 2132018651), companion.getInstance().getActivity(), 16);
                    }
                    // Cleared whether or not a message was shown, so a later error shows no
                    // message until dialogPending is set again.
                    billingManager.dialogPending = false;
                    Function0 aVar = billingManager.errorCallback;
                    if (aVar != null) {
                        aVar.invoke();
                    }
                }
            } else {
                if (StringsKt.startsWith("google", "debug", false)) {
                    Utils.Companion utils3 = UtilsHolder.utils;
                    Utils.Companion.debugLog("SUBSCRIPTION : FRAUD");
                }
                SubscriptionsFragment.Companion companion2 = SubscriptionsFragment.Companion;
                if (companion2.getInstance() != null && billingManager.dialogPending) {
                    Utils.Companion.showMessage(Utils.Companion.getString(billingManager.context, 2132018872), 2131231454, Utils.Companion.getString(billingManager.context, 2132018651), companion2.getInstance().getActivity(), 16);
                }
                // Unlike the error branch, this leaves dialogPending unchanged and does not run
                // errorCallback.
                billingManager.refreshState();
            }
            return Unit.INSTANCE;
        }
    }
