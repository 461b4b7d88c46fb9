/*
 * Sets up push registration. Create builds a local-broadcast receiver and registers it, then
 * starts RegistrationIntentService with the last stored token, but only if Google Play services is
 * available. The receiver handles the "registrationComplete" local broadcast by logging whether
 * the "sentTokenToServer" preference is set. onResume and onPause add and remove that receiver,
 * and isReceiverRegistered keeps it registered at most once. Create must run before onResume or
 * onPause, because it builds the receiver they pass to LocalBroadcastManager.
 */
package com.jalderio.mgame.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jalderio.mgame.plugin.PluginCallback;

public class GCMManager {
    private static final String TAG = "GCM";
    String regid;
    Context context;
    /**
     * The context kept here is used for every preference lookup, broadcast registration and
     * service start below.
     */
    public GCMManager(Context vContext){
        context=vContext;
    }
    public void Create(){//register receiver
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the preferences through the context given to onReceive rather than the
                // stored field.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    Log.i(TAG,"gcm_send_message");
                } else {
                    Log.i(TAG,"token_error_message");
                }
            }
        };
        registerReceiver();
        if(checkPlayServices()){
            Intent intent=new Intent(context,RegistrationIntentService.class);
            // An empty string is passed when no token has yet been stored under "token".
            String refreshedToken = PreferenceManager.getDefaultSharedPreferences(context).getString("token","");
            intent.putExtra("refreshedToken",refreshedToken);

            Log.d(TAG,"refreshed token is: " + refreshedToken);
            context.startService(intent);
        }
    }
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    public void onResume() {
        registerReceiver();
    }

    public void onPause() {
        // Clearing the flag below lets the next onResume register the receiver again.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
    }
    private boolean isReceiverRegistered;
    /**
     * Skips registration when already registered, so calling Create and then onResume adds the
     * receiver only once.
     */
    private void registerReceiver(){
        if(!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }
    /**
     * Returns true only on ConnectionResult.SUCCESS. Any other result returns false, so no
     * registration service is started.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Log.i(TAG,"GCM Version"+ GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // "ShowGCMError" is kept in default SharedPreferences, so this block runs once and
            // survives restarts. Later failures just return false without logging or notifying.
            if(!isShowedGCMError()){
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    Log.e(TAG, "This device doesn't supported GCM. But isUserResolvableError");
                } else {
                    // Only an error the user cannot resolve notifies the plugin side. A resolvable
                    // one is only logged.
                    PluginCallback.Sendunity3dGCMDisable();
                    Log.e(TAG, "This device doesn't supported GCM.");
                }
                SetShowedGCMError();
            }
            return false;
        }
        else{
            Log.i(TAG,"This device is supported GCM");
        }
        return true;
    }
    private boolean isShowedGCMError() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("ShowGCMError",false);
    }
    private void SetShowedGCMError(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Sets the flag that makes isShowedGCMError return true from then on.
        sharedPref.edit().putBoolean("ShowGCMError",true).apply();
    }

}
