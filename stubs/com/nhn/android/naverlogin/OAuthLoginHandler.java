// Stands in for the Naver login SDK's com.nhn.android.naverlogin.OAuthLoginHandler: the app's handler of a
// Naver login's end (success or not).
package com.nhn.android.naverlogin;

/**
 * Unlike the SDK's, not an android.os.Handler subclass.
 */
public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
