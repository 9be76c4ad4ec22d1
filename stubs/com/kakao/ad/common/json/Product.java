// Stands in for the Kakao Ad Tracker SDK's product of a purchase event (com.kakao.ad:tracker, not served).
package com.kakao.ad.common.json;

public class Product {

    public String id;
    public String name;
    public int quantity;
    public double price;
}
