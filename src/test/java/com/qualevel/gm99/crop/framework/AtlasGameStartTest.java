/*
 * Runs AtlasGameStart.start under Robolectric against a local PortalServer. It checks the init
 * data handed to the callback and where the publish channel comes from. It also covers the config
 * check and its debug-mode way around, the update dialog with its download button, the signed
 * install report, the analytics hit and the pixel request. setUp starts the portal before each
 * test and tearDown calls TestSupport.reset after it. Tests that change static SDKConfig fields
 * restore them in finally blocks. Results that come back from the server later are polled for with
 * TestSupport.await before anything is asserted.
 */
package com.qualevel.gm99.crop.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.qualevel.gamesdk.crop.SDKConfig;
import com.qualevel.gm99.crop.R;
import com.qualevel.gm99.crop.TestSupport;
import com.qualevel.gm99.crop.utils.ApplicationPrefUtils;
import com.qualevel.gm99.crop.utils.CommonUtils;
import com.qualevel.gm99.crop.utils.SDKTrackerManager;
import com.qualevel.stub.PortalServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AtlasGameStartTest {

    /**
     * Holds the apk files that TestSupport.apkWith writes; JUnit deletes the folder after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PortalServer portal;
    private Activity activity;
    /**
     * Filled only by the callback in start(), so an empty map means the callback never ran; JUnit
     * makes a new instance per test, so the map starts empty in each one.
     */
    private final Map<String, String> initData = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
        // setup() takes the Activity through create, start and resume, so it is a resumed Activity
        // that the SDK and its dialogs can use.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private void start() {
        // The callback ignores the result code and merges the data into initData; the second
        // argument is what PUBLISHPLATFORM is expected to become when the apk holds no channel
        // entry.
        AtlasGameStart.start(activity, "googleplay", (code, data) -> initData.putAll(data), false);
    }

    private Bundle manifestMetaData() throws Exception {
        // Reaches Robolectric's own PackageInfo for this package, so a value put into its metaData
        // Bundle is seen by later reads of the application info.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void startHandsTheInitDataAndReadsTheChannelFromTheApk() throws Exception {
        // The entry is named PTCODE + "channel_fbads", and the channel is expected to be the part
        // after the first underscore, here "fbads".
        TestSupport.apkWith(activity, folder.newFile("game.apk"), "META-INF/" + SDKConfig.PTCODE + "channel_fbads");
        start();
        assertEquals("fbads", AtlasGameSDK.PUBLISHPLATFORM);
        assertEquals(activity.getPackageName(), initData.get("bundle"));
        assertEquals(SDKConfig.PRODUCTID, initData.get("gid"));
        assertEquals("10001", initData.get("pid"));
        assertEquals(SDKConfig.PTCODE, initData.get("ptCode"));
        assertEquals("android", initData.get("device"));
    }

    @Test
    public void withoutAnApkEntryTheChannelComesFromTheManifest() {
        start();
        assertEquals("googleplay", AtlasGameSDK.PUBLISHPLATFORM);
    }

    @Test
    public void aMissingConfigValueStopsTheStartUnlessInDebugMode() throws Exception {
        String gameCode = SDKConfig.GAMECODE;
        // A blank GAMECODE is expected to make start() throw before the callback runs; the finally
        // below puts the old value back because the field is static and shared by later tests.
        SDKConfig.GAMECODE = "";
        try {
            start();
            fail("started without GAMECODE");
        } catch (RuntimeException expected) {
            assertTrue(initData.isEmpty());
        }
        try {
            // The SDK's metaData map is cleared before the debug flag is added, so the next
            // start() has to read the manifest meta-data again and see the flag.
            AtlasGameSDK.metaData.clear();
            manifestMetaData().putBoolean(AtlasGameSDK.DEBUGMODE_LABEL, true);
            // With debug mode on, the same blank GAMECODE no longer stops the start, and the init
            // data arrives.
            start();
            assertEquals(SDKConfig.PRODUCTID, initData.get("gid"));
        } finally {
            SDKConfig.GAMECODE = gameCode;
        }
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateWhoseButtonOpensTheDownload() throws Exception {
        // The latest version is set one above the app's own code, so the server's versionCode <
        // latest check passes; for example, code 3 against 4 answers UPDATE 1 with the download
        // URL.
        portal.setLatestVersion(Integer.parseInt(CommonUtils.getVersionCode(activity)) + 1, "http://127.0.0.1/download/game.apk");
        start();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(CommonUtils.getVersionCode(activity), portal.calls("/check_version").get(0).params.get("versionCode"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button is expected to start an ACTION_VIEW intent for the download URL;
        // getNextStartedActivity takes the next intent that Robolectric recorded.
        dialog.findViewById(R.id.btn_p).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/download/game.apk", download.getDataString());
    }

    @Test
    public void theCurrentVersionIsNotPrompted() throws Exception {
        // The latest version equals the app's code, so 3 < 3 is false and the server answers
        // UPDATE 0 with an empty URL.
        portal.setLatestVersion(Integer.parseInt(CommonUtils.getVersionCode(activity)), "http://127.0.0.1/download/game.apk");
        start();
        TestSupport.await(() -> !portal.calls("/check_version").isEmpty());
        // Waiting for the request alone is not enough: the sleep and the looper drain let any
        // dialog posted from the reply appear, so a null here means no prompt, not a reply still
        // in flight.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theInstallReportIsSignedAndItsSuccessRecordsTheFirstStart() throws Exception {
        // Threads alive before start() are recorded so that only threads started by this test are
        // checked when the test waits for the tracker's worker to finish.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start();
        // The first-start flag is expected to be stored only once the install report has
        // succeeded.
        TestSupport.await(() -> ApplicationPrefUtils.getFirstStartFlag(activity));
        // and its worker thread ends once the answer is in
        TestSupport.await(() -> Thread.getAllStackTraces().keySet().stream().allMatch(thread -> before.contains(thread)
                || !Arrays.toString(thread.getStackTrace()).contains(SDKTrackerManager.class.getName())));
        PortalServer.Call report = portal.calls("/installInfo").get(0);
        // The sign must be md5(timeStamp + SECRETKEY), the same rule PortalServer uses to answer
        // result 1; for timeStamp "123" that is the MD5 of "123" followed by the key.
        assertEquals(CommonUtils.getMd5EncryptionStr(report.params.get("timeStamp") + SDKConfig.SECRETKEY), report.params.get("sign"));
        assertEquals(SDKConfig.GAMECODE, report.params.get("gameCode"));
    }

    @Test
    public void aGoogleAnalyticsAppViewIsSentOnlyWhenGaUserIdIsSet() {
        start();
        // Each hit is logged once under GAv4, and its cd value is the screen name, which is
        // expected to be GAMECODE.
        assertEquals(1, ShadowLog.getLogsForTag("GAv4").size());
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("cd=" + SDKConfig.GAMECODE));

        String gaUserId = SDKConfig.GA_USER_ID;
        SDKConfig.GA_USER_ID = "";
        try {
            start();
            // The log count stays at 1 because ShadowLog keeps the first start's line, and the
            // second start with a blank GA_USER_ID adds none.
            assertEquals(1, ShadowLog.getLogsForTag("GAv4").size());
        } finally {
            SDKConfig.GA_USER_ID = gaUserId;
        }
    }

    @Test
    public void aPixelIsSentWithItsPlaceholdersFilledAndItsReplyIsTaken() throws Exception {
        AtlasGameSDK.fireFLDPixel("adid-1", "https://ad.example/pixel?h=MD5_HASH&r=RANDOM&m=MB_ID");
        TestSupport.await(() -> !portal.calls("/pixel").isEmpty());
        Map<String, String> pixel = portal.calls("/pixel").get(0).params;
        // MD5_HASH is expected to become the MD5 of the upper-cased ad id, RANDOM a number of one
        // to five digits, and MB_ID the ad id as given.
        assertEquals(CommonUtils.getMd5EncryptionStr("ADID-1"), pixel.get("h"));
        assertTrue(pixel.get("r").matches("\\d{1,5}"));
        assertEquals("adid-1", pixel.get("m"));
        // Gives the reply time to arrive and runs the main-thread work it posts before the test
        // ends. No assert follows, so this part only checks that handling the reply does not
        // throw.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
