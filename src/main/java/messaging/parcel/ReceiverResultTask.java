/*
 * Handles one broadcast intent as a Runnable. It picks which intent to process, lets
 * FirebaseInstanceIdReceiver compute a result code, reports that code only when asked, and
 * finishes the pending result on every path through the try block.
 */
package messaging.parcel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;

public final class ReceiverResultTask implements Runnable {

    public final Context context;

    public final Intent intent;

    public final boolean setResult;

    public final FirebaseInstanceIdReceiver receiver;

    public final BroadcastReceiver.PendingResult pendingResult;

    public ReceiverResultTask(FirebaseInstanceIdReceiver receiver, Intent intent, Context context, boolean setResult, BroadcastReceiver.PendingResult pendingResult) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
        this.setResult = setResult;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        // The returned class is discarded; the call only throws NullPointerException when receiver
        // is null.
        receiver.getClass();
        try {
            Intent wrappedIntent = null;
            // An Intent stored under "wrapped_intent" is handled instead of the outer intent; a
            // missing extra or one of another type falls back to handleMessageIntent.
            Parcelable parcelableExtra = intent.getParcelableExtra("wrapped_intent");
            if (parcelableExtra instanceof Intent) {
                wrappedIntent = (Intent) parcelableExtra;
            }
            int resultCode = wrappedIntent != null ? FirebaseInstanceIdReceiver.handleWrappedIntent(wrappedIntent) : FirebaseInstanceIdReceiver.handleMessageIntent(context, intent);
            // When setResult is false the computed code is dropped and setResultCode is not
            // called.
            if (setResult) {
                pendingResult.setResultCode(resultCode);
            }
        } finally {
            // finish sits in finally so the broadcast is released even when handling throws.
            pendingResult.finish();
        }

    }
}
