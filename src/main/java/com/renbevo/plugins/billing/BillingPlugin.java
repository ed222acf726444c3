/*
 * Bridges Unity calls to an anjlab BillingProcessor for in-app purchases and subscriptions, and
 * reports results back to Unity as JSON strings through UnityPlayer.UnitySendMessage. Unity gets
 * the shared object from instance() and calls init first to create the processor. It then issues
 * purchase, subscribe, consume and query commands, and the processor answers through the
 * IBillingHandler callbacks. Every message goes to the one stored gameObjectName, which init and
 * the purchase, subscribe and consume commands overwrite, so callbacks reach whichever object
 * issued the latest of them. Activity results go to the processor first and reach the base plugin
 * only if it does not handle them.
 */
package com.renbevo.plugins.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.renbevo.plugins.UnityPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UnityPlugin component for billing
 */
public class BillingPlugin extends UnityPlugin implements BillingProcessor.IBillingHandler {

    /**
     * Log tag shared by every log line in this class, prefixed so billing output can be filtered.
     */
    protected static String TAG = "Billing: " + BillingPlugin.class.getSimpleName();

    // Request code of the purchase flow activity
    private static final int PURCHASE_FLOW_REQUEST_CODE = 32459;


    /**
     * Public no-argument constructor, used by instance() to build the shared object.
     */
    public BillingPlugin() {
    }

    // ---------------------------------------------------------------------------------------------
    // UnityPlugin
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Activity activity, UnityPlayer player) {
        super.onCreate(activity, player);
        // Keeps the root context from the base plugin; the billing processor itself is built from
        // unityActivity in init.
        context = getRootContext();
    }

    // ---------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------

    private static BillingPlugin instance;

    private Context context;
    /**
     * Null until init runs; onActivityResult and onDestroy check for null, while the commands
     * assume init has already run.
     */
    private BillingProcessor mBillingManager;


    // Unity game object that receives the callbacks of the current transaction
    private String gameObjectName;

    // These array lists will be populated with SkuDetails upon successful query in queryInventory()
    private List<SkuDetails> skusProducts;
    private List<SkuDetails> skusSubscriptions;

    // ---------------------------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    // ---------------------------------------------------------------------------------------------
    // Commands
    // ---------------------------------------------------------------------------------------------
    public void init(String publicKey, String gameObjectName) {
        Log.d(TAG, "Init(String publicKey)");
        // Stored before the processor is built, so onBillingInitialized, which runs once
        // initialization completes, sends BillingSupported to this object.
        this.gameObjectName = gameObjectName;
        // Must run before any other command, since they all use the processor without a null
        // check. A processor from an earlier init is released first, so its service is unbound.
        if (mBillingManager != null) {
            mBillingManager.release();
        }
        mBillingManager = BillingProcessor.newBillingProcessor(unityActivity, publicKey, this);
        mBillingManager.initialize();
    }

    public void purchaseProduct(String gameObjectName, String productId, String developerPayload) {
        Log.d(TAG, "purchaseProduct: " + productId + " gameobject:" + gameObjectName);
        // Overwrites the shared target, so the later onProductPurchased or onBillingError reaches
        // this object; a second command with another object before the result arrives redirects
        // it.
        this.gameObjectName = gameObjectName;
        mBillingManager.purchase(unityActivity, productId, developerPayload);
    }

    public void consumeProduct(String gameObjectName, String purchaseToken) {
        Log.d(TAG, "consumeProduct: " + purchaseToken);
        this.gameObjectName = gameObjectName;
        // Details are read before consuming so the success message can still carry the purchase
        // fields.
        TransactionDetails details = mBillingManager.getPurchaseTransactionDetails(purchaseToken);
        // Only a successful consume sends a message; when consumePurchase returns false nothing is
        // sent to Unity.
        if (mBillingManager.consumePurchase(purchaseToken)) {
            JSONObject response = TransactionDetailsToJson(details);
            UnityPlayer.UnitySendMessage(gameObjectName, "ConsumePurchaseSucceeded", response.toString());
        }
    }

    public void subscribe(String gameObjectName, String productId, String developerPayload) {
        Log.d(TAG, "subscribe: " + productId);
        this.gameObjectName = gameObjectName;
        // Same routing as purchaseProduct: the result comes back through onProductPurchased or
        // onBillingError.
        mBillingManager.subscribe(unityActivity, productId, developerPayload);
    }

    public void queryInventory(String[] skusProductsArray, String[] skusSubsArray) {
        Log.d(TAG, "queryInventory");
        // Both arrays must be non-null; pass an empty array to skip a kind. Each list is queried
        // in chunks of at most 20 ids, so 45 ids become three requests of 20, 20 and 5.
        List<ArrayList<String>> productListChunks = splitSkus(skusProductsArray, 20);
        List<ArrayList<String>> subscriptionListChunks = splitSkus(skusSubsArray, 20);

        // Fresh lists on each call, so results from an earlier query never carry over.
        skusProducts = new ArrayList<>();
        skusSubscriptions = new ArrayList<>();

        for (ArrayList<String> products : productListChunks) {
            List<SkuDetails> d = mBillingManager.getPurchaseListingDetails(products);

            // A chunk whose query returns null is skipped and adds nothing, while the other chunks
            // still contribute.
            if (d != null) {
                skusProducts.addAll(d);
            }
        }
        for (ArrayList<String> subs : subscriptionListChunks) {
            List<SkuDetails> d = mBillingManager.getSubscriptionListingDetails(subs);

            if (d != null) {
                skusSubscriptions.addAll(d);
            }
        }

        // Products come first and subscriptions after in the single array; each entry's type field
        // tells them apart.
        JSONArray skuDetails = new JSONArray();
        if (skusProducts != null) {
            for (SkuDetails skuDetail : skusProducts) {
                JSONObject json = SkuDetailsToJson(skuDetail);
                skuDetails.put(json);
            }
        }
        if (skusSubscriptions != null) {
            for (SkuDetails skuDetail : skusSubscriptions) {
                JSONObject json = SkuDetailsToJson(skuDetail);
                skuDetails.put(json);
            }
        }

        // This command does not set gameObjectName, so the message goes to the object stored by
        // the latest init or purchase-type command.
        UnityPlayer.UnitySendMessage(gameObjectName, "QueryInventorySucceeded", skuDetails.toString());
    }

    public void queryHistory() {
        Log.d(TAG, "queryHistory");
        // No message is sent from here; any result reaches Unity only through the handler
        // callbacks.
        mBillingManager.loadOwnedPurchasesFromGoogle();
    }

    // ---------------------------------------------------------------------------------------------
    // Activity Result
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a processor, a purchase-flow result that carries data cannot be matched to a
        // transaction, so it is logged and raised as an exception instead of being dropped.
        if (mBillingManager == null) {
            if (requestCode == PURCHASE_FLOW_REQUEST_CODE) {

                if (data != null) {
                    // The response code is read only for the log and exception text; 0 is used
                    // when the extra is absent.
                    int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                    Log.e(TAG, String.format("resultCode = %d, responseCode = %d", resultCode, responseCode));
                    throw new RuntimeException(String.format("BillingProcessor mBillingManager is null, and received a result resultCode = %d, responseCode = %d", resultCode, responseCode));
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else if (!mBillingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Communication to unity
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        if (mBillingManager != null) {
            // Releases the processor so its service connection is unbound when the plugin is
            // destroyed.
            mBillingManager.release();
        }
    }


    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized");
        // Empty payload: the message name alone tells Unity the processor is ready.
        UnityPlayer.UnitySendMessage(gameObjectName, "BillingSupported", "");
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d(TAG, "onProductPurchased productId: " + productId + " gameobject:" + gameObjectName);
        JSONObject response = TransactionDetailsToJson(details);
        UnityPlayer.UnitySendMessage(gameObjectName, "PurchaseSucceeded", response.toString());
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG, "onPurchaseHistoryRestored ");
        JSONArray array = new JSONArray();

        // Reads the owned product ids the processor already holds; ids without stored details are
        // left out.
        for (String productId : mBillingManager.listOwnedProducts()) {
            Log.d(TAG, "onPurchaseHistoryRestored: " + productId);
            TransactionDetails details = mBillingManager.getPurchaseTransactionDetails(productId);
            if (details != null) {
                array.put(TransactionDetailsToJson(details));
            }
        }
        // Subscriptions are looked up with the subscription variant and appended to the same array
        // after the products.
        for (String productId : mBillingManager.listOwnedSubscriptions()) {
            Log.d(TAG, "onSubscriptionsHistoryRestored: " + productId);
            TransactionDetails details = mBillingManager.getSubscriptionTransactionDetails(productId);
            if (details != null) {
                array.put(TransactionDetailsToJson(details));
            }
        }
        // Sent even when nothing is owned, in which case the payload is an empty JSON array.
        UnityPlayer.UnitySendMessage(gameObjectName, "QueryHistorySucceeded", array.toString());
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error, whatever command caused it, is reported as PurchaseFailed with
        // errorCode and, when a throwable is given, its message.
        try {
            JSONObject response = new JSONObject();
            response.put("errorCode", errorCode);

            if (error != null) {
                response.put("message", error.getMessage());
            }
            Log.d(TAG, " onBillingError: " + response.toString());
            UnityPlayer.UnitySendMessage(gameObjectName, "PurchaseFailed", response.toString());
        } catch (JSONException e) {
            // On a JSON failure the error is only logged and Unity gets no message.
            Log.e(TAG, "Failed to parse response data", e);
        }
    }


    // ---------------------------------------------------------------------------------------------
    // HELPERS
    // ---------------------------------------------------------------------------------------------
    private List<ArrayList<String>> splitSkus(String[] skusArray, int itemsForRequest) {
        // Copied into a mutable list so subList slices can be taken.
        ArrayList<String> skuList = new ArrayList<>(Arrays.asList(skusArray));

        List<ArrayList<String>> skuListChunks = new ArrayList<>();

        int listSize = skuList.size();
        // An empty input yields no chunks, so the caller makes no requests for that kind.
        if (listSize == 0) {
            return skuListChunks;
        }

        int startPoint = 0;
        while (startPoint < listSize) {
            // With 45 ids and 20 per chunk, the end points are 20, 40 and then 45, capped by the
            // list size.
            int endPoint = Math.min(listSize, startPoint + itemsForRequest);
            // Each chunk is copied into its own list instead of keeping a view of skuList.
            ArrayList<String> skus = new ArrayList<>(skuList.subList(startPoint, endPoint));
            skuListChunks.add(skus);
            // itemsForRequest must be positive, or startPoint never advances and the loop does not
            // end.
            startPoint += itemsForRequest;
        }
        return skuListChunks;
    }


    private JSONObject TransactionDetailsToJson(TransactionDetails details) {
        try {
            JSONObject response = new JSONObject();
            response.put("packageName", details.purchaseInfo.purchaseData.packageName);
            response.put("orderId", details.purchaseInfo.purchaseData.orderId);
            response.put("productId", details.purchaseInfo.purchaseData.productId);
            response.put("developerPayload", details.purchaseInfo.purchaseData.developerPayload);
            response.put("purchaseState", details.purchaseInfo.purchaseData.purchaseState);
            response.put("purchaseToken", details.purchaseInfo.purchaseData.purchaseToken);
            // purchaseTime is sent as epoch milliseconds in string form, for example a Date of
            // 1000 ms becomes "1000".
            response.put("purchaseTime", String.valueOf(details.purchaseTime.getTime()));
            response.put("signature", details.purchaseInfo.signature);
            // originalJson carries the raw response data, which together with signature can be
            // checked outside this class.
            response.put("originalJson", details.purchaseInfo.responseData);
            return response;
        } catch (JSONException e) {
            Log.e(TAG, "Failed to convert TransactionDetails", e);
            // On a JSON failure null is returned after logging.
            return null;
        }
    }


    private JSONObject SkuDetailsToJson(SkuDetails details) {
        try {
            JSONObject sku = new JSONObject();
            // isSubscription maps to "subs", anything else to "inapp".
            String type = details.isSubscription ? "subs" : "inapp";
            sku.put("title", details.title);
            sku.put("price", details.priceText);
            sku.put("type", type);
            sku.put("description", details.description);
            sku.put("productId", details.productId);
            sku.put("price_currency_code", details.currency);
            // priceLong is sent as a string under price_amount_micros; it is passed through
            // unchanged.
            sku.put("price_amount_micros", String.valueOf(details.priceLong));
            return sku;
        } catch (JSONException e) {
            Log.e(TAG, "Failed to convert SkuDetails", e);
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Singleton
    // ---------------------------------------------------------------------------------------------
    public static BillingPlugin instance() {
        // Created on the first call and reused after that, so Unity and the billing callbacks all
        // share one processor and one target object.
        if (instance == null) {
            instance = new BillingPlugin();
        }
        return instance;
    }
}
