/*
 * Checks small helpers against a fresh Robolectric Activity. It covers the saved account list in
 * preferences, the channel read from an apk entry, asset properties, MD5, resource ids looked up
 * by name, and ViewSizeWatcher's size reports. The expected values show the helpers' rules: an
 * order and a cap for accounts, a split at the first underscore for channels, and 0 or "" for
 * missing input.
 */
package com.qualevel.gm99.crop.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qualevel.gm99.crop.R;
import com.qualevel.gm99.crop.TestSupport;
import com.qualevel.gm99.crop.floatview.viewsizewatcher.ViewSizeWatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void savedAccountsKeepTheNewestFirstAtMostFiveAndDeleteByName() {
        ApplicationPrefUtils.addAccountInfo(activity, "ann", "pa");
        ApplicationPrefUtils.addAccountInfo(activity, "bob", "pb");
        ApplicationPrefUtils.addAccountInfo(activity, "ann", "new");
        // Adding "ann" again replaces her password where she stands and does not move her.
        // Accounts come back flattened as name, password pairs, with the newest addition first.
        assertArrayEquals(new String[] { "bob", "pb", "ann", "new" }, ApplicationPrefUtils.getAccountInfo(activity));

        for (String name : new String[] { "c", "d", "e", "f" }) {
            ApplicationPrefUtils.addAccountInfo(activity, name, "p" + name);
        }
        // After four more additions there are six names, so the oldest, "ann", is dropped to keep
        // five.
        assertArrayEquals(new String[] { "f", "pf", "e", "pe", "d", "pd", "c", "pc", "bob", "pb" },
                ApplicationPrefUtils.getAccountInfo(activity));

        // Deleting by name removes the whole pair and keeps the order of the others.
        ApplicationPrefUtils.delAccountInfo(activity, "d");
        assertArrayEquals(new String[] { "f", "pf", "e", "pe", "c", "pc", "bob", "pb" },
                ApplicationPrefUtils.getAccountInfo(activity));

        ApplicationPrefUtils.addAccountInfo(activity, "g,h", "p,g");
        ApplicationPrefUtils.delAccountInfo(activity, "bob");
        // Commas inside a name or password survive the round trip. With "d" gone there is room, so
        // adding "g,h" drops nothing, and only "bob" leaves, by deletion.
        assertArrayEquals(new String[] { "g,h", "p,g", "f", "pf", "e", "pe", "c", "pc" },
                ApplicationPrefUtils.getAccountInfo(activity));
    }

    @Test
    public void theChannelIsTheApkEntrysNameAfterItsFirstUnderscore() throws Exception {
        TestSupport.apkWith(activity, folder.newFile(), "META-INF/gm99channel_fb_ads");
        // Only the first underscore splits: "gm99channel_fb_ads" gives "fb_ads", keeping the later
        // underscore.
        assertEquals("fb_ads", CommonUtils.getChannel(activity, "gm99channel"));
        TestSupport.apkWith(activity, folder.newFile(), null);
        // An apk without a matching entry gives an empty string, not null.
        assertEquals("", CommonUtils.getChannel(activity, "gm99channel"));
    }

    @Test
    public void assetsAndMd5() {
        assertEquals("fbads", CommonUtils.getpublishPlatformFromAssets("publish.properties", activity));
        // A missing asset file gives an empty string rather than an exception.
        assertEquals("", CommonUtils.getpublishPlatformFromAssets("missing.properties", activity));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.getMd5EncryptionStr("abc"));
    }

    @Test
    public void resourcesAreFoundByNameThroughTheContextsR() {
        assertEquals(R.layout.sdk_social_dialog, ResourceMan.getLayoutId(activity, "sdk_social_dialog"));
        assertEquals(R.drawable.a1_sdk_floatview_logo, ResourceMan.getDrawableId(activity, "a1_sdk_floatview_logo"));
        assertArrayEquals(R.styleable.SocialItemView, ResourceMan.getStyleableIntArray(activity, "SocialItemView"));
        // An unknown name gives 0 instead of throwing.
        assertEquals(0, ResourceMan.getDrawableId(activity, "no_such_drawable"));
    }

    @Test
    public void viewSizeWatcherReportsSizeChangesUntilDisposed() {
        FrameLayout view = new FrameLayout(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 50));
        // The looper is drained so the 100x50 layout is done before the watcher is set up.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sizes = new ArrayList<>();
        ViewSizeWatcher watcher = new ViewSizeWatcher(view);
        watcher.setOnViewSizeChangedListener((View v, int w, int h) -> sizes.add(w + "x" + h));
        // The listener is set before setup(), so the first report is the current size, 100x50.
        watcher.setup();

        view.setLayoutParams(new FrameLayout.LayoutParams(80, 50));
        shadowOf(Looper.getMainLooper()).idle();
        watcher.dispose();
        view.setLayoutParams(new FrameLayout.LayoutParams(60, 50));
        shadowOf(Looper.getMainLooper()).idle();
        // The change to 60x50 after dispose() is not reported, so only two sizes arrive.
        assertEquals(List.of("100x50", "80x50"), sizes);
    }
}
