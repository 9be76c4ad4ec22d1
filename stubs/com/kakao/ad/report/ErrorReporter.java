// Stands in for the Kakao Ad Tracker SDK's error reporter (com.kakao.ad:tracker, not served): it drops the errors
// instead of sending them (the Logger stand-in has already logged them).
package com.kakao.ad.report;

public final class ErrorReporter {

    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter get() {
        return instance;
    }

    public void record(Throwable error) {
    }
}
