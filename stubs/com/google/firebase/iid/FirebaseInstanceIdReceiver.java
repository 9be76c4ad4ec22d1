// Stand-in for Firebase's FirebaseInstanceIdReceiver (not served): takes the messaging host's
// broadcast, runs it through ReceiverResultTask and hands a plain message to the app's messaging
// service (action com.google.firebase.MESSAGING_EVENT) with the broadcast's extras.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import messaging.parcel.ReceiverResultTask;

public class FirebaseInstanceIdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new ReceiverResultTask(this, intent, context, isOrderedBroadcast(), goAsync()).run();
    }

    /**
     * A wrapped intent (a notification opened or dismissed) needs nothing more here.
     */
    public static int handleWrappedIntent(Intent wrappedIntent) {
        return Activity.RESULT_OK;
    }

    public static int handleMessageIntent(Context context, Intent intent) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        context.startService(message.putExtras(intent));
        return Activity.RESULT_OK;
    }
}
