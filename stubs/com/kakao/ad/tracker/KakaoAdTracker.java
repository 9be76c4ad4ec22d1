// Stand-in for the Kakao Ad Tracker SDK's tracker (com.kakao.ad:tracker, not served): it keeps the events
// sent instead of reporting them.
package com.kakao.ad.tracker;

import com.kakao.ad.common.json.Event;

import java.util.ArrayList;
import java.util.List;

public class KakaoAdTracker {

    private static final KakaoAdTracker instance = new KakaoAdTracker();

    public final List<Event> sentEvents = new ArrayList<>();

    public static KakaoAdTracker getInstance() {
        return instance;
    }

    public void sendEvent(Event event) {
        sentEvents.add(event);
    }
}
