// Stand-in for the GCM client library (not the real one): the receiver that the manifest declares for pushes.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a push broadcast to the app's GCMIntentService: a message, or the count of messages the
 * push service deleted.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    /** The broadcast a push service sends to the app. */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent l_intent = new Intent(intent);
        l_intent.setAction("deleted_messages".equals(intent.getStringExtra("message_type"))
                ? GCMBaseIntentService.ACTION_DELETED_MESSAGES : GCMBaseIntentService.ACTION_MESSAGE);
        GCMRegistrar.deliver(context, l_intent);
    }
}
