package app.database

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Build
import android.text.TextUtils
import android.view.View
import billing.BillingResults
import billing.PlayBillingClient
import billing.PurchaseReceiver
import billing.QueryTask
import billing.ServiceConnectionHandler
import calls.AcknowledgeCall
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzff
import com.google.firebase.storage.o_2
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.JsonReceipt
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.settings.SubscriptionsFragment
import compat.ReceiverCompat
import events.BoxingUtils
import json.ReceiptSerializer
import listeners.AcknowledgeListener
import listeners.QueryListener
import params.AcknowledgeParams
import storage.UtilityDatabase
import app.tasks.AppActionTask
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BillingManager(val context: Context?, val uiView: View, val activity: CustomActivity) {

    var billingClient: PlayBillingClient? = null
    var errorCallback: (() -> Unit)? = null
    var dialogPending = false

    fun start(errorCallback: (() -> Unit)?) {
        this.errorCallback = errorCallback
        billingClient = PlayBillingClient(context, this)
        connect()
    }

    fun connect() {
        if ("google".equals("debug", ignoreCase = true))
            Utils.logDebug("CONNECTING TO BILLING SERVICE")
        if (!client().isReady()) {
            if ("google".equals("debug", ignoreCase = true))
                Utils.logDebug("STARTING BILLING SERVICE")
            val client = client()
            if (client.isReady()) {
                zzb.zzi("BillingClient", "Service connection is valid. No need to re-initialize.")
                val logEvent = zzff.zzv()
                logEvent.zzj(6)
                client.logger.logSuccess(logEvent.zzc() as zzff)
                onBillingSetup(BillingResults.connected)
            } else if (client.connectionState == 1) {
                zzb.zzj("BillingClient", "Client is already in the process of connecting to billing service.")
                val inProgress = BillingResults.connectionInProgress
                client.logger.logFailure(BoxingUtils.failureEvent(37, 6, inProgress))
                onBillingSetup(inProgress)
            } else if (client.connectionState == 3) {
                zzb.zzj(
                    "BillingClient",
                    "Client was already closed and can't be reused. Please create another instance."
                )
                val disconnected = BillingResults.serviceDisconnected
                client.logger.logFailure(BoxingUtils.failureEvent(38, 6, disconnected))
                onBillingSetup(disconnected)
            } else {
                client.connectionState = 1
                val broadcastManager = client.broadcastManager
                val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
                val purchaseReceiver = broadcastManager.receiver as PurchaseReceiver
                // The purchase update receiver is registered only once
                if (!purchaseReceiver.registered) {
                    val receiverContext = broadcastManager.context as Context
                    val receiverManager = purchaseReceiver.manager
                    if (Build.VERSION.SDK_INT >= 33)
                        ReceiverCompat.register(receiverContext, receiverManager.receiver as PurchaseReceiver, filter)
                    else
                        receiverContext.registerReceiver(receiverManager.receiver as PurchaseReceiver, filter)
                    purchaseReceiver.registered = true
                }
                zzb.zzi("BillingClient", "Starting in-app billing setup.")
                client.serviceConnection = ServiceConnectionHandler(client, this)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val services: List<ResolveInfo>? =
                    client.applicationContext.packageManager.queryIntentServices(intent, 0)
                var errorCode = 1
                if (services != null && services.isNotEmpty()) {
                    val serviceInfo: ServiceInfo? = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        if ("com.android.vending" == packageName && name != null) {
                            val component = ComponentName(packageName, name)
                            val bindIntent = Intent(intent)
                            bindIntent.component = component
                            bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion)
                            if (client.applicationContext.bindService(bindIntent, client.serviceConnection, 1)) {
                                zzb.zzi("BillingClient", "Service was bonded successfully.")
                                return
                            }
                            zzb.zzj("BillingClient", "Connection to Billing service is blocked.")
                            errorCode = 39
                        } else {
                            zzb.zzj("BillingClient", "The device doesn't have valid Play Store.")
                            errorCode = 40
                        }
                    }
                } else
                    errorCode = 41
                client.connectionState = 0
                zzb.zzi("BillingClient", "Billing service unavailable on device.")
                val unavailable = BillingResults.serviceUnavailable
                client.logger.logFailure(BoxingUtils.failureEvent(errorCode, 6, unavailable))
                onBillingSetup(unavailable)
            }
        }
    }

    private fun client(): PlayBillingClient =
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
                            URL("https://api.example/wcf/receipts/validatereceipt").openConnection() as HttpURLConnection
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
                        val body = ReceiptSerializer().toJson(receipt)
                        Thread(BackgroundTask(connection, responseHandler, body, 0)).start()
                    }
                }
            }
        else
            refreshState()

    }

    fun queryPurchases(type: String, skuList: ArrayList<String>) {
        val skuList_ = ArrayList(skuList)
        val client = client()
        val listener = QueryListener(1, type, this)
        if (!client.isReady()) {
            val disconnected = BillingResults.serviceDisconnected
            client.logger.logFailure(BoxingUtils.failureEvent(2, 8, disconnected))
            listener.onResult(disconnected, null)
        } else if (TextUtils.isEmpty(type)) {
            zzb.zzj("BillingClient", "Please fix the input params. SKU type can't be empty.")
            val emptyType = BillingResults.emptySkuType
            client.logger.logFailure(BoxingUtils.failureEvent(49, 8, emptyType))
            listener.onResult(emptyType, null)
        } else if (client.executeAsync(
                QueryTask(client, type, skuList_, listener),
                30000L,
                o_2(client, listener, 5, false),
                client.uiHandler()
            ) == null
        ) {
            val timeout = client.timeoutResult()
            client.logger.logFailure(BoxingUtils.failureEvent(25, 8, timeout))
            listener.onResult(timeout, null)
        }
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
            val acknowledgePurchaseParams = AcknowledgeParams()
            acknowledgePurchaseParams.purchaseToken = token
            val client = client()
            val listener = AcknowledgeListener(this, 5)
            if (!client.isReady()) {
                val disconnected = BillingResults.serviceDisconnected
                client.logger.logFailure(BoxingUtils.failureEvent(2, 3, disconnected))
                listener.onAcknowledged(disconnected)
            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.purchaseToken as String?)) {
                zzb.zzj("BillingClient", "Please provide a valid purchase token.")
                val invalidToken = BillingResults.invalidPurchaseToken
                client.logger.logFailure(BoxingUtils.failureEvent(26, 3, invalidToken))
                listener.onAcknowledged(invalidToken)
            } else if (!client.acknowledgeSupported) {
                val notSupported = BillingResults.featureNotSupported
                client.logger.logFailure(BoxingUtils.failureEvent(27, 3, notSupported))
                listener.onAcknowledged(notSupported)
            } else if (client.executeAsync(
                    AcknowledgeCall(client, acknowledgePurchaseParams, listener, 2),
                    30000L,
                    o_2(client, listener, 4, false),
                    client.uiHandler()
                ) == null
            ) {
                val timeout = client.timeoutResult()
                client.logger.logFailure(BoxingUtils.failureEvent(25, 3, timeout))
                listener.onAcknowledged(timeout)
            }
        } else
            updatePurchaseState()
    }

    fun refreshState() {
        dialogPending = false
        if (ApplicationController.instance.preferences.activeSubscription) {
            ApplicationController.instance.preferences.activeSubscription = false
            ApplicationController.instance.preferences.subscriptionType = 0
            ApplicationController.instance.preferences.save()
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
            UtilityDatabase.writeDb()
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
