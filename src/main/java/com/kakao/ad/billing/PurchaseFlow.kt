/*
 * Turns completed purchase data into an InAppPurchase by looking up the product details through a
 * short-lived BillingClient. Both entry points feed connectAndQuery, which binds, tries the in-app
 * type first and subscriptions second, and passes one built purchase to the callback.
 */
package com.kakao.ad.billing

import android.content.Context
import android.content.Intent
import com.kakao.ad.common.json.InAppPurchase
import com.kakao.ad.common.json.Product
import com.kakao.ad.log.Logger
import com.kakao.ad.report.ErrorReporter
import java.util.Currency

internal object PurchaseFlow {

    /**
     * A missing or empty INAPP_PURCHASE_DATA extra is only logged, and no bind is started.
     */
    internal fun handleResult(context: Context, resultData: Intent, callback: (InAppPurchase) -> Unit) =
        resultData.getStringExtra("INAPP_PURCHASE_DATA").takeIf { !it.isNullOrEmpty() }
            ?.let { connectAndQuery(context, PurchaseData(it), callback) }
            ?: Logger.logError("Purchase data is empty")

    internal fun purchase(context: Context, purchaseData: String, callback: (InAppPurchase) -> Unit) =
        connectAndQuery(context, PurchaseData(purchaseData), callback)

    /**
     * An empty sku returns before any bind. The callback runs at most once, and not at all when no
     * type matches. If in-app billing is unsupported, subscriptions are not tried either.
     */
    private fun connectAndQuery(context: Context, purchaseData: PurchaseData, callback: (InAppPurchase) -> Unit) {
        val sku = purchaseData.sku.takeIf { it.isNotEmpty() }
        sku ?: kotlin.run {
            Logger.logError("Sku ID is empty :: ${purchaseData}")
            return
        }
        BillingClient.connect(context) { client ->
            // Subscriptions are only queried when no in-app product matches the sku
            if (!client.isBillingSupported("inapp")) {
                Logger.logWarn("In-app billing is not supported")
                return@connect
            }
            client.querySkuDetail("inapp", sku)?.let {
                callback.invoke(buildPurchase(it))
                return@connect
            }
            if (!client.isBillingSupported("subs")) {
                Logger.logWarn("Subscription is not supported")
                return@connect
            }
            client.querySkuDetail("subs", sku)?.let { callback.invoke(buildPurchase(it)) }
        }
    }

    private fun buildPurchase(d: SkuDetails) = InAppPurchase().apply {
        total_quantity = 1
        // The price is reported in micro-units
        total_price = d.priceAmountMicros.toDouble().div(1000000)
        // An empty currency code gives null without calling parseCurrency.
        currency = d.currencyCode.takeIf { it.isNotEmpty() }?.let { parseCurrency(it) }
        products = arrayListOf(
            Product().also { p ->
                p.id = d.productId
                p.name = d.title
                p.quantity = 1
                // total_price was assigned just above, so the single product carries the same
                // price as the total.
                p.price = total_price!!
            }
        )
    }

    /**
     * An unknown code makes Currency.getInstance throw. The error is logged and reported, and null
     * is returned so the purchase is still built.
     */
    private fun parseCurrency(s: String) = try {
        Currency.getInstance(s)
    } catch (e: Exception) {
        Logger.logError("Failed to convert to the \"Currency\"", e)
        ErrorReporter.get().record(RuntimeException("Failed to convert to the \"Currency\"", e))
        null
    }
}
