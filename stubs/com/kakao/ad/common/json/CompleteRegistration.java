// Stand-in for the Kakao Ad Tracker SDK's sign-up conversion event (com.kakao.ad:tracker, not served).
package com.kakao.ad.common.json;

public class CompleteRegistration extends Event {
}
