// Stands in for the Kakao Ad Tracker SDK's PurchaseData (com.kakao.ad:tracker, not served): Google Play's
// INAPP_PURCHASE_DATA JSON, of which the SKU (productId) is used; no readable SKU gives "".
package com.kakao.ad.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseData {

    public final String json;
    public final String sku;

    public PurchaseData(String json) {
        this.json = json;
        String productId = "";
        try {
            productId = new JSONObject(json).optString("productId");
        } catch (JSONException e) {
            // not purchase data: no SKU
        }
        sku = productId;
    }

    @Override
    public String toString() {
        return json;
    }
}
