/*
 * Checks that the purchase flow reports purchases, read through a fake Play billing service bound
 * in-process. Setup makes the billing BIND intent resolve and bind to the stub service. details
 * seeds the SKU JSON the service returns, by type. A purchase goes in through purchase or
 * handleResult and comes out through callback into reported. Asserts check the converted quantity,
 * price and currency, or a line logged under KakaoAdTracker when the flow stops early. The
 * $dootamall suffix is how Kotlin names internal members for Java callers.
 */
package com.kakao.ad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.kakao.ad.common.json.InAppPurchase;
import com.kakao.ad.common.json.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
    /**
     * The action the billing service is bound by; setup resolves it to the Play Store package.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<InAppPurchase> reported = new ArrayList<>();
    /**
     * Collects each InAppPurchase the flow reports. It returns Unit.INSTANCE because a Kotlin
     * Function1 must return a value.
     */
    private final Function1<InAppPurchase, Unit> callback = p -> { reported.add(p); return Unit.INSTANCE; };
    /**
     * The code the overriding isBillingSupported returns instead of the stub's fixed 0; a test
     * sets 3 to make billing unsupported.
     */
    private int billingResponse = 0;
    private final IInAppBillingService.Stub service = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return billingResponse;
        }
    };

    /**
     * Without both registrations, bindService for BIND would find no service, and every purchase
     * would end as a failed bind.
     */
    @Before
    public void playStore() {
        Intent bind = new Intent(BIND).setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", info.serviceInfo.name), service);
    }

    /**
     * Prices are in millionths of the currency unit: 1500000 micros is reported as 1.5 and 9990000
     * as 9.99.
     */
    private void details(String type, String sku, long micros, String currency) {
        service.putSkuDetails(type, sku, "{\"productId\":\"" + sku + "\",\"title\":\"" + sku + " title\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"" + currency + "\"}");
    }

    private void purchase(String sku) {
        PurchaseFlow.INSTANCE.purchase$dootamall(app, "{\"orderId\":\"o1\",\"productId\":\"" + sku + "\"}", callback);
        // The flow finishes on the main looper, so idling it here runs the lookup and the callback
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text is also the failure message, so a failed check names the log line that was missing.
     */
    private static void assertLogged(String text) {
        assertTrue(text, ShadowLog.getLogsForTag("KakaoAdTracker").stream().anyMatch(l -> l.msg.contains(text)));
    }

    @Test // a bought in-app product, then a subscription, reach the callback as one-product purchases
    public void reportsPurchase() {
        details("inapp", "gem", 1500000, "KRW");
        PurchaseFlow.INSTANCE.handleResult$dootamall(app, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem\"}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase JSON names no type, and the stub finds club only under "subs", so the flow
        // must query subscriptions as well as in-app products.
        details("subs", "club", 9990000, "USD");
        purchase("club");
        assertEquals(2, reported.size());
        InAppPurchase gem = reported.get(0);
        assertEquals(Integer.valueOf(1), gem.total_quantity);
        assertEquals(1.5, gem.total_price, 0);
        assertEquals("KRW", gem.currency.getCurrencyCode());
        assertEquals(1, gem.products.size());
        Product product = gem.products.get(0);
        assertEquals("gem", product.id);
        assertEquals("gem title", product.name);
        assertEquals(1, product.quantity);
        assertEquals(1.5, product.price, 0);
        assertEquals("club", reported.get(1).products.get(0).id);
        assertEquals(9.99, reported.get(1).total_price, 0);
        assertEquals("USD", reported.get(1).currency.getCurrencyCode());
    }

    @Test // empty data or SKU, unsupported billing and a failed bind end logged, without a callback; an unknown currency is logged and reported as none
    public void endsWithoutCallbackOrWithoutCurrency() {
        details("inapp", "gem", 1500000, "KRW");
        // No INAPP_PURCHASE_DATA extra. The line is asserted without idling, so it is logged
        // during the call itself.
        PurchaseFlow.INSTANCE.handleResult$dootamall(app, new Intent(), callback);
        assertLogged("Purchase data is empty");
        purchase("");
        assertLogged("Sku ID is empty");
        billingResponse = 3;
        purchase("gem");
        assertLogged("In-app billing is not supported");
        billingResponse = 0;
        // "ZZZ" is not a currency code Java's Currency knows. The purchase is still reported, with
        // a null currency.
        details("inapp", "odd", 1000000, "ZZZ");
        purchase("odd");
        assertLogged("Failed to convert to the \"Currency\"");
        assertEquals(1, reported.size());
        assertNull(reported.get(0).currency);
        // From here, binding BIND fails; the failure is logged and reported stays at one.
        shadowOf(app).declareActionUnbindable(BIND);
        purchase("gem");
        assertLogged("binding failed");
        assertEquals(1, reported.size());
    }
}
