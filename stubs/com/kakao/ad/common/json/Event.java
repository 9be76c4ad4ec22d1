// Stand-in for the Kakao Ad Tracker SDK's event base class (com.kakao.ad:tracker, not served).
package com.kakao.ad.common.json;

public class Event {

    public String tag;
}
