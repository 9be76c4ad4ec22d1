// Stand-in for the Naver login SDK's OAuth web view screen (com.navercorp.nid:oauth, not served); only
// its progress bar field is read, and nothing starts it.
package com.navercorp.nid.oauth.activity;

import android.app.Activity;
import android.widget.ProgressBar;

/**
 * Unlike the SDK's screen, this one shows no login page.
 */
public class NidOAuthWebViewActivity extends Activity {

    public ProgressBar progressBar;
}
