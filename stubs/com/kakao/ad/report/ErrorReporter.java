// Stands in for the Kakao Ad Tracker SDK's error reporter (com.kakao.ad:tracker, not served): it keeps the errors
// recorded instead of sending them.
package com.kakao.ad.report;

import java.util.ArrayList;
import java.util.List;

public final class ErrorReporter {

    private static final ErrorReporter instance = new ErrorReporter();

    public final List<Throwable> recorded = new ArrayList<>();

    public static ErrorReporter get() {
        return instance;
    }

    public void record(Throwable error) {
        recorded.add(error);
    }
}
