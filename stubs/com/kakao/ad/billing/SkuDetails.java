// Stands in for the Kakao Ad Tracker SDK's SkuDetails (com.kakao.ad:tracker, not served): one entry of the billing
// service's DETAILS_LIST, a JSON object.
package com.kakao.ad.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {

    public final String productId;
    public final String title;
    public final long priceAmountMicros;
    public final String currencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject details = new JSONObject(json);
        productId = details.optString("productId");
        title = details.optString("title");
        priceAmountMicros = details.optLong("price_amount_micros");
        currencyCode = details.optString("price_currency_code");
    }
}
