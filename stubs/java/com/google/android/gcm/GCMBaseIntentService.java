// Stand-in for the GCM client library (not the real one): an IntentService that dispatches push events by action.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's GCMIntentService. Each intent it is started with is one event, chosen by its
 * action: registered, unregistered, message (extras as sent), deleted messages, or error.
 */
public abstract class GCMBaseIntentService extends IntentService {

    public static final String ACTION_REGISTERED = "com.google.android.gcm.intent.REGISTERED";
    public static final String ACTION_UNREGISTERED = "com.google.android.gcm.intent.UNREGISTERED";
    public static final String ACTION_MESSAGE = "com.google.android.gcm.intent.MESSAGE";
    public static final String ACTION_DELETED_MESSAGES = "com.google.android.gcm.intent.DELETED_MESSAGES";
    public static final String ACTION_ERROR = "com.google.android.gcm.intent.ERROR";

    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_TOTAL_DELETED = "total_deleted";
    public static final String EXTRA_ERROR = "error";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Context l_context = getApplicationContext();
        String l_action = intent.getAction();
        if (ACTION_REGISTERED.equals(l_action)) {
            onRegistered(l_context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_UNREGISTERED.equals(l_action)) {
            onUnregistered(l_context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_MESSAGE.equals(l_action)) {
            onMessage(l_context, intent);
        } else if (ACTION_DELETED_MESSAGES.equals(l_action)) {
            onDeletedMessages(l_context, intent.getIntExtra(EXTRA_TOTAL_DELETED, 0));
        } else if (ACTION_ERROR.equals(l_action)) {
            onError(l_context, intent.getStringExtra(EXTRA_ERROR));
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected abstract void onError(Context context, String errorId);

    /**
     * Whether a failed registration may be retried; true unless overridden.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
