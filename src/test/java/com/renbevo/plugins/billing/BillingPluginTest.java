/*
 * Robolectric tests of BillingPlugin driven against PlayStoreBillingService, which is bound in
 * place of the Play Store's billing service. Setup registers that binding, makes AsyncTasks run
 * inline, fills the catalogue, launches the app, takes the plugin singleton and clears the log, in
 * that order. What the plugin tells Unity is read back from ShadowLog entries under
 * UnityPlayer.TAG, written as "Store.Method(message)". The tests cover the billing-supported
 * answer, SKU queries split into batches, failed purchases, unbinding on destroy, and history and
 * consumption.
 */
package com.renbevo.plugins.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.prinerel.slots.android.AppLaunch;
import com.prinerel.slots.android.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingPluginTest {
    // A placeholder: the library's signature check stays in force and refuses what it can't verify.
    private static final String LICENSE_KEY = "placeholder-license-key";

    /**
     * JUnit makes a new test instance for each test, so each test gets an empty catalogue and no
     * owned purchases.
     */
    private final PlayStoreBillingService store = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
    private ActivityController<UnityPlayerActivity> controller;
    private BillingPlugin billing;

    @Before
    public void bindTheStoreStandIn() {
        // A bindService call with the Play Store billing action and package is answered with this
        // store as the binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStoreBillingService.BIND_ACTION).setPackage(PlayStoreBillingService.PLAY_STORE_PACKAGE),
                new ComponentName(PlayStoreBillingService.PLAY_STORE_PACKAGE, "InAppBillingService"), store);
        // Any AsyncTask runs on the calling thread, so background work has finished by the time
        // the plugin call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store.addProduct("coins_small", "inapp", "Small pile of coins", "$0.99", "USD", 990000);
        controller = AppLaunch.launch();
        billing = BillingPlugin.instance();
        // Messages logged during launch are dropped here, so unityMessages() starts with what the
        // test itself triggers. The history test relies on this when it reads message 0.
        ShadowLog.clear();
    }

    private void init() {
        billing.init(LICENSE_KEY, "Store");
        // Idling delivers main-looper callbacks, such as the service connection, before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages Unity's game object "Store" received, as "Method(message)". */
    private List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // This assumes every logged message is addressed to the object "Store":
            // "Store.BillingSupported()" becomes "BillingSupported()".
            messages.add(item.msg.substring("Store.".length()));
        }
        return messages;
    }

    private String lastMessage(String method) {
        List<String> messages = unityMessages();
        String last = messages.get(messages.size() - 1);
        assertTrue(last, last.startsWith(method + "("));
        // It returns what is inside the parentheses of the last message, checking that the method
        // name matches. For example, "PurchaseFailed({...})" gives "{...}".
        return last.substring(method.length() + 1, last.length() - 1);
    }

    @Test
    public void initAnswersBillingSupported() {
        init();
        assertEquals("BillingSupported()", unityMessages().get(unityMessages().size() - 1));
    }

    @Test
    public void queryInventoryAsksTwentySkusAtATimeAndListsProductsFirst() throws Exception {
        String[] products = new String[45];
        for (int i = 0; i < products.length; i++) {
            products[i] = "product_" + i;
            // The micros are i million plus 990000, so product 0 has 990000 and product 3 has
            // 3990000.
            store.addProduct(products[i], "inapp", "Product " + i, "$" + i + ".99", "USD", i * 1000000L + 990000);
        }
        store.addProduct("vip_week", "subs", "VIP week", "$4.99", "USD", 4990000);
        store.addProduct("vip_month", "subs", "VIP month", "$9.99", "USD", 9990000);
        init();

        billing.queryInventory(products, new String[] {"vip_week", "vip_month"});
        JSONArray skus = new JSONArray(lastMessage("QueryInventorySucceeded"));
        // The store refuses more than 20 ids in one request. Getting all 45 products plus 2
        // subscriptions back (47) therefore shows the query was split, for example into 20, 20 and
        // 5 products and one request for the subscriptions.
        assertEquals(47, skus.length());
        for (int i = 0; i < products.length; i++) {
            assertEquals(products[i], skus.getJSONObject(i).getString("productId"));
        }
        JSONObject first = skus.getJSONObject(0);
        assertEquals("Product 0", first.getString("title"));
        assertEquals("$0.99", first.getString("price"));
        assertEquals("inapp", first.getString("type"));
        assertEquals("USD", first.getString("price_currency_code"));
        assertEquals("990000", first.getString("price_amount_micros"));
        // The products fill indices 0–44 in request order, and the two subscriptions follow at 45
        // and 46.
        assertEquals("vip_week", skus.getJSONObject(45).getString("productId"));
        assertEquals("subs", skus.getJSONObject(46).getString("type"));

        billing.queryInventory(new String[0], new String[0]);
        // Empty id lists still report success, with an empty array.
        assertEquals("[]", lastMessage("QueryInventorySucceeded"));
    }

    @Test
    public void anUnpaidOrUnverifiedPurchaseFails() throws Exception {
        store.addProduct("vip_week", "subs", "VIP week", "$4.99", "USD", 4990000);
        init();
        UnityPlayerActivity activity = controller.get();

        billing.purchaseProduct("Store", "coins_small", "payload");
        assertEquals(32459, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        shadowOf(activity).callOnActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        // The RESPONSE_CODE of a cancelled result comes back as the errorCode, here 1.
        assertEquals(1, new JSONObject(lastMessage("PurchaseFailed")).getInt("errorCode"));

        billing.subscribe("Store", "vip_week", "payload");
        assertEquals(32459, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Intent unsigned = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"vip_week\",\"purchaseToken\":\"token\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "");
        shadowOf(activity).callOnActivityResult(32459, Activity.RESULT_OK, unsigned);
        // RESPONSE_CODE 0 with an empty signature still fails. Under the placeholder key it gives
        // 102, not success.
        assertEquals(102, new JSONObject(lastMessage("PurchaseFailed")).getInt("errorCode"));

        controller.pause().stop().destroy();
        // Destroying the activity leaves exactly one service connection unbound.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void ownedPurchasesComeBackInTheHistoryAndCanBeConsumed() throws Exception {
        store.addProduct("coins_big", "inapp", "Big pile of coins", "$9.99", "USD", 9990000);
        store.addOwnedPurchase("coins_small");
        init();
        // The purchase was owned before init, so the history reported during init holds it as the
        // first message; the regex takes the array out of its parentheses.
        JSONArray history = new JSONArray(unityMessages().get(0).replaceFirst("^QueryHistorySucceeded\\((.*)\\)$", "$1"));
        assertEquals(1, history.length());
        assertEquals("coins_small", history.getJSONObject(0).getString("productId"));

        store.addOwnedPurchase("coins_big");
        // coins_big was added after init, and the history is queried again before it is consumed.
        billing.queryHistory();
        billing.consumeProduct("Store", "coins_big");
        assertEquals("coins_big", new JSONObject(lastMessage("ConsumePurchaseSucceeded")).getString("productId"));

        int sent = unityMessages().size();
        billing.consumeProduct("Store", "coins_big");
        billing.consumeProduct("Store", "coins_unknown");
        // Consuming coins_big a second time and an id never owned both leave the message count
        // unchanged, so neither sends anything to Unity.
        assertEquals(sent, unityMessages().size());
    }
}
