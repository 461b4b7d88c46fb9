/*
 * Runs the example game as a JUnit test under Robolectric, or from main, which exits with 0 on
 * success and 1 on any failure. The test pins SDK_INT to 24, then starts PortalServer and routes
 * the SDK's calls to it. It gives the portal the player's state and a latest version, then builds
 * ExampleGameActivity. It pumps the main looper until three things hold, or 10 seconds pass: a
 * float view exists, a dialog exists and the first-start flag is set. It then prints what
 * happened, saves the float view as a PNG and taps it to open the menu. It saves the menu too,
 * then unroutes and stops the server.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qualevel.gamesdk.crop.SDKConfig;
import com.qualevel.gm99.crop.floatview.FloatViewManagerImpl;
import com.qualevel.gm99.crop.utils.ApplicationPrefUtils;
import com.qualevel.stub.PortalServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the example game under Robolectric (the host here) with the portal stand-in routed in,
 * prints what the SDK did and writes PNGs of the float view and its open menu into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RunExample.class);
        // Each failure's stack trace is printed before exiting, so the cause shows on the console.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the float view is only shown up to API 24
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        // The server gets the same key that SDKConfig holds as SECRETKEY, which the SDK reads by
        // name.
        PortalServer portal = new PortalServer(0, SDKConfig.SECRETKEY);
        portal.start();
        // This is done before the activity is built, so requests made during the SDK start reach
        // the portal; unroute at the end undoes it.
        portal.route();
        portal.setUserState("player1", 1, 1, 1, 1, 0);
        portal.setLatestVersion(2, "http://127.0.0.1/download/game.apk");

        ExampleGameActivity activity = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        FloatViewManagerImpl floatViews = FloatViewManagerImpl.getInstance(activity);
        // The deadline is 10000 ms from now. If one of the three conditions never holds, for
        // example no dialog ever shows, the loop ends at the deadline and the prints below report
        // what is missing.
        long end = System.currentTimeMillis() + 10000;
        while ((floatViews.getFloatView() == null || ShadowDialog.getLatestDialog() == null
                || !ApplicationPrefUtils.getFirstStartFlag(activity)) && System.currentTimeMillis() < end) {
            // idle runs the tasks already posted to the main looper. The sleep gives work on other
            // threads time to post its results back before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The prompt is null when no dialog opened or the dialog has no message view, and it is
        // then printed as "none".
        View prompt = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(com.qualevel.gm99.crop.R.id.message);
        System.out.println("version prompt: " + (prompt == null ? "none" : ((TextView) prompt).getText()));
        System.out.println("install report: " + portal.calls("/installInfo").size() + " sent, first start recorded: "
                + ApplicationPrefUtils.getFirstStartFlag(activity));
        System.out.println("float view showing: " + (floatViews.getFloatView() != null && floatViews.getFloatView().isShowing()));
        System.out.println("permission asked: " + String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        writePng(floatViews.getFloatView(), "target/example-floatview.png");

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap at (10, 10). idleFor then
        // advances the main looper's clock 400 ms and runs what the tap posted, so the menu exists
        // before its children are counted.
        floatViews.getFloatView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatViews.getFloatView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        System.out.println("menu items: " + floatViews.getMenuView().getSuspendMenuLayout().getChildCount());
        writePng(floatViews.getMenuView(), "target/example-menu.png");
        PortalServer.unroute();
        portal.stop();
    }

    /**
     * Measures with UNSPECIFIED so the view takes its own size, lays it out at the origin and
     * draws it into an ARGB_8888 bitmap. It writes that bitmap as a PNG. The target directory must
     * already exist for FileOutputStream to open the file.
     */
    private static void writePng(View view, String file) throws Exception {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
