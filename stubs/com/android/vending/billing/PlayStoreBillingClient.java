// Stand-in for the Google Play Store's billing service, which this machine does not have: a
// BillingClient of the served billing 4.0.0 library that answers on this machine. Its catalogue
// lists the app's four products with their prices and trial periods. The purchase flow has no
// payment screen and always ends with nothing bought; a purchase exists only when a test's own
// call records one (recordPurchase), as the Play account would hold it after a real purchase.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayStoreBillingClient extends BillingClient {

    /** The store's catalogue: product id, type, price in micros, currency, period, free trial. */
    private static final Object[][] CATALOGUE = {
            {"japaneseguru_monthly", SkuType.SUBS, 4_990_000L, "EUR", "P1M", "P7D", "Monthly subscription"},
            {"japaneseguru_sixmonthly", SkuType.SUBS, 19_990_000L, "EUR", "P6M", "P7D", "Six-monthly subscription"},
            {"japaneseguru_yearly", SkuType.SUBS, 29_990_000L, "EUR", "P1Y", "P7D", "Yearly subscription"},
            {"japaneseguru_lifetime", SkuType.INAPP, 59_990_000L, "EUR", "", "", "Lifetime access"},
    };

    /** The purchases of this machine's Play account, by purchase token, as JSON. */
    private static final Map<String, JSONObject> PURCHASES = new LinkedHashMap<>();

    /** Connected clients, told when a test records a purchase. */
    private static final List<PlayStoreBillingClient> CLIENTS = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int state = ConnectionState.DISCONNECTED;

    public PlayStoreBillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // ---- Test hooks: only a test's own call puts a purchase on the account ----

    /**
     * Records a completed purchase of a catalogue product, not yet acknowledged, and tells every
     * connected client's listener, as the store does when a purchase flow ends with a payment.
     */
    public static Purchase recordPurchase(String sku, String orderId, String purchaseToken) {
        Object[] product = product(sku);
        if (product == null) {
            throw new IllegalArgumentException("Not in the store's catalogue: " + sku);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", purchaseToken);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            json.put("autoRenewing", SkuType.SUBS.equals(product[1]));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        List<PlayStoreBillingClient> connected;
        synchronized (PURCHASES) {
            PURCHASES.put(purchaseToken, json);
            connected = new ArrayList<>(CLIENTS);
        }
        Purchase purchase = toPurchase(json, null);
        for (PlayStoreBillingClient client : connected) {
            client.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(toPurchase(json, client.context))));
        }
        return purchase;
    }

    /** Empties the account. */
    public static void clearPurchases() {
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
    }

    // ---- Connection ----

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        if (state == ConnectionState.CLOSED) {
            post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused.")));
            return;
        }
        // Here the client is ready at once, before the setup callback runs; the real client stays
        // CONNECTING until the Play service binds.
        state = ConnectionState.CONNECTED;
        synchronized (PURCHASES) {
            // Another Application is another process: the clients of the one before went with it.
            CLIENTS.removeIf(client -> client.context != null && context != null
                    && client.context.getApplicationContext() != context.getApplicationContext());
            if (!CLIENTS.contains(this)) {
                CLIENTS.add(this);
            }
        }
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
        synchronized (PURCHASES) {
            CLIENTS.remove(this);
        }
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Only SUBSCRIPTIONS is reported as supported. The Play Store reports other features, such
        // as subscription updates, as supported when its version has them.
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported by this store: " + feature);
    }

    // ---- Catalogue ----

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!isReady()) {
            post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        List<String> skus = params.getSkusList();
        for (Object[] product : CATALOGUE) {
            if (product[1].equals(params.getSkuType()) && skus != null && skus.contains((String) product[0])) {
                details.add(toSkuDetails(product));
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    // ---- Purchases ----

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        Purchase.PurchasesResult purchases = queryPurchases(skuType);
        post(() -> responseListener.onQueryPurchasesResponse(purchases.getBillingResult(),
                purchases.getPurchasesList() == null ? new ArrayList<>() : purchases.getPurchasesList()));
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> owned = new ArrayList<>();
        for (JSONObject json : purchasesOfType(skuType)) {
            owned.add(toPurchase(json, context));
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        if (!isReady()) {
            post(() -> responseListener.onPurchaseHistoryResponse(disconnected(), null));
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            // History holds only the purchases still on the account, so a consumed product
            // vanishes from it. Play's history keeps the most recent purchase of each product even
            // after it is consumed.
            for (JSONObject json : purchasesOfType(skuType)) {
                records.add(new PurchaseHistoryRecord(json.toString(), ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (!isReady()) {
            post(() -> responseListener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        BillingResult answer;
        synchronized (PURCHASES) {
            JSONObject json = PURCHASES.get(params.getPurchaseToken());
            if (json == null) {
                answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
            } else {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                answer = result(BillingResponseCode.OK, "");
            }
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (!isReady()) {
            post(() -> responseListener.onConsumeResponse(disconnected(), params.getPurchaseToken()));
            return;
        }
        BillingResult answer;
        synchronized (PURCHASES) {
            JSONObject json = PURCHASES.get(params.getPurchaseToken());
            Object[] product = json == null ? null : product(json.optString("productId"));
            if (product == null || !SkuType.INAPP.equals(product[1])) {
                answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No consumable purchase with this token.");
            } else {
                PURCHASES.remove(params.getPurchaseToken());
                answer = result(BillingResponseCode.OK, "");
            }
        }
        post(() -> responseListener.onConsumeResponse(answer, params.getPurchaseToken()));
    }

    /**
     * There is no payment screen here: the flow opens and ends at once with nothing bought, which
     * the listener hears as a cancelled purchase.
     */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                "No payment can be made on this machine."), null));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                  PriceChangeConfirmationListener confirmationListener) {
        // The price-change dialog is never shown; every call answers FEATURE_NOT_SUPPORTED.
        post(() -> confirmationListener.onPriceChangeConfirmationResult(
                result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Prices do not change in this store.")));
    }

    // ---- Helpers ----

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private static List<JSONObject> purchasesOfType(String skuType) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (PURCHASES) {
            for (JSONObject json : PURCHASES.values()) {
                Object[] product = product(json.optString("productId"));
                if (product != null && product[1].equals(skuType)) {
                    found.add(json);
                }
            }
        }
        return found;
    }

    private static Object[] product(String sku) {
        for (Object[] product : CATALOGUE) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private static SkuDetails toSkuDetails(Object[] product) {
        long micros = (Long) product[2];
        String currency = (String) product[3];
        try {
            JSONObject json = new JSONObject();
            json.put("productId", product[0]);
            json.put("type", product[1]);
            json.put("title", product[6]);
            json.put("description", product[6]);
            json.put("price", formatPrice(micros, currency));
            json.put("price_amount_micros", micros);
            json.put("price_currency_code", currency);
            json.put("original_price", formatPrice(micros, currency));
            json.put("original_price_micros", micros);
            if (!((String) product[4]).isEmpty()) {
                json.put("subscriptionPeriod", product[4]);
            }
            if (!((String) product[5]).isEmpty()) {
                json.put("freeTrialPeriod", product[5]);
            }
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String formatPrice(long micros, String currency) {
        // Cuts the price to whole cents, with the code after the number, e.g. 4990000 micros gives
        // "4.99 EUR". Play sends a locale-formatted price such as "€4.99".
        return String.format(java.util.Locale.ROOT, "%d.%02d %s", micros / 1_000_000L,
                (micros % 1_000_000L) / 10_000L, currency);
    }

    private static Purchase toPurchase(JSONObject json, Context context) {
        try {
            JSONObject copy = new JSONObject(json.toString());
            if (context != null) {
                copy.put("packageName", context.getPackageName());
            }
            // Purchases carry an empty signature here; Play signs each purchase's JSON.
            return new Purchase(copy.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "The client is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
