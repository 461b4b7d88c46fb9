/*
 * Robolectric tests of the floating view and its menu, driven through FloatViewManager against a
 * local PortalServer. Each test forces SDK_INT to 24 and starts the SDK on a plain activity.
 * showSignedIn then primes the server with the player's ac and fb state and flag values, signs in
 * player1, sets a role and shows the view, waiting until FloatViewManagerImpl holds a showing
 * FloatView. Menu items are found by their tags and clicked. The tests check the view's
 * visibility, the activities or dialogs that were started, and the sdk/execute calls the server
 * got, above all the sum action, whose id tells which item was clicked.
 */
package com.qualevel.gm99.crop.floatview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.qualevel.gamesdk.crop.facebook.view.FacebookSocialActivity;
import com.qualevel.gm99.crop.R;
import com.qualevel.gm99.crop.TestSupport;
import com.qualevel.gm99.crop.activity.WebViewActivity;
import com.qualevel.gm99.crop.floatview.model.RoleData;
import com.qualevel.gm99.crop.floatview.view.CloseTipsDialog;
import com.qualevel.gm99.crop.floatview.view.FloatView;
import com.qualevel.gm99.crop.floatview.view.MenuView;
import com.qualevel.gm99.crop.framework.AtlasGameStart;
import com.qualevel.gm99.crop.utils.Constant;
import com.qualevel.gm99.crop.utils.ScreenUtils;
import com.qualevel.stub.PortalServer;
import com.qualevel.stub.SignInStandIn;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    private PortalServer portal;
    private Activity activity;
    private FloatViewManager manager;

    @Before
    public void setUp() throws Exception {
        // SDK_INT is changed before the SDK starts, so the version checks made during the test see
        // API 24.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        portal = TestSupport.startPortal();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtlasGameStart.start(activity, "googleplay", null, false);
        manager = FloatViewManager.getInstance(activity);
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private FloatView showSignedIn(int acState, int acFlag, int fbState, int fbFlag) throws Exception {
        // After the account come the ac state, ac flag, fb state and fb flag. tapOpensTheMenu
        // shows that an ac state of 0 hides the ac item and that an fb flag of 1 shows the red
        // point on the fb item.
        portal.setUserState("player1", 1, acState, acFlag, fbState, fbFlag);
        SignInStandIn.signIn("player1", "u1");
        manager.setRoleData(new RoleData("s1", "r1", "Hero"));
        manager.showFloatView();
        final FloatViewManagerImpl impl = FloatViewManagerImpl.getInstance(activity);
        // The view appears only after the server has answered on another thread, so the main
        // looper is polled until it shows; the extra idle then runs anything the show step posted.
        TestSupport.await(() -> impl.getFloatView() != null && impl.getFloatView().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return impl.getFloatView();
    }

    private static ViewGroup logoFrame(FloatView view) {
        // The logo frame sits inside the view's first child. In it, child 0 is the logo image and
        // child 1 is the red point that the tests check for visibility.
        return (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    private static int drawableOf(View imageView) {
        // The drawable is identified by the resource id it was created from; this is how the
        // tucked left logo is told apart from the normal one.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Metastate is 0. The coordinates are given relative to the view, and the drag assertions
        // depend on that.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float toX, float toY) {
        // Every drag starts at 10,10, which is why a touch offset of 10 shows up in the expected
        // y.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void showsDragsSnapsTucksHidesAndDestroys() throws Exception {
        FloatView view = showSignedIn(1, 1, 1, 0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, logoFrame(view).getChildAt(1).getVisibility());
        assertEquals(R.drawable.a1_sdk_floatview_logo, drawableOf(logoFrame(view).getChildAt(0)));

        int width = activity.findViewById(android.R.id.content).getWidth();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // Dropped at three quarters of the content width, the view snaps right, so x becomes the
        // width minus 50dp. For example, with 480px at density 1, x is 430. y is the drop point
        // 150 minus the 10px down offset minus the status bar height.
        drag(view, width * 3 / 4, 150);
        assertEquals(width - ScreenUtils.dip2px(activity, 50), params.x);
        assertEquals(150 - 10 - ScreenUtils.getStatusHeight(activity), params.y);
        // Dropped at one third of the width, left of the middle, the view snaps to x 0.
        drag(view, width / 3, 100);
        assertEquals(0, params.x);

        // After five idle seconds at the left edge, the logo turns into the left-hidden drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(R.drawable.a1_sdk_floatview_logo_hide_left, drawableOf(logoFrame(view).getChildAt(0)));

        manager.hideFloatView();
        assertEquals(View.GONE, view.getVisibility());
        // A configuration change while the view is hidden, followed by the same five seconds, must
        // not make it visible again.
        view.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, view.getVisibility());
        manager.destroyFloatView();
        assertNull(FloatViewManagerImpl.getInstance(activity).getFloatView());

        SignInStandIn.signOut();
        manager.showFloatView();
        // Signed out, showFloatView must create no view. The sleep and idle give any answer from a
        // background thread time to arrive before the null check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FloatViewManagerImpl.getInstance(activity).getFloatView());
    }

    @Test
    public void redPointFollowsTheFlags() throws Exception {
        FloatView view = showSignedIn(1, 0, 1, 0);
        assertEquals(View.GONE, logoFrame(view).getChildAt(1).getVisibility());
    }

    @Test
    public void tapOpensTheMenuWithTheServersItemsAndRedPoints() throws Exception {
        FloatView view = showSignedIn(0, 0, 1, 1);
        // The menu already exists once the view is shown but stays GONE until a tap.
        MenuView menu = FloatViewManagerImpl.getInstance(activity).getMenuView();
        assertEquals(View.GONE, menu.getVisibility());

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // A down and an up two pixels apart count as a tap, not a drag, so they open the menu
        // instead of moving the view.
        touch(view, MotionEvent.ACTION_UP, 12, 12);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // All six items stay in the layout even when one is hidden. With an ac state of 0 the ac
        // item is GONE, while fb, with state 1 and flag 1, is visible and shows its RED_POINT
        // child.
        assertEquals(6, menu.getSuspendMenuLayout().getChildCount());
        assertEquals(View.GONE, menu.getSuspendMenuLayout().findViewWithTag("ac").getVisibility());
        View fb = menu.getSuspendMenuLayout().findViewWithTag("fb");
        assertEquals(View.VISIBLE, fb.getVisibility());
        assertEquals(View.VISIBLE, fb.findViewWithTag(MenuView.RED_POINT).getVisibility());
    }

    private void click(String tag) {
        FloatViewManagerImpl.getInstance(activity).getMenuView().getSuspendMenuLayout().findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The params of each sdk/execute call of this action the server got. */
    private List<JSONObject> executed(String action) throws Exception {
        List<JSONObject> params = new ArrayList<>();
        for (PortalServer.Call call : portal.calls("/sdk/execute")) {
            if (action.equals(call.params.get("action"))) {
                // Each call's params field holds a JSON object as text; it is parsed so ids and
                // users can be read by key.
                params.add(new JSONObject(call.params.get("params")));
            }
        }
        return params;
    }

    /** The click types that reached the server's sum action. */
    private List<Integer> sums() throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject params : executed("sum")) {
            ids.add(params.getInt("id"));
        }
        return ids;
    }

    private String loadedUrl(Activity page) {
        // WebViewActivity's WebView is taken to be the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void userCenterOpensItsPageAndClosingItShowsTheView() throws Exception {
        FloatView view = showSignedIn(1, 0, 1, 0);
        click("user");
        assertEquals(View.GONE, view.getVisibility());
        // The user center opens WebViewActivity and hides the float view until that page is
        // destroyed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        Uri url = Uri.parse(loadedUrl(page.get()));
        // Clearing the query leaves the base address, which must be MPASSPORT_URL plus
        // PERFECT_INFO over https. The query must carry the signed-in account and user id.
        assertEquals(Constant.MPASSPORT_URL + Constant.PERFECT_INFO, url.buildUpon().clearQuery().build().toString());
        assertEquals("https", url.getScheme());
        assertEquals("player1", url.getQueryParameter("loginAccount"));
        assertEquals("u1", url.getQueryParameter("userId"));
        page.destroy();
        assertEquals(View.VISIBLE, view.getVisibility());
        // The click is reported in the background, so the test waits until sum id 12, the user
        // center's, reaches the server.
        TestSupport.await(() -> sums().contains(12));
    }

    @Test
    public void announcementOpensWithTheRoleAndClosingItRefetchesTheState() throws Exception {
        showSignedIn(1, 1, 1, 0);
        click("ac");
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        Uri url = Uri.parse(loadedUrl(page.get()));
        assertEquals("https://events.gameportal.example/sdk", url.buildUpon().clearQuery().build().toString());
        assertEquals("r1", url.getQueryParameter("role_id"));
        assertEquals("s1", url.getQueryParameter("sid"));

        // get_sdk_param calls are counted before the page is destroyed, which lets the test prove
        // that closing the announcement fetches the state again. Its click is reported as sum 11.
        final int fetched = executed("get_sdk_param").size();
        page.destroy();
        TestSupport.await(() -> executed("get_sdk_param").size() > fetched);
        TestSupport.await(() -> sums().contains(11));
    }

    @Test
    public void serviceOpensTheChatInTheBrowser() throws Exception {
        showSignedIn(1, 0, 1, 0);
        click("service");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Customer service opens in a browser through ACTION_VIEW on the chat address. Its query
        // includes the role's server id, and the click is reported as sum 14.
        assertTrue(started.getDataString().startsWith(Constant.CUSTOM_URL + Constant.CUSTOMER_URL + "?"));
        assertEquals("s1", started.getData().getQueryParameter("serverId"));
        TestSupport.await(() -> sums().contains(14));
    }

    @Test
    public void settingsConfirmKeepsTheViewClosed() throws Exception {
        FloatView view = showSignedIn(1, 0, 1, 0);
        click("setting");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The settings item hides the view and shows a CloseTipsDialog.
        assertTrue(dialog instanceof CloseTipsDialog);
        assertEquals(View.GONE, view.getVisibility());
        // Confirming closes the dialog, and the view must stay GONE even after a later
        // showFloatView; both 15 and 16 must reach the sum action.
        dialog.findViewById(R.id.btn_comfirm).performClick();
        assertFalse(dialog.isShowing());
        manager.showFloatView();
        assertEquals(View.GONE, view.getVisibility());
        TestSupport.await(() -> sums().containsAll(Arrays.asList(15, 16)));
    }

    @Test
    public void settingsDismissOrBackShowTheViewAgain() throws Exception {
        FloatView view = showSignedIn(1, 0, 1, 0);
        click("setting");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dismiss).performClick();
        // Dismiss, and the back key on a second opening, each bring the view back to VISIBLE.
        assertEquals(View.VISIBLE, view.getVisibility());

        click("setting");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, view.getVisibility());

        // A dialog made without a listener must still close when confirm is clicked.
        CloseTipsDialog withoutListener = new CloseTipsDialog(activity);
        withoutListener.show();
        withoutListener.findViewById(R.id.btn_comfirm).performClick();
        assertFalse(withoutListener.isShowing());
    }

    @Test
    public void refusedWindowsDoNotCrashTheView() throws Exception {
        FloatViewManagerImpl impl = FloatViewManagerImpl.getInstance(activity);
        WindowManager real = impl.getWindowManager();
        // The proxy throws BadTokenException from addView and updateViewLayout and passes every
        // other call to the real manager. It is put into the impl before the view is shown.
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { WindowManager.class }, (proxy, method, args) -> {
                    if (method.getName().equals("addView") || method.getName().equals("updateViewLayout")) {
                        throw new WindowManager.BadTokenException("no window rights");
                    }
                    return method.invoke(real, args);
                });
        ReflectionHelpers.setField(impl, "windowManager", refusing);
        FloatView view = showSignedIn(1, 0, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Even with those window calls refused, the tuck still happens after five seconds and the
        // logo turns into the left-hidden drawable.
        assertEquals(R.drawable.a1_sdk_floatview_logo_hide_left, drawableOf(logoFrame(view).getChildAt(0)));
    }

    @Test
    public void facebookClearsTheServerFlagAndOpensTheSocialCenter() throws Exception {
        FloatView view = showSignedIn(1, 0, 1, 1);
        click("fb");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookSocialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("r1", started.getStringExtra("roleId"));
        assertEquals("s1", started.getStringExtra("serverId"));
        assertEquals("player1", started.getStringExtra("loginAccount"));
        assertEquals(View.GONE, view.getVisibility());
        // The facebook click is reported as sum 13, together with exactly one set_sdk_flag call
        // whose user is the signed-in account.
        TestSupport.await(() -> sums().contains(13) && executed("set_sdk_flag").size() == 1);
        assertEquals("player1", executed("set_sdk_flag").get(0).getString("user"));
    }

    @Test
    public void menuPagesNeedASignInOrARole() throws Exception {
        showSignedIn(1, 0, 1, 0);
        // An empty RoleData counts as no role, so ac and fb show the choose-role toast and open
        // nothing.
        manager.setRoleData(new RoleData());
        click("ac");
        assertEquals(activity.getString(R.string.toast_choose_role_info), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click("fb");
        assertEquals(activity.getString(R.string.toast_choose_role_info), ShadowToast.getTextOfLatestToast());

        // After signing out, user and service show the login toast instead, and none of the four
        // clicks starts an activity.
        SignInStandIn.signOut();
        click("user");
        assertEquals(activity.getString(R.string.toast_login_info), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click("service");
        assertEquals(activity.getString(R.string.toast_login_info), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
