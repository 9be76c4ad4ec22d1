/*
 * Binds to the in-app billing service, runs billing-support and product-detail queries through the
 * returned AIDL interface, and then unbinds. Callers use the companion connect, which builds a
 * client, starts the bind, hands the client to the callback once onServiceConnected yields a
 * non-null interface, and then unbinds. The service and connection fields are the shared state:
 * connect fills them, and unbind or a disconnect clears them. Queries return false or null when
 * the service is absent or the remote call fails.
 */
package com.kakao.ad.billing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.android.vending.billing.IInAppBillingService
import com.kakao.ad.log.Logger
import com.kakao.ad.report.ErrorReporter

internal class BillingClient private constructor(
    private val context: Context
) {

    private var service: IInAppBillingService? = null
    private var connection: ServiceConnection? = null

    /**
     * Clears both fields only when passed false; true leaves them unchanged. It runs after
     * unbinding and on disconnect so that isConnected does not block a later connect.
     */
    private fun resetConnection(connected: Boolean) {
        if (!connected) {
            service = null
            connection = null
        }
    }

    /**
     * Starts an asynchronous bind, and onConnected runs later from the service callback. Nothing
     * runs if the client is already connected or isAvailable fails. If bindService throws or
     * returns false, the failure is only logged and reported, and onConnected never runs.
     */
    private fun connect(onConnected: () -> Unit) {
        when {
            isConnected() -> Logger.logError("In-app billing service is already connected or connecting")
            !isAvailable(context) -> Logger.logError("In-app billing service is not available")
            else -> createBindIntent()
                .let { intent ->
                    object : ServiceConnection {
                        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                            runCatching {
                                // The binder is converted here. A null interface is turned into an
                                // exception, so the failure branch unbinds instead of leaving a
                                // half-set client.
                                connection = this
                                service = IInAppBillingService.Stub.asInterface(binder)
                                    .takeIf { it != null }
                                    ?: throw NullPointerException("In-app billing service interface is null")
                            }.onSuccess {
                                Logger.logDebug("In-app billing service connected")
                                onConnected.invoke()
                            }.onFailure {
                                Logger.logError("In-app billing service connecting failed :: $it")
                                ErrorReporter.get().record(
                                    RuntimeException("In-app billing service connecting failed :: $it")
                                )
                                unbind()
                            }
                        }

                        // Only the fields are cleared on this path; unbindService is not called.
                        override fun onServiceDisconnected(name: ComponentName?) {
                            Logger.logError("In-app billing service disconnected")
                            resetConnection(false)
                        }
                    }
                        .also { connection = it }
                        .also { conn ->
                            runCatching {
                                // A false return from bindService is a failed bind, as a thrown
                                // exception is.
                                context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                                    .takeIf { it } ?: throw IllegalStateException("bindService returned false")
                            }.onSuccess {
                                Logger.logDebug("In-app billing service connection started")
                            }.onFailure {
                                Logger.logError("In-app billing service binding failed :: $it")
                                ErrorReporter.get().record(
                                    RuntimeException("In-app billing service binding failed :: $it")
                                )
                            }
                        }
                }
        }
    }

    /**
     * Does nothing when no connection is stored. Otherwise the fields are cleared even if
     * unbindService throws, and the debug line is written either way.
     */
    private fun unbind() {
        connection?.let { conn ->
            runCatching {
                context.unbindService(conn)
            }.onFailure {
                Logger.logError("In-app billing service unbinding failed :: $it")
                ErrorReporter.get().record(
                    RuntimeException("In-app billing service unbinding failed :: $it")
                )
            }.also {
                Logger.logDebug("In-app billing service connection finished")
            }
            resetConnection(false)
        }
    }

    /**
     * Only a response code of exactly 0 counts as supported. A remote exception makes getOrNull
     * return null, which also gives false.
     */
    internal fun isBillingSupported(skuType: String): Boolean {
        val s = service ?: run {
            Logger.logError("In-app billing service is not connected")
            return false
        }
        return runCatching {
            s.isBillingSupported(3, context.packageName, skuType)
        }.onSuccess {
            Logger.logDebug("Billing supported query finished :: skuType = $skuType, responseCode = $it")
        }.onFailure {
            Logger.logError("Billing supported query failed :: skuType = $skuType, error = $it")
        }.getOrNull() == 0
    }

    /**
     * Sends the ids under ITEM_ID_LIST and reads DETAILS_LIST back, turning each string into one
     * SkuDetails. Returns null when not connected, when the call throws or returns null, when the
     * response code is non-zero, or when the list is missing.
     */
    internal fun querySkuDetails(skuType: String, skuIds: ArrayList<String>): List<SkuDetails>? {
        val s = service ?: run {
            Logger.logError("In-app billing service is not connected")
            return null
        }
        return Bundle().apply { putStringArrayList("ITEM_ID_LIST", skuIds) }
            .let { bundle ->
                runCatching {
                    s.getSkuDetails(3, context.packageName, skuType, bundle)
                        .takeIf { it != null }
                        ?: throw NullPointerException("Response is null")
                }.onFailure {
                    Logger.logError("SkuDetails query failed :: skuType = $skuType, skuIds = $skuIds, error = $it")
                }.getOrNull()
            }?.let { bundle ->
                val rc = getResponseCode(bundle)
                val detailsList = bundle.getStringArrayList("DETAILS_LIST")
                Logger.logDebug("SkuDetails query finished :: skuType = $skuType, skuIds = $skuIds, responseCode = $rc")
                // A code of 0 with an empty DETAILS_LIST gives an empty list, not null.
                if (rc == 0 && detailsList != null) detailsList.map { detail -> SkuDetails(detail) }
                else null
            }
    }

    /**
     * Gives null if the query failed or returned no entries.
     */
    fun querySkuDetail(skuType: String, skuId: String) = querySkuDetails(skuType, arrayListOf(skuId))?.firstOrNull()

    /**
     * A missing RESPONSE_CODE counts as 0, and a Long is narrowed to Int. Any other type throws
     * outside the runCatching in querySkuDetails, so the exception reaches the onConnected
     * callback, where the companion connect catches and reports it.
     */
    private fun getResponseCode(bundle: Bundle) =
        when (val value = bundle.get("RESPONSE_CODE")) {
            null -> 0
            is Int -> value
            is Long -> value.toInt()
            else -> {
                Logger.logDebug("Bundle response code is unexpected :: ${value::class.java.name}")
                throw RuntimeException("Unexpected type for bundle response code: ${value::class.java.name}")
            }
        }

    /**
     * While a bind is pending, connection is set but service is still null, so this stays false
     * until onServiceConnected succeeds.
     */
    private fun isConnected() = service != null && connection != null

    companion object {

        /**
         * Gives true only if the billing AIDL class loads and the package manager resolves at
         * least one service for the bind intent.
         */
        fun isAvailable(context: Context): Boolean {
            runCatching {
                Class.forName("com.android.vending.billing.IInAppBillingService")
            }.onSuccess {
                Logger.logDebug("In-app billing service class found")
            }.onFailure {
                Logger.logError("In-app billing service class not found")
            }.isSuccess || return false
            return createBindIntent()
                .let { i ->
                    context.packageManager.queryIntentServices(i, 0)
                        .takeIf { l -> !l.isNullOrEmpty() }
                }?.also {
                    Logger.logDebug("In-app billing service intent matched")
                }?.let { true } ?: kotlin.run {
                Logger.logError("In-app billing service intent not matched")
                false
            }
        }

        /**
         * Both isAvailable and connect use this intent, so the availability check matches what is
         * actually bound.
         */
        fun createBindIntent(): Intent = Intent()
            .setPackage("com.android.vending")
            .setAction("com.android.vending.billing.InAppBillingService.BIND")

        /**
         * The callback runs at most once, and only after a successful bind. Its exceptions are
         * logged and reported. The client is unbound after the callback in every case, so it must
         * not be kept beyond the callback.
         */
        internal fun connect(context: Context, onConnected: (BillingClient) -> Unit) {
            BillingClient(context)
                .also { b ->
                    b.connect {
                        runCatching {
                            onConnected.invoke(b)
                        }.onFailure {
                            Logger.logError("Unexpected Error while billing client is connecting :: $it")
                            ErrorReporter.get().record(
                                RuntimeException("Unexpected Error while billing client is connecting :: $it", it)
                            )
                        }
                        b.unbind()
                    }
                }
        }
    }
}
