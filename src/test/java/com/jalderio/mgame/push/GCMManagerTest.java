/*
 * Robolectric tests of GCMManager and RegistrationIntentService, checked through what they leave
 * behind: the default SharedPreferences, the log lines tagged GCM, and the services started on the
 * application. Before each test the LocalBroadcastManager singleton is cleared, so the receiver a
 * manager registers belongs to this test's application and not to an earlier test's.
 * broadcastRegistrationComplete sends the registrationComplete action and then runs the main
 * looper, so the receiver has handled it before the assertions read the log.
 */
package com.jalderio.mgame.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GCMManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** LocalBroadcastManager keeps its first Application for the process; each test has a new one. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Keeps only the message text of each GCM-tagged log item, in the order logged, so assertions
     * can use contains on plain strings.
     */
    private List<String> gcmLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCM")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void broadcastRegistrationComplete() {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("registrationComplete"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPlayServicesTheErrorIsRecordedOnceAndNoServiceStarts() {
        // Two separate managers each call Create. The assertions require the ShowGCMError flag to
        // be stored, the isUserResolvableError message to be logged exactly once, and no
        // registration service to be started.
        new GCMManager(app).Create();
        new GCMManager(app).Create();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ShowGCMError", false));
        int errors = 0;
        for (String message : gcmLogs()) {
            errors += message.contains("isUserResolvableError") ? 1 : 0;
        }
        assertEquals(1, errors);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pauseAndResumeUnregisterAndRegisterTheReceiver() {
        GCMManager manager = new GCMManager(app);
        manager.Create();
        // While the manager is paused, a registrationComplete broadcast must not produce
        // token_error_message; after onResume the same broadcast must produce it, which shows that
        // the receiver is registered again.
        manager.onPause();
        broadcastRegistrationComplete();
        assertFalse(gcmLogs().contains("token_error_message"));
        manager.onResume();
        broadcastRegistrationComplete();
        assertTrue(gcmLogs().contains("token_error_message"));
    }

    @Test
    public void theServiceStoresANewTokenAndTellsTheReceiver() {
        new GCMManager(app).Create();
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class).create().get();
        // onHandleIntent is called directly with an empty refreshedToken extra instead of through
        // startService, so the work runs on the test thread; the idle then delivers anything that
        // work posted to the main looper.
        service.onHandleIntent(new Intent(app, RegistrationIntentService.class).putExtra("refreshedToken", ""));
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Only the prefix is checked: the stored token must start with the gcm_defaultSenderId
        // string followed by a colon.
        assertTrue(prefs.getString("token", "").startsWith(app.getString(com.qualevel.gm99.crop.R.string.gcm_defaultSenderId) + ":"));
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        assertTrue(gcmLogs().contains("gcm_send_message"));
    }
}
