package auth;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the login SDK's screens (a plain Activity: its permission request codes exceed 16 bits).
 */
public class AuthBaseActivity extends Activity {
    /**
     * Closes the screen with resultCode and data.
     */
    public final void finishWithResult(Intent data, int resultCode) {
        // The result must be set before finish() for the caller to receive resultCode and data.
        setResult(resultCode, data);
        finish();
    }
}
