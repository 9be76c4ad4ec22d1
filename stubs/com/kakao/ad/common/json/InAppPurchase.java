// Stands in for the Kakao Ad Tracker SDK's purchase event (com.kakao.ad:tracker, not served).
package com.kakao.ad.common.json;

import java.util.Currency;
import java.util.List;

public class InAppPurchase extends Event {

    public Integer total_quantity;
    public Double total_price;
    public Currency currency;
    public List<Product> products;
}
