package me.nortato.library.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import me.nortato.library.NortatoApplication;
import me.nortato.library.receivers.NortatoBroadcastReceiver;

/**
 * Receives what the push service delivers: a "token" extra is the device's push token, kept for
 * the account and the orders; a push ("message" and "extra") is handed to NortatoBroadcastReceiver.
 */
public class MessageReceivingService extends Service {
    private static final String PREF_TOKEN = "push_token";

    /** The push token the service gave this device, or null before it gave one. */
    public static String getToken() {
        return PreferenceManager.getDefaultSharedPreferences(NortatoApplication.getContext()).getString(PREF_TOKEN, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A token and a push can arrive in one intent; both checks run.
        if (intent != null && intent.hasExtra("token")) {
            // apply writes to disk later, but getToken reads the same preferences and sees the new
            // value at once.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(PREF_TOKEN, intent.getStringExtra("token")).apply();
        }
        if (intent != null && intent.hasExtra("message")) {
            Intent push = new Intent(this, NortatoBroadcastReceiver.class);
            // All extras are copied, so the receiver gets message, extra and anything else that
            // was sent.
            push.putExtras(intent);
            sendBroadcast(push);
        }
        // Not sticky: a killed service is not restarted without a new intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
