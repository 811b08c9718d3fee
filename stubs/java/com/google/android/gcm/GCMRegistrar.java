// Stand-in for the GCM client library (not the real one): registration ids are made on the device and nothing is sent.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the registration id and the "registered on server" flag in its own preferences and
 * hands a new id to the app's GCMIntentService, as a push service would.
 */
public final class GCMRegistrar {

    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    /**
     * The stored registration id, or "" before register().
     */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    /**
     * Makes a new registration id, stores it and delivers it to GCMIntentService.onRegistered.
     */
    public static void register(Context context, String... senderIds) {
        String l_reg_id = UUID.randomUUID().toString();
        prefs(context).edit().putString(KEY_REG_ID, l_reg_id).putBoolean(KEY_ON_SERVER, false).apply();
        Intent l_intent = new Intent(GCMBaseIntentService.ACTION_REGISTERED);
        l_intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, l_reg_id);
        deliver(context, l_intent);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(KEY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean registered) {
        prefs(context).edit().putBoolean(KEY_ON_SERVER, registered).apply();
    }

    public static void onDestroy(Context context) {
    }

    /**
     * Starts the app's GCMIntentService (in the application package) with the given intent.
     */
    static void deliver(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + ".GCMIntentService"));
        context.startService(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
