/*
 * Robolectric tests of PermissionsUtil's one-at-a-time request chain on a plain Activity. Requests
 * are read back from the activity's shadow, and each answer is fed in by hand through
 * onRequestPermissionsResult with CODE_MULTI_PERMISSION. A grant must lead to the next permission
 * being requested. A denial of RECORD_AUDIO must show a reminder dialog whose positive button does
 * one of two things: it asks again when the package manager says a rationale should be shown, and
 * it opens this app's settings page when it says not.
 */
package com.jalderio.mgame.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.qualevel.gm99.crop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilTest {

    private Activity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private String[] lastRequested() {
        return shadow.getLastRequestedPermission().requestedPermissions;
    }

    /**
     * The rationale answer for RECORD_AUDIO is set before the denial is reported, because that
     * answer decides which of the two dialog paths the test then follows.
     */
    private void deny(boolean rationale) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, rationale);
        PermissionsUtil.onRequestPermissionsResult(activity, PermissionsUtil.CODE_MULTI_PERMISSION,
                new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_DENIED });
    }

    @Test
    public void asksOnePermissionAtATimeAndAGrantMovesOn() {
        PermissionsUtil.FCheckPermission(activity);
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, lastRequested());

        // The grant goes to the application as well as into the result arrays, so that a later
        // check sees RECORD_AUDIO as held and the next request can be WRITE_EXTERNAL_STORAGE.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionsUtil.onRequestPermissionsResult(activity, PermissionsUtil.CODE_MULTI_PERMISSION,
                new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, lastRequested());
    }

    @Test
    public void aDenialWithRationaleExplainsAndAsksAgain() {
        deny(true);
        // Nothing has been requested yet. The denial alone brings up the titled reminder dialog,
        // and only the click on its positive button asks for RECORD_AUDIO again.
        assertNull(shadow.getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mgame_remind_msg0), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.mgame_remind_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, lastRequested());
    }

    @Test
    public void aDenialWithoutRationaleOpensTheAppSettings() {
        PermissionsUtil.FCheckPermission(activity);
        // Takes any activity that FCheckPermission started off the queue, so the next started
        // activity read below is the one opened by the dialog's button.
        shadow.getNextStartedActivity();
        deny(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this package through a package: data URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
