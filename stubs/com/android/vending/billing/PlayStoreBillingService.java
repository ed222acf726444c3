/*
 * Stand-in for the Google Play Store's in-app billing service (the Play Store app is a device's,
 * not a package). It answers as the store does for a user who has paid for nothing: billing is
 * supported, the SKU details of the products put in its catalogue come back at most 20 a request,
 * a buy intent is handed out, and no purchase is owned, so a consume is refused. Only a test's own
 * call to addOwnedPurchase gives it an owned purchase; it signs none. Bind it in place of the
 * store with Robolectric's ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    public static final int MAX_SKUS_PER_REQUEST = 20;

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    private final List<JSONObject> ownedPurchases = new ArrayList<>();

    public PlayStoreBillingService(Context context) {
        this.context = context;
    }

    /**
     * Puts a product ("inapp") or subscription ("subs") in the catalogue.
     */
    public synchronized void addProduct(String productId, String type, String title, String price,
                                        String currencyCode, long priceMicros) {
        try {
            JSONObject details = new JSONObject();
            details.put("productId", productId);
            details.put("type", type);
            details.put("title", title);
            details.put("description", title);
            details.put("price", price);
            details.put("price_currency_code", currencyCode);
            details.put("price_amount_micros", priceMicros);
            catalogue.put(productId, details);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * For a test's own call only: makes the user own a product of the catalogue.
     */
    public synchronized void addOwnedPurchase(String productId) {
        try {
            JSONObject purchase = new JSONObject();
            purchase.put("orderId", "GPA." + UUID.randomUUID());
            purchase.put("packageName", context.getPackageName());
            purchase.put("productId", productId);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", "");
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            if ("subs".equals(catalogue.get(productId).getString("type"))) {
                purchase.put("autoRenewing", true);
            }
            ownedPurchases.add(purchase);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) || "subs".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        ArrayList<String> productIds = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (productIds == null || productIds.size() > MAX_SKUS_PER_REQUEST) {
            result.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return result;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String productId : productIds) {
            JSONObject product = catalogue.get(productId);
            if (product != null && type.equals(product.optString("type"))) {
                details.add(product.toString());
            }
        }
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type,
                                            String developerPayload) {
        Bundle result = new Bundle();
        JSONObject product = catalogue.get(productId);
        if (product == null || !type.equals(product.optString("type"))) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
        } else if (owned(productId) != null) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
        } else {
            Intent buy = new Intent("com.android.vending.billing.PURCHASE")
                    .setPackage(PLAY_STORE_PACKAGE)
                    .putExtra("productId", productId)
                    .putExtra("type", type)
                    .putExtra("developerPayload", developerPayload);
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return result;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        // oldSkus is ignored, so this only starts a plain purchase of newSku. The real store
        // replaces the old subscriptions with the new one.
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String productId, String type,
                                          String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, productId, type, developerPayload);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> productIds = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : ownedPurchases) {
            // A purchase counts as a subscription here only if it carries autoRenewing, which
            // addOwnedPurchase sets for "subs" products.
            if (type.equals(purchase.has("autoRenewing") ? "subs" : "inapp")) {
                productIds.add(purchase.optString("productId"));
                purchases.add(purchase.toString());
                // Each signature is an empty string, where the real store returns a signature of
                // the purchase data.
                signatures.add("");
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", productIds);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        // This returns only the purchases owned now, unlike the real store, whose history also
        // holds consumed ones. continuationToken and extraParams are ignored, and no continuation
        // token is returned.
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Iterator<JSONObject> it = ownedPurchases.iterator(); it.hasNext(); ) {
            if (it.next().optString("purchaseToken").equals(purchaseToken)) {
                it.remove();
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /**
     * A reserved slot of the service interface that no client calls.
     */
    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    private JSONObject owned(String productId) {
        for (JSONObject purchase : ownedPurchases) {
            if (purchase.optString("productId").equals(productId)) {
                return purchase;
            }
        }
        return null;
    }
}
