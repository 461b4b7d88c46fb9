/*
 * Runs on the IntentService's worker thread. It uses the token from the refreshedToken extra, and
 * when that is missing or empty it asks InstanceID for a token for the sender id found under the
 * resource name gcm_defaultSenderId. On success it stores the token and sets sentTokenToServer to
 * true. Any exception leaves the stored token as it was and sets the flag to false. The broadcast
 * goes out either way, so a receiver must read sentTokenToServer to learn the outcome.
 */
package com.jalderio.mgame.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's push token (the refreshedToken extra, else a new one from InstanceID), stores
 * it, and tells GCMManager through the "registrationComplete" broadcast.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String token = intent == null ? null : intent.getStringExtra("refreshedToken");
            if (TextUtils.isEmpty(token)) {
                String senderId = getString(getResources().getIdentifier("gcm_defaultSenderId", "string", getPackageName()));
                token = InstanceID.getInstance(this).getToken(senderId, "GCM");
            }
            Log.i(TAG, "GCM Registration Token: " + token);
            sharedPreferences.edit().putString("token", token).putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
