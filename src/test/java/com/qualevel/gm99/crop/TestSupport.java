package com.qualevel.gm99.crop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qualevel.gamesdk.crop.SDKConfig;
import com.qualevel.gm99.crop.floatview.FloatViewManager;
import com.qualevel.gm99.crop.floatview.FloatViewManagerImpl;
import com.qualevel.gm99.crop.framework.AtlasGameSDK;
import com.qualevel.stub.PortalServer;
import com.qualevel.stub.SignInStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.util.ReflectionHelpers;

/** Starts the portal stand-in with the SDK routed to it, and clears the SDK's statics afterwards. */
public class TestSupport {

    public static PortalServer startPortal() throws Exception {
        PortalServer portal = new PortalServer(0, SDKConfig.SECRETKEY);
        portal.start();
        portal.route();
        return portal;
    }

    /** Runs the main looper until the condition holds; the SDK answers there from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Makes the activity's apk a zip at that file holding classes.dex and the entry, if any. */
    public static void apkWith(Activity activity, File apk, String entry) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            if (entry != null) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
    }

    /**
     * The portal is left running: SDK requests still under way from the test (the install report's
     * thread, queued AsyncTasks) then end with an answer instead of hanging on a closing server.
     */
    public static void reset() {
        PortalServer.unroute();
        ReflectionHelpers.setStaticField(FloatViewManagerImpl.class, "floatViewManagerImpl", null);
        ReflectionHelpers.setStaticField(FloatViewManager.class, "manager", null);
        AtlasGameSDK.metaData.clear();
        SignInStandIn.signOut();
    }
}
