package app.database

import android.content.Context
import android.view.View
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.vending.billing.PlayStoreBillingClient
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.JsonReceipt
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.settings.SubscriptionsFragment
import com.google.gson.Gson
import app.tasks.AppActionTask
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BillingManager(@JvmField val context: Context?, val uiView: View, val activity: CustomActivity) {

    @JvmField var billingClient: BillingClient? = null
    @JvmField var errorCallback: (() -> Unit)? = null
    @JvmField var dialogPending = false

    fun start(errorCallback: (() -> Unit)?) {
        this.errorCallback = errorCallback
        // Google Play's billing service is not on this machine: its stand-in answers instead.
        billingClient = PlayStoreBillingClient(context, PurchasesUpdatedListener { result, list -> onPurchasesUpdated(result, list) })
        connect()
    }

    fun start2(errorCallback: (() -> Unit)?) = start(errorCallback)

    fun connect() {
        if ("google".equals("debug", ignoreCase = true))
            Utils.logDebug("CONNECTING TO BILLING SERVICE")
        if (!client().isReady()) {
            if ("google".equals("debug", ignoreCase = true))
                Utils.logDebug("STARTING BILLING SERVICE")
            client().startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) = onBillingSetup(billingResult)

                override fun onBillingServiceDisconnected() {
                    if ("google".equals("debug", ignoreCase = true))
                        Utils.logDebug("BILLING SERVICE DISCONNECTED")
                }
            })
        }
    }

    private fun client(): BillingClient =
        billingClient ?: throw UninitializedPropertyAccessException("billingClient")

    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    validateReceipts(purchases.toSet())
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> errorCallback?.invoke()
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connect()
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val pSet = HashSet<Purchase>()
                client().queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                    purchases?.forEach {
                        pSet.add(it)
                    }
                    validateReceipts(pSet.toSet())
                }
            }

            else -> {
                if ("google".equals("debug", ignoreCase = true))
                    Utils.logDebug("BillingClient: Failed to onPurchasesUpdated")
                if (SubscriptionsFragment.instance != null && dialogPending)
                    Utils.showPopupWarning(
                        Utils.getLocalizedString(context, R.string.something_went_wrong),
                        R.drawable.ic_cancel,
                        Utils.getLocalizedString(context, R.string.ok),
                        SubscriptionsFragment.instance!!.activity
                    )
                errorCallback?.invoke()
            }

        }
    }

    fun onBillingSetup(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if ("google".equals("debug", ignoreCase = true))
                Utils.logDebug("CONNECTED TO BILLING SERVICE")
            queryPurchases(BillingClient.SkuType.INAPP, lifetimeSkus)
        } else {
            if ("google".equals("debug", ignoreCase = true))
                Utils.logDebug("BILLING SERVICE ERROR : SETUP")
            errorCallback?.invoke()
        }

    }

    fun validateReceipts(set: Set<Purchase>) {
        purchases.clear()

        if (set.isNotEmpty())
            for (purchase in set) {
                val state = purchase.purchaseState
                if (state == 1) {
                    if (!dialogPending && purchase.isAcknowledged) {
                        // Add subscription if it's already acknowledged
                        purchases.add(purchase)
                        acknowledgePurchase(purchase)
                    } else {
                        val responseHandler = SubscriptionResponseHandler(purchase, this)
                        val connection =
                            URL(ApplicationController.instance.receiptServiceUrl + "/wcf/receipts/validatereceipt").openConnection() as HttpURLConnection
                        connection.requestMethod = "POST"
                        connection.setRequestProperty("Content-Type", "text/plain")
                        connection.setRequestProperty("Accept", "application/json")
                        connection.doOutput = true
                        val format = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
                        val utcTime = format.format(Date(purchase.purchaseTime))
                        val receipt = JsonReceipt(
                            "Google",
                            purchase.skus.joinToString(", "),
                            purchase.purchaseToken,
                            "01/01/0001",
                            utcTime,
                            purchase.orderId ?: "",
                            purchase.orderId ?: ""
                        )
                        val body = Gson().toJson(receipt)
                        Thread(BackgroundTask(connection, responseHandler, body, 0)).start()
                    }
                }
            }
        else
            refreshState()

    }

    fun queryPurchases(type: String, skuList: ArrayList<String>) {
        val skuList_ = ArrayList(skuList)
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList_).setType(type).build()
        client().querySkuDetailsAsync(params) { billingResult, details -> onSkuDetails(type, billingResult, details) }
    }

    /**
     * Keeps the products' details (names, prices, free trials). The in-app product comes first,
     * then the subscriptions, then the purchases of both kinds, which go to validateReceipts.
     */
    fun onSkuDetails(type: String, billingResult: BillingResult, details: List<SkuDetails>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            details?.forEach { skuDetailsMap[it.sku] = it }
        else if ("google".equals("debug", ignoreCase = true))
            Utils.logDebug("BillingClient: Failed to query products: " + billingResult.debugMessage)
        if (type == BillingClient.SkuType.INAPP)
            queryPurchases(BillingClient.SkuType.SUBS, subscriptionSkus)
        else
            client().queryPurchasesAsync(BillingClient.SkuType.INAPP, PurchaseQueryListener(this, HashSet<Purchase>(), 1))
    }

    fun acknowledgePurchase(purchase: Purchase) {
        if (skuDetailsMap[purchase.skus.first()] == null) {
            if ("google".equals("debug", ignoreCase = true))
                Utils.logDebug("BillingClient: Could not find SkuDetails to acknowledge purchase")
            return
        }
        if (!purchase.isAcknowledged) {
            val token = purchase.purchaseToken
                ?: throw IllegalArgumentException("Purchase token must be set")
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
            client().acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                    updatePurchaseState()
                else {
                    if ("google".equals("debug", ignoreCase = true))
                        Utils.logDebug("BillingClient: Failed to acknowledge purchase: " + billingResult.debugMessage)
                    errorCallback?.invoke()
                }
            }
        } else
            updatePurchaseState()
    }

    fun refreshState() {
        dialogPending = false
        if (ApplicationController.instance.preferences.activeSubscription) {
            ApplicationController.instance.preferences.activeSubscription = false
            ApplicationController.instance.preferences.subscriptionType = 0
            ApplicationController.instance.checkFullAccess(true)
            uiView.post(AppActionTask(5))
        }

        uiView.post(ListRunnable(this, 1))
    }

    fun updatePurchaseState() {
        if (SubscriptionsFragment.instance != null && dialogPending)
            Utils.showPopupWarning(
                Utils.getLocalizedString(context, R.string.successfully_subscribed),
                R.drawable.ic_cancel,
                Utils.getLocalizedString(context, R.string.ok),
                SubscriptionsFragment.instance!!.activity
            )
        dialogPending = false

        //find the newly active subscription
        var purchase: Purchase? = null


        val previousState = ApplicationController.instance.preferences.activeSubscription
        if (purchases.isNotEmpty()) {
            purchase = purchases.firstOrNull { it.skus.contains(lifetimeSkus[0]) }
            if (purchase == null) {
                purchases.forEach {
                    purchase =
                        if (purchase == null) it else {
                            if (
                                purchase!!.purchaseTime <
                                it.purchaseTime
                            )
                                it
                            else {
                                purchase
                            }
                        }
                }
            }
        }

        if (purchase != null) {
            when (purchase!!.skus.joinToString(", ")) {
                subscriptionSkus[0] -> ApplicationController.instance.preferences.subscriptionType = 1
                subscriptionSkus[1] -> ApplicationController.instance.preferences.subscriptionType = 2
                subscriptionSkus[2] -> ApplicationController.instance.preferences.subscriptionType = 3
                lifetimeSkus[0] -> ApplicationController.instance.preferences.subscriptionType = 4
                else -> ApplicationController.instance.preferences.subscriptionType = 0
            }
            ApplicationController.instance.preferences.activeSubscription = true
            ApplicationController.instance.checkFullAccess(true)
            if (!previousState)
                uiView.post(AppActionTask(4))
        } else
            refreshState()

        uiView.post(ListRunnable(this, 0))

    }

    companion object {
        @JvmField
        val subscriptionSkus = arrayListOf("japaneseguru_monthly", "japaneseguru_sixmonthly", "japaneseguru_yearly")
        @JvmField
        val lifetimeSkus = arrayListOf("japaneseguru_lifetime")
        @JvmField
        val skuDetailsMap = LinkedHashMap<String, SkuDetails>()
        @JvmField
        val purchases = ArrayList<Purchase>()
    }
}
