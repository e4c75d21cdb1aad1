/*
 * Shows the premium plans and handles buying them through the Google Play billing library.
 * onCreateView binds the views and keys each card and price view by product id in two maps. It
 * then calls load once, using what BillingManager's shared skuDetailsMap already holds, and starts
 * BillingManager, which reports back through SubscriptionManagerCallback. load redraws prices,
 * state, selection and the buy button from that map, the saved settings and selectedSku, so every
 * change goes through it. buy and restore dim the list and show the spinner before their
 * asynchronous work. The companion holds the live instance and the click entry points, which
 * receive the fragment as a parameter.
 */
package com.calderix.japaneseguru.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.database.BillingManager

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils

/**
 * The premium plans: lifetime access and three subscriptions, with the store's prices and, for
 * the subscriptions, the free-trial text while the user never subscribed before. A plan is picked
 * by tapping its card and bought with the buy button through the billing service; the receipt is
 * checked by BillingManager, and full access follows its answer.
 */
class SubscriptionsFragment : CustomFragment() {

    /**
     * A new manager is created on each startSubscriptionManager call; onDestroyView ends its
     * client's connection.
     */
    var billingManager: BillingManager? = null
    var progressBar: ProgressBar? = null
    var layoutSubscriptions: LinearLayout? = null
    var textViewDescriptionMonthly: TextView? = null
    var textViewDescriptionSixMonthly: TextView? = null
    var textViewDescriptionYearly: TextView? = null
    private var textViewState: TextView? = null
    private var buttonBuy: MaterialButton? = null
    /**
     * Maps each product id to its card. LinkedHashMap keeps the order in which onCreateView fills
     * both maps (lifetime, monthly, six-monthly, yearly), and load walks them in that order.
     */
    private val cards = LinkedHashMap<String, MaterialCardView>()
    private val prices = LinkedHashMap<String, TextView>()

    /** The product the buy button purchases; the yearly plan is offered first. */
    var selectedSku = BillingManager.subscriptionSkus[2]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered in the companion so that code outside the fragment can reach the live screen;
        // onDestroyView clears it.
        instance = this
        val v = inflater.inflate(R.layout.fragment_subscriptions, container, false)
        currentView = v

        val activity = requireActivity() as AppCompatActivity
        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = Utils.getString(context, R.string.premium_version)
        activity.title = toolbar.title
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener(SubscriptionsClickListener(this, 4))

        progressBar = v.findViewById(R.id.progress_bar_subscriptions)
        layoutSubscriptions = v.findViewById(R.id.layout_subscriptions)
        textViewState = v.findViewById(R.id.text_view_subscription_state)
        buttonBuy = v.findViewById(R.id.button_subscription_buy)
        textViewDescriptionMonthly = v.findViewById(R.id.text_view_description_monthly)
        textViewDescriptionSixMonthly = v.findViewById(R.id.text_view_description_six_monthly)
        textViewDescriptionYearly = v.findViewById(R.id.text_view_description_yearly)

        // The keys are BillingManager's product ids, the same ids that load, select and buy look
        // up in skuDetailsMap.
        cards[BillingManager.lifetimeSkus[0]] = v.findViewById(R.id.card_subscription_lifetime)
        cards[BillingManager.subscriptionSkus[0]] = v.findViewById(R.id.card_subscription_monthly)
        cards[BillingManager.subscriptionSkus[1]] = v.findViewById(R.id.card_subscription_six_monthly)
        cards[BillingManager.subscriptionSkus[2]] = v.findViewById(R.id.card_subscription_yearly)
        prices[BillingManager.lifetimeSkus[0]] = v.findViewById(R.id.text_view_price_lifetime)
        prices[BillingManager.subscriptionSkus[0]] = v.findViewById(R.id.text_view_price_monthly)
        prices[BillingManager.subscriptionSkus[1]] = v.findViewById(R.id.text_view_price_six_monthly)
        prices[BillingManager.subscriptionSkus[2]] = v.findViewById(R.id.text_view_price_yearly)

        v.findViewById<View>(R.id.card_subscription_lifetime).setOnClickListener(SubscriptionsClickListener(this, 0))
        v.findViewById<View>(R.id.card_subscription_monthly).setOnClickListener(SubscriptionsClickListener(this, 1))
        v.findViewById<View>(R.id.card_subscription_six_monthly).setOnClickListener(SubscriptionsClickListener(this, 2))
        v.findViewById<View>(R.id.card_subscription_yearly).setOnClickListener(SubscriptionsClickListener(this, 3))
        buttonBuy?.setOnClickListener(SubscriptionsClickListener(this, 5))
        v.findViewById<View>(R.id.button_subscription_store).setOnClickListener(SubscriptionsClickListener(this, 6))
        v.findViewById<View>(R.id.button_subscription_privacy).setOnClickListener(SubscriptionsClickListener(this, 7))
        v.findViewById<View>(R.id.button_subscription_terms).setOnClickListener(SubscriptionsClickListener(this, 8))
        v.findViewById<View>(R.id.button_subscription_restore).setOnClickListener(SubscriptionsClickListener(this, 9))

        // load runs first with whatever skuDetailsMap already holds, so prices can stay empty
        // until the billing service answers.
        load()
        startSubscriptionManager()
        return v
    }

    override fun onDestroyView() {
        // The field is cleared only if it still points to this fragment, so a newer screen
        // registered in the meantime stays registered.
        if (instance == this) instance = null
        // Ends the billing connection so that it does not outlive the view.
        billingManager?.billingClient?.endConnection()
        super.onDestroyView()
    }

    /**
     * Connects to the billing service, which reads the products and the purchases; the screen
     * stays dimmed behind the spinner until BillingManager reports back.
     */
    fun startSubscriptionManager() {
        val activity = requireActivity() as CustomActivity
        progressBar?.visibility = VISIBLE
        layoutSubscriptions?.alpha = 0.5f
        // currentView is set in onCreateView before this call; calling this method without a view
        // would throw at the !!.
        billingManager = BillingManager(context, currentView!!, activity)
        billingManager?.start(SubscriptionManagerCallback(this))
    }

    /**
     * Shows each plan's price from the store, the current plan, and the selection. Plans the store
     * did not list keep an empty price and cannot be bought.
     */
    fun load() {
        val settings = ApplicationController.instance.settings
        for ((sku, priceView) in prices) {
            val details = BillingManager.skuDetailsMap[sku]
            priceView.text = if (details == null) "" else priceText(details)
        }
        // Turns the saved subscriptionType into a product id: 1 monthly, 2 six-monthly, 3 yearly,
        // 4 lifetime. Any other value means there is no known plan.
        val activeSku = when (settings.subscriptionType) {
            1 -> BillingManager.subscriptionSkus[0]
            2 -> BillingManager.subscriptionSkus[1]
            3 -> BillingManager.subscriptionSkus[2]
            4 -> BillingManager.lifetimeSkus[0]
            else -> null
        }
        // Example: isSubscribed with type 0 gives a null activeSku, so the screen shows the
        // no-subscription text.
        textViewState?.text = if (settings.isSubscribed && activeSku != null)
            Utils.getString(context, R.string.subscriptions_active) + ": " + planName(settings.subscriptionType)
        else Utils.getString(context, R.string.subscription_none)
        for ((sku, card) in cards) {
            // The checked state marks the selection and the 2 dp stroke marks the owned plan;
            // these can be on different cards.
            card.isChecked = sku == selectedSku
            card.strokeWidth = if (sku == activeSku) Utils.dpToPx(context, 2f).toInt() else 0
        }
        // Lifetime access leaves nothing to buy; an active plan cannot be bought again.
        val lifetimeOwned = settings.isSubscribed && settings.subscriptionType == 4
        // Example: with yearly owned (type 3) and yearly selected by default, the button is
        // disabled. Tapping monthly enables it if the store listed monthly. With lifetime owned,
        // the button stays disabled for every card.
        buttonBuy?.isEnabled = !lifetimeOwned && selectedSku != activeSku &&
                BillingManager.skuDetailsMap[selectedSku] != null
    }

    /**
     * The trial is offered to users without a past subscription; the answer comes from the store's
     * purchase history and is shown through FreeTrialDescriptionCallback.
     */
    fun setFreeTrial() {
        // The trial texts are written at once from skuDetailsMap; the callback then decides, from
        // the purchase history, whether they apply.
        textViewDescriptionMonthly?.text = trialText(BillingManager.subscriptionSkus[0])
        textViewDescriptionSixMonthly?.text = trialText(BillingManager.subscriptionSkus[1])
        textViewDescriptionYearly?.text = trialText(BillingManager.subscriptionSkus[2])
        val callback = FreeTrialDescriptionCallback(this)
        val client = billingManager?.billingClient
        // Without a ready client there is no history to check, so the trial is reported as not
        // available.
        if (client == null || !client.isReady) {
            callback(false)
            return
        }
        // True if at least one of the three subscriptions has a trial period in the store listing.
        val trialListed = BillingManager.subscriptionSkus.any {
            !BillingManager.skuDetailsMap[it]?.freeTrialPeriod.isNullOrEmpty()
        }
        // The answer arrives later, in this callback. Example: a trial listed and an OK response
        // give false with one past record and true with no records.
        client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { billingResult, records ->
            callback(trialListed && billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    records.isNullOrEmpty())
        }
    }

    private fun trialText(sku: String): String {
        // Returns empty when the store did not list the product or the product has no trial.
        val details = BillingManager.skuDetailsMap[sku] ?: return ""
        if (details.freeTrialPeriod.isNullOrEmpty()) return ""
        // The placeholders are replaced as plain text rather than through String.format: %1$s
        // becomes the trial period and %2$s the price that follows it.
        return Utils.getString(context, R.string.subscriptions_free_trial)
            .replace("%1\$s", periodText(details.freeTrialPeriod))
            .replace("%2\$s", priceText(details))
    }

    private fun priceText(details: SkuDetails): String {
        // Lifetime is a one-time in-app product, so it shows the once label; subscriptions show
        // their billing period instead.
        if (details.type == BillingClient.SkuType.INAPP)
            return details.price + " · " + Utils.getString(context, R.string.subscriptions_once)
        return details.price + " / " + periodText(details.subscriptionPeriod)
    }

    /**
     * An ISO 8601 period as the store gives it: "P7D" is 7 days, "P1M" 1 month, "P1Y" 1 year.
     */
    private fun periodText(period: String?): String {
        // Only a single count with a single unit matches. A compound period such as P1Y6M, or any
        // other text, is returned unchanged, and null gives an empty string.
        val match = Regex("P(\\d+)([DWMY])").matchEntire(period ?: "") ?: return period ?: ""
        // Example: P2W gives count 2 and unit W, so the result is the weeks text with %1$d
        // replaced by 2.
        val count = match.groupValues[1].toInt()
        // After the regex check, else can only be reached by Y.
        val resId = when (match.groupValues[2]) {
            "D" -> R.string.subscriptions_period_days
            "W" -> R.string.subscriptions_period_weeks
            "M" -> R.string.subscriptions_period_months
            else -> R.string.subscriptions_period_years
        }
        return Utils.getString(context, resId).replace("%1\$d", count.toString())
    }

    /**
     * load calls this only for types 1 to 4; any other value would also give the lifetime name.
     */
    private fun planName(subscriptionType: Int): String {
        return Utils.getString(context, when (subscriptionType) {
            1 -> R.string.subscription_monthly
            2 -> R.string.subscription_quarterly
            3 -> R.string.subscription_yearly
            else -> R.string.subscription_lifetime
        })
    }

    /**
     * Every change of selection redraws through load, which also decides whether the buy button is
     * enabled.
     */
    private fun select(sku: String) {
        selectedSku = sku
        load()
    }

    /**
     * Opens the store's purchase flow for the selected plan. BillingManager hears the outcome:
     * a purchase goes to the receipt check, anything else brings the screen back.
     */
    private fun buy() {
        // Copied into locals so that the null checks below allow smart casts.
        val manager = billingManager
        val client = manager?.billingClient
        val details = BillingManager.skuDetailsMap[selectedSku]
        // If any piece is missing, or the client is not connected yet, a warning is shown instead
        // of the purchase flow.
        if (manager == null || client == null || details == null || !client.isReady) {
            Utils.showPopupWarning(Utils.getString(context, R.string.subscriptions_unavailable),
                R.drawable.ic_cancel, Utils.getString(context, R.string.ok), activity)
            return
        }
        // dialogPending is set before the launch and reset if the flow cannot start;
        // BillingManager receives the outcome of a flow that did start.
        manager.dialogPending = true
        progressBar?.visibility = VISIBLE
        layoutSubscriptions?.alpha = 0.5f
        val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        // launchBillingFlow only opens the store's dialog; its result says whether the dialog
        // opened, not whether the user paid.
        val result = client.launchBillingFlow(requireActivity(), params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            manager.dialogPending = false
            // Removes the dimming and the spinner when the dialog never opened.
            SubscriptionManagerCallback.hideProgressAndReload(this)
        }
    }

    /**
     * Reads the purchases again from the store, for a purchase made on another device.
     */
    private fun restore() {
        // Without a manager there is nothing to query, and the screen is not dimmed.
        val manager = billingManager ?: return
        progressBar?.visibility = VISIBLE
        layoutSubscriptions?.alpha = 0.5f
        // A ready client queries the in-app lifetime purchases at once; otherwise connect starts a
        // new connection.
        if (manager.billingClient?.isReady == true)
            manager.queryPurchases(BillingClient.SkuType.INAPP, BillingManager.lifetimeSkus)
        else
            manager.connect()
    }

    companion object {
        /**
         * Shared across the process: it holds the fragment that last created its view, until that
         * view is destroyed.
         */
        var instance: SubscriptionsFragment? = null

        /**
         * Each click entry ignores its view parameter; each card entry selects its own product and
         * redraws the screen.
         */
        @JvmStatic
        fun onLifeTimeClick(fragment: SubscriptionsFragment, view: View?) = fragment.select(BillingManager.lifetimeSkus[0])

        @JvmStatic
        fun onMonthlyClick(fragment: SubscriptionsFragment, view: View?) = fragment.select(BillingManager.subscriptionSkus[0])

        @JvmStatic
        fun onSixMonthlyClick(fragment: SubscriptionsFragment, view: View?) = fragment.select(BillingManager.subscriptionSkus[1])

        @JvmStatic
        fun onYearlyClick(fragment: SubscriptionsFragment, view: View?) = fragment.select(BillingManager.subscriptionSkus[2])

        @JvmStatic
        fun onBackClick(fragment: SubscriptionsFragment, view: View?) {
            // The close icon goes back in the same way as the system back action.
            fragment.requireActivity().onBackPressed()
        }

        @JvmStatic
        fun onBuyClick(fragment: SubscriptionsFragment, view: View?) = fragment.buy()

        @JvmStatic
        fun onStoreClick(fragment: SubscriptionsFragment, view: View?) {
            val context = fragment.requireContext()
            // Opens the store's subscription management page for this app's package name.
            Utils.openUrl(context, "https://play.google.com/store/account/subscriptions?package=" + context.packageName)
        }

        @JvmStatic
        fun onPrivacyClick(fragment: SubscriptionsFragment, view: View?) =
            Utils.openUrl(fragment.context, "https://www.app-maker.example/privacy-policy")

        @JvmStatic
        fun onTermsClick(fragment: SubscriptionsFragment, view: View?) =
            Utils.openUrl(fragment.context, "https://www.app-maker.example/cgu")

        @JvmStatic
        fun onRefreshClick(fragment: SubscriptionsFragment, view: View?) = fragment.restore()
    }
}
