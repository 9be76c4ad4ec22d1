/*
 * Checks what result code an ordered broadcast ends with after going through ReceiverResultTask.
 * sendOrdered sends the broadcast and returns the code its final receiver saw. The first two
 * broadcasts reach the app's FCM receive receiver. The third runs the task by hand from a
 * registered receiver.
 */
package messaging.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverResultTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The final receiver records the code it saw, starting from the initial code 5. Idling the
     * main looper delivers everything before the code is read, and null means the final receiver
     * never ran.
     */
    private Integer sendOrdered(Intent intent) {
        Integer[] code = { null };
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                code[0] = getResultCode();
            }
        }, null, 5, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @Test // the manifest's receiver hands a plain message on, handles a wrapped one in place, sets the code when asked and finishes
    public void runsAndFinishesTheBroadcast() {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // A plain message is passed on as a MESSAGING_EVENT service carrying the same extras, and
        // the code becomes RESULT_OK.
        assertEquals(Integer.valueOf(Activity.RESULT_OK), sendOrdered(new Intent(receive).putExtra("body", "hi")));
        Intent message = shadowOf(app).getNextStartedService();
        assertEquals("com.google.firebase.MESSAGING_EVENT", message.getAction());
        assertEquals("hi", message.getStringExtra("body"));
        // A wrapped_intent message is handled in place: the code is still RESULT_OK, but no
        // service is started.
        assertEquals(Integer.valueOf(Activity.RESULT_OK), sendOrdered(new Intent(receive).putExtra("wrapped_intent", new Intent("open"))));
        assertNull(shadowOf(app).getNextStartedService());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With false, the final receiver still gets the initial 5: the task finished the
                // pending result without setting a code.
                new ReceiverResultTask(new FirebaseInstanceIdReceiver(), intent, context, false, goAsync()).run();
            }
        }, new IntentFilter("not.asked"), Context.RECEIVER_EXPORTED);
        assertEquals(Integer.valueOf(5), sendOrdered(new Intent("not.asked")));
    }
}
